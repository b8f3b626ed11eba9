/*
 * Shows an editable form built from layout text passed in the "Text" extra, with optional preset
 * values ("Value"), fields to disable ("NoEd") and two buttons. Touching an editable field or grid
 * cell that has no command string opens an editor activity chosen by that field's edit type. When
 * an editor comes back with result code 2012, its "Edit" text is split at the space into code and
 * name and written into the form. The confirm button returns the form's text to the caller under
 * "Text" with RESULT_OK. Cancel just finishes.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_BaseSet extends Activity {
	public View_Form view;
    public ArrayList<String> lst;
	DB_Struct fun=new DB_Struct();

    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        // txt stays empty when no extras arrive, so the form is then built from an empty layout
        // string rather than null.
        String txt="";
        
        String value=null;
        String noed=null;
        
        Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
        {
			txt= extras.getString("Text");	       
			value= extras.getString("Value");	       
			noed= extras.getString("NoEd");	       
    	}
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // before the view is built and attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        view=new View_Form(this);
        view.MoveButton_AddW("确定",60);
        view.MoveButton_AddW("取消",60);

        view.U_ReadFromTextB(txt);        
        
        if(value!=null) view.SetText(value);
        if(noed!=null)view.SetEnableds(noed,false);
        
        setContentView(view); 
    }  

    
    /**
     * Only result code 2012 is handled; any other code leaves the form unchanged. Example: "1001
     * Cash" puts 1001 into the selected edit and Cash into field i_warename, then repaints.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case 2012:
    		Bundle b = data.getExtras(); //data为B中回传的Intent
    		String edstr=""+b.getString("Edit");
    		// 空格后为名称，空格前为代码
    		String edstr1=fun.Str_Right(" ", edstr);
    		edstr=fun.Str_Left(" ", edstr);
    		view.SetEditText(edstr);
    		view.SetV("i_warename", edstr1);
    		view.RePaint();
        break;
        }
    }
	
    /**
     * Returns true for every event, so this method consumes all touches. Edit types are compared
     * case-insensitively. "list" opens Edit_list without the current text, and any unrecognised
     * type falls back to the text editor with InputType "0". Every editor is started with request
     * code 0.
     */
    public boolean onTouchEvent(MotionEvent event) {

    	String classname=view.GetSelectedClassName();
    	
    	if(classname.equalsIgnoreCase("Edit") || classname.equalsIgnoreCase("GridUnit") ) {
    		String com1=view.GetSelectedCommandStr();

    		if(com1.equalsIgnoreCase("")) {
    		String ed_type=view.GetSelectedEditType();

 			String txt=view.GetSelectedText();
 	 			 			
 			Intent intent;  
 			if(ed_type.equalsIgnoreCase("num")) {
 	            intent = new Intent(Act_BaseSet.this, Edit_txt.class);
 	            intent.putExtra("Edit", txt);  
 	            intent.putExtra("InputType", "Num");  
 	            startActivityForResult(intent,0);
 	            
 			} else if(ed_type.equalsIgnoreCase("list")) {
 	            intent = new Intent(Act_BaseSet.this, Edit_list.class);
 	            startActivityForResult(intent,0);
	 			
			} else if(ed_type.equalsIgnoreCase("date")) {
 	            intent = new Intent(Act_BaseSet.this, Edit_date.class);
 	            intent.putExtra("Edit", txt);  
 	            startActivityForResult(intent,0);
 			} else {
				intent=new Intent(Act_BaseSet.this, Edit_txt.class);
				intent.putExtra("Edit", txt);  
	            intent.putExtra("InputType", "0");  
	            startActivityForResult(intent,0);
 			}
    	}
    	} else if(classname.equalsIgnoreCase("Button")) {
    		
 			String txt=view.GetSelectedText();
 			if(txt.equalsIgnoreCase("确定")) {
 	 			 			
 				String ss=view.GetText();
 	 		    Intent intent = new Intent();
 	 		    
 		        intent.putExtra("Text", ss);  
 		        
 		       
	            setResult(RESULT_OK, intent);
	            finish();// 结束该activity
 			}else if(txt.equalsIgnoreCase("取消")) {
 		        finish();// 结束该activity
 			}
		}
    	
		return true;
    }

    public void Info(String txt) {
		Intent intent1 = new Intent(Act_BaseSet.this, Act_List.class);
        intent1.putExtra("Text", txt);  
        
        startActivityForResult(intent1,0);
		return;

    }
    
	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
