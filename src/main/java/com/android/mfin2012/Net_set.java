/*
 * Lets the user edit the connection settings kept in W_cli's static fields: remote code, password
 * and network type. On creation the form is filled from those statics. OK copies the form back,
 * saves it with Write_Config, calls SRV_Para_Init and closes the screen. Test copies the same
 * values without saving, then logs in and posts a LinkTest request, and reports the outcome in a
 * dialog. A separate dialog appends a "name;code;secret" server entry to W_cli.SRV_List after
 * rejecting empty or duplicate input.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Net_set extends Activity{
		
	private W_cli client;


	public String ss_name;
	public String ss_code;
	public String ss_sec;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
  

        // OK button: copies every field into W_cli before saving, so the stored configuration
        // matches what is on screen.
        View.OnClickListener listener_ok = new View.OnClickListener() {
            public void onClick(View v) {
            	EditText edcode;
            	EditText edpass;

        		edcode  = (EditText)findViewById(R.id.edcode);
        		// Appending "" turns the Editable into a String; an empty field stores "".
        		W_cli.PUB_Code=edcode.getText()+"";   
        		
        		edpass = (EditText)findViewById(R.id.edpass);
        		W_cli.PUB_Pass=edpass.getText()+"";   
        		
            	RadioGroup nettype = (RadioGroup) findViewById(R.id.radioGroup1);
                  // radio1 maps to 1 and radio2 to 2. Anything else, including radio0 or no
                  // selection (-1), maps to 0.
                  int bid=nettype.getCheckedRadioButtonId();
                  if(bid==R.id.radio1) {
                  	W_cli.NetType_ID=1;
                  }else if(bid==R.id.radio2) {
                  	W_cli.NetType_ID=2;
                  }else {
                  	W_cli.NetType_ID=0;
                  }		
                  // Saves the new values first, then calls SRV_Para_Init so it runs with the
                  // values just set.
                  W_cli.Write_Config();
                  W_cli.SRV_Para_Init();
                  
            	finish();
            }
        };       
        // Test button: works only when a network is available. An IP address entered directly as
        // the code skips the test.
        View.OnClickListener listener_test = new View.OnClickListener() {
            public void onClick(View v) {
        		boolean bl=NetExists();
        		if(bl) {
        			EditText edcode;
        			edcode  = (EditText)findViewById(R.id.edcode);
        			W_cli.PUB_Code=edcode.getText()+"";  
        			// The message says a directly entered IP address needs no connection test.
        			if(W_cli.isIpAddress(W_cli.PUB_Code)) {
        				myDialog("直接输入的IP地址，不用连接测试");
        			}else {
                    	EditText edpass;
            			edpass = (EditText)findViewById(R.id.edpass);
            			W_cli.PUB_Pass=edpass.getText()+"";   
	        		RadioGroup nettype = (RadioGroup) findViewById(R.id.radioGroup1);
	        	      int bid=nettype.getCheckedRadioButtonId();
	        	      if(bid==R.id.radio1) {
	        	      	W_cli.NetType_ID=1;
	        	      }else if(bid==R.id.radio2) {
	        	      	W_cli.NetType_ID=2;
	        	      }else {
	        	      	W_cli.NetType_ID=0;
	        	      }		
		        	    // Unlike OK, nothing is written with Write_Config here, so the statics
		        	    // change but the saved configuration does not.
		        	    W_cli.SRV_Para_Init();
		        	    // Login must succeed before the link test runs. On failure the dialog
		        	    // shows W_cli.SRV_ErrMsg.
		        	    if(W_cli.user_Login()) {
		        		      if(Link_Test()) {
		        			  myDialog("连接成功");
		        		      }else {
		        			  myDialog("连接不成功");
		        		      }
		        	    }else {
		           			  myDialog(W_cli.SRV_ErrMsg);
		        	    }
        			}
        		}else {
        			myDialog("未检测到网络");
        			// Opens the system wireless settings over this screen, so the "no network"
        			// dialog is seen after returning.
        			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)); //进入无线网络配置界面
        		}
        	}
        };
        
        View.OnClickListener listener_cancel = new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        };    
        View.OnClickListener listener_srv = new View.OnClickListener() {
            public void onClick(View v) {
            	mySrvDlg();
            }
        };  
        
        // The layout must be set before any findViewById below; the listeners above are only
        // created, not attached, until then.
        setContentView(R.layout.net_set);

        Button button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(listener_ok);  
        Button button2 = (Button)findViewById(R.id.button2);
        button2.setOnClickListener(listener_cancel);  
        Button button3 = (Button)findViewById(R.id.button3);
        button3.setOnClickListener(listener_test);  
        
        Button button_srv = (Button)findViewById(R.id.button_srv);
        button_srv.setOnClickListener(listener_srv);        
        
        EditText edcode;
  		
        edcode  = (EditText)findViewById(R.id.edcode);
        // Prefills the form from the current W_cli values, so a screen closed with Cancel leaves
        // them untouched.
        edcode.setText(W_cli.PUB_Code);	
        
        EditText edpass;
  		
        edpass = (EditText)findViewById(R.id.edpass);
        edpass.setText(W_cli.PUB_Pass);		
 
        RadioGroup nettype = (RadioGroup) findViewById(R.id.radioGroup1);
        // Reverse of the mapping used on save: 1 checks radio1, 2 checks radio2, and any other
        // value checks radio0.
        if(W_cli.NetType_ID==1) {
        	nettype.check(R.id.radio1);
        }else if(W_cli.NetType_ID==2) {
        	nettype.check(R.id.radio2);
        }else {
        	nettype.check(R.id.radio0);
        }
        
	}
	/**
	 * Shows a cancelable message box whose single button just dismisses it.
	 */
	protected void myDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
    /**
     * Posts "LinkTest" with an empty parameter list; W_cli.returnIsOk decides from the response
     * text whether it succeeded.
     */
    public boolean Link_Test() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        String str=W_cli.HTTP_Post("LinkTest", params);
        return W_cli.returnIsOk(str);
		
    }
	
	
	
	 public boolean NetExists() { //判断网络是否存在
	        // True only when there is an active network and it is available; no active network
	        // gives false.
	        ConnectivityManager manager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	        NetworkInfo networkinfo=manager.getActiveNetworkInfo();
	        return (networkinfo!=null && networkinfo.isAvailable());
	    }
	 
	 /**
	  * Scans every "name;code;secret" entry and compares case-insensitively. Returns 0 for no
	  * match, 1 for a name match and 2 for a code match. Later entries overwrite earlier results,
	  * and a code match beats a name match in the same entry. Example: list ["A;x;s","B;y;t"],
	  * name "b", code "x": entry 0 sets 2, entry 1 sets 1, so 1 is returned.
	  */
	 int Srv_Exists(String name,String code) {
		 int bl=0;
  		int nn=W_cli.SRV_List.size();
  		for(int ii=0;ii<nn;ii++) {
  			String[] ss1=W_cli.SRV_List.get(ii).split(";");
  			int ll=ss1.length;
           // Missing fields compare as "". The dialog rejects empty names and codes before
           // calling, so these never match there.
           String ssn="",ssc="";
           if(ll>0) {
           	ssn=ss1[0];
           }
           if(ll>1) {
           	ssc=ss1[1];
           }
           if(name.equalsIgnoreCase(ssn)) {
           		bl=1;
           }
           if(code.equalsIgnoreCase(ssc)) {
           		bl=2;
           }
  		}  
  		return bl;
	 }
	 
	/**
	 * Dialog for adding another server. Input is checked in order: name, code, then duplicates.
	 * Only fully valid input is appended to W_cli.SRV_List and saved.
	 */
	void mySrvDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);			
        LayoutInflater factory = LayoutInflater.from(this);  
        final View textEntryView = factory.inflate(R.layout.srv_dlg, null);  			
		builder.setIcon(R.drawable.icon);
	
		builder.setTitle("设置其他服务器");
		
		builder.setView(textEntryView);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Tracks whether input is valid; it also decides below whether the dialog may
				// close.
				boolean bl=true;
				EditText ed_name=(EditText)textEntryView.findViewById(R.id.edname);
				String ss_name=ed_name.getText()+"";
				if(ss_name.equals("")) {
					Toast.makeText(getApplicationContext(), "服务器名称不能为空", Toast.LENGTH_LONG).show();
					bl=false;
				}
				EditText ed_code=(EditText)textEntryView.findViewById(R.id.edcode);
				String ss_code=ed_code.getText()+"";
				// The "&& bl" test shows at most one error toast per press.
				if(ss_code.equals("")&&bl) {
					Toast.makeText(getApplicationContext(), "服务器远程码不能为空", Toast.LENGTH_LONG).show();
					bl=false;
				}
				if(bl) {
					int ei=Srv_Exists(ss_name,ss_code);
					if(ei==1) {
						Toast.makeText(getApplicationContext(), "服务器名称已存在", Toast.LENGTH_LONG).show();
						bl=false;
					}else if(ei==2) {
						Toast.makeText(getApplicationContext(), "远程码已存在", Toast.LENGTH_LONG).show();
						bl=false;
					}else {
						EditText ed_sec=(EditText)textEntryView.findViewById(R.id.edsec);
						String ss_sec=ed_sec.getText()+"";
						// The secret may be empty; only name and code are required.
						W_cli.SRV_List.add(ss_name+";"+ss_code+";"+ss_sec);
						W_cli.Write_Config();

						
					}
				}
				
				try {
					// keep the dialog open when the input was rejected
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// When bl is true the flag stays true, so the button's automatic dismissal
					// closes the dialog as usual.
					field.set(dialog, bl);
				}
				catch (Exception e) {
					e.printStackTrace();
				}  				}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				try {
					// Restores the flag so Cancel closes the dialog even after a rejected OK left
					// it false.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});

		builder.create().show();	
	}
}
