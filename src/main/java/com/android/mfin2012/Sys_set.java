/*
 * Settings menu screen with four buttons. They open the network settings (Net_set), the icon list
 * (List_icon) or the about screen, or close this menu. Each opened screen is started on top, so
 * closing it returns here.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Sys_set extends Activity{
		
	private W_cli W_cli;


	public String ss_name;
	public String ss_code;
	public String ss_sec;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
  
        View.OnClickListener listener_net = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(Sys_set.this, Net_set.class);
                startActivity(intent);
            }
        };       
        View.OnClickListener listener_icon = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(Sys_set.this, List_icon.class);
                startActivity(intent);
            }
        };  
        View.OnClickListener listener_about = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(Sys_set.this, about.class);
                startActivity(intent);
            }
        };  

        
        View.OnClickListener listener_cancel = new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        };    

        
        // The layout is set before the buttons are looked up; listeners are attached to button1
        // through button4 in that order.
        setContentView(R.layout.sys_set);

        Button button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(listener_net);  
        Button button2 = (Button)findViewById(R.id.button2);
        button2.setOnClickListener(listener_icon);  
        Button button21 = (Button)findViewById(R.id.button3);
        button21.setOnClickListener(listener_about);  
        Button button22 = (Button)findViewById(R.id.button4);
        button22.setOnClickListener(listener_cancel);  
              
	}
	
}
