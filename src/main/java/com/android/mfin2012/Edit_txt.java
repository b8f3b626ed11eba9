/*
 * Single-line text editor dialog. The field is prefilled from the "Edit" extra and can switch to a
 * phone keypad; OK returns the text under "Edit" with result code 2012, and cancel finishes with
 * no result. A one-shot timer toggles the soft keyboard shortly after the layout is set.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class Edit_txt extends Activity
{
	private W_cli MainActivity;

    EditText edittext;
	String LastAct;

    @Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String edstr="";
		String inputtype="";
	    Bundle extras = getIntent().getExtras();
		if(extras!=null)
	    {
	        LastAct=extras.getString("LastAct");
	    	edstr = extras.getString("Edit");	    	
	    	String tstr = extras.getString("Title");
	    	if(tstr!=null&&!tstr.equals("")) {this.setTitle(tstr);}
	    	// A missing extra becomes the string "null", so only an explicit "Num" changes the
	    	// keypad.
	    	inputtype = ""+extras.getString("InputType");
	    }
				
		setContentView(R.layout.dlg_edit1);	    
		Button button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(listener1);	   
		Button button2 = (Button)findViewById(R.id.button2);
		button2.setOnClickListener(listener2);	   
	    edittext = (EditText)findViewById(R.id.editText1);
	    edittext.setText(edstr);
	    
	    if(inputtype.equalsIgnoreCase("Num")) 
	    {
	    	edittext.setInputType(InputType.TYPE_CLASS_PHONE);
	    }
	    
		// This toggles rather than shows, so a keyboard already open is hidden. It runs once on
		// the timer thread after 300 ms, which then ends the timer.
		Timer timer = new Timer(); 

		// show the soft keyboard shortly after the layout is up
		timer.schedule(new TimerTask() 
		{ 
		    // Runs on the timer's own thread, not the UI thread.
		    public void run() 
		    { 
		        InputMethodManager inputManager =  
		            (InputMethodManager) Edit_txt.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		        timer.cancel();
		    } 
		}, 300); 
	    
	}

	View.OnClickListener listener1 = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The intent has no target; the caller reads only the "Edit" extra.
			Intent intent = new Intent();			
			Editable eds = edittext.getText();
			String edstr="";
			if(eds !=null)
			{
		    	edstr=""+eds;
			}
			intent.putExtra("Edit",edstr);						
			
			Edit_txt.this.setResult(2012,intent);
			Edit_txt.this.finish();
		}		
	};

	/**
	 * Cancel sets no result, so the caller sees the default canceled result.
	 */
	View.OnClickListener listener2 = new View.OnClickListener(){
		@Override public void onClick(View v) {		
			Edit_txt.this.finish();
		}		
	};
	
}
