/*
 * Shows a full-screen SetView and reacts to what the user taps on it. Optional intent extras are
 * read into the P_ fields, and the view is filled with "type=font" and "type=button_height"
 * entries. A tap release on icon 1 opens Edit_txt, and a button whose "icon" id is "cancel" closes
 * the screen. Back or Home on first press finishes with result code 8888. Proc_Tel dials a number
 * directly or lets the user pick one from a comma-separated list.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

public class SetActivity  extends Activity {
	public String  Page="0";	
	public String P_id=""; 
	public String P_icon="";
	public String P_name="";
	public String P_addr="";
	public String P_tel="";
	public String P_latitude="0";
	public String P_longitude="";

	public SetView view;
	
	/**
	 * Cleared whenever a "noshop" extra is present, whatever its value.
	 */
	public boolean ShopActivity_Exists=true;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
    		// id and icon are always assigned, so a missing key becomes the text "null". The other
    		// fields keep their defaults unless their key is present.
    		P_id=""+extras.getString("id");
            P_icon=""+extras.getString("icon");
            if(extras.getString("name")!=null) {
            	P_name=""+extras.getString("name");
            }  
            if(extras.getString("addr")!=null) {
            	P_addr=""+extras.getString("addr");
            }  
            if(extras.getString("tel")!=null) {
            	P_tel=""+extras.getString("tel");
            }  
            if(extras.getString("latitude")!=null) {
            	P_latitude=""+extras.getString("latitude");
            }       
            if(extras.getString("longitude")!=null) {
            	P_longitude=""+extras.getString("longitude");
            }       
            if(extras.getString("noshop")!=null) {
            	ShopActivity_Exists=false;
            }        
            
        }  
        this.setRequestedOrientation(this.getResources().getConfiguration().orientation);
     	view = new SetView(this);
        setContentView(view);	
  
        
        // Overrides whatever icon the extras supplied.
        P_icon="1";
        
        Proc_Text();

	}

	
	/**
	 * Adds both entries first, then calls ReSizeMaxY once they are all in the view.
	 */
	protected void Proc_Text() {
		view.Add("type=font");
		view.Add("type=button_height");
		view.ReSizeMaxY();		
	}

    @Override    
    public boolean onTouchEvent(MotionEvent event)    {    
	    // SetView keeps presses and moves, so only a tap's release reaches this. Icon 1 opens
	    // Edit_txt with request code 0.
	    if(view.selected_icon>=0) {
	    	if(view.selected_icon==0) {
	    		
	    	}else if(view.selected_icon==1) { 
		        Intent intent=new Intent(SetActivity.this, Edit_txt.class);
		        intent.putExtra("Edit", view.Text);
		        intent.putExtra("InputType", "0");
		        
				startActivityForResult(intent, 0);
				
	    	}else if(view.selected_icon==2) { 
	
	    		
	    	}
	    }else{
	    	// Buttons are checked only when no icon is selected; the button's "icon" id chooses
	    	// the action.
	    	if(view.Button_Selected>=0) {
	    		String com1=view.Get_Button_Selected_ID("icon");
	    		if(com1.equalsIgnoreCase("ok")) {
	    			
	    		}else if(com1.equalsIgnoreCase("seek")) {	    		
	 
	    		}else if(com1.equalsIgnoreCase("cancel")) {

	    			finish();
	    		}	    		
	    	}else if(view.selected_item>=0) {
	    		String com1=view.Get_Selected_ID("page");
	    		if(com1.equals("")) {

	    		}      		
	    	}
	    	
	    	
	    }
		// Always consumes the event.
		return true;
    }

    /**
     * Splits on commas. One number (or none) dials directly, while several numbers show a picker.
     * Example: "123,456" lists two entries; "" gives one empty item and dials "tel:".
     */
    protected void  Proc_Tel(String telno) {
    	String ss="";
    	final String[] mItems=telno.split(",");
    	if(mItems.length<=1) {
    		ss=telno;
	       	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ss));
          	startActivity(intent);	
    	}else {
    		
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("电话列表");
            builder.setItems(mItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	String  ss=mItems[which];
                 	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ss));
                   	startActivity(intent);	
                }
            });
     		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				dialog.dismiss();
    			}
    		});
      		
            AlertDialog alertDialog = builder.create();
            alertDialog.show();    		
    	}
    	

    }
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data)    {    
       // Switches on the result code, not the request code; only 2012 is handled, and data is
       // expected to carry an "Edit" extra then.
       switch(resultCode)  {                            
       case 2012:    
			Bundle b=data.getExtras();
			String s=""+b.getString("Edit");
			break; 
       }    
   }     
	
    @Override     
    public boolean onKeyDown(int keyCode, KeyEvent event)   { 
    	// The repeat-count check makes a held key act only once.
    	if ((keyCode == android.view.KeyEvent.KEYCODE_BACK  || keyCode == android.view.KeyEvent.KEYCODE_HOME )  && event.getRepeatCount() == 0){  
    		Intent intent=new Intent(SetActivity.this, W_cli.class);

    		// Result code 8888 is returned with an intent aimed at the W_cli class.
    		setResult(8888, intent);
    		
    		finish();    		
	    }
	     // Returns false for every key, including after finish.
	     return false;       
    }  
    @Override   
    protected void onDestroy() {    
        // Releases the view's bitmaps before the framework tears the activity down.
        view.FreeBmp(); 

        super.onDestroy();   
    }
}
