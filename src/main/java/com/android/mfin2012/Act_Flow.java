/*
 * Shows the shared flow list W_cli.List_Flow in a View_List with 添加, 修改 and 删除 buttons, and keeps
 * it in step with the database through W_cli.data. Add and modify open Act_BaseSet with request
 * code 101 or 102, and onActivityResult passes the returned "Text" to Do_Add or Do_Update. Every
 * write changes the on-screen list only when the database call returns "OK"; otherwise the
 * returned message is shown as a toast. Outside set mode, touching a row returns that row as the
 * "Edit" extra and closes.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_Flow extends Activity {
	public View_List view;
	public ArrayList<String> lst;
	/**
	 * Taken from the "Set" extra; when true, a row touch opens the modify form instead of
	 * returning the row to the caller.
	 */
	public boolean bl_set = false; // 设置模式
	DB_Struct fun = new DB_Struct();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();    	 
		if (extras != null) {
			bl_set = extras.getBoolean("Set");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 生成列表
		if (W_cli.List_Flow.size()<=0) { W_cli.data.GetFlow(W_cli.List_Flow); }
		view = new View_List(this,W_cli.List_Flow);
		view.Sort();
		view.Button_Clear();
		view.Button_Add("添加");
		view.Button_Add("修改");
		view.Button_Add("删除");
		setContentView(view);
	}  
	/**
	 * Form layout for Act_BaseSet, one command per CRLF line: a code field bound to i_no, a line
	 * break, then a name field bound to i_name.
	 */
	public String GetFormText() {
		String txt="";
		txt = txt + "Edit=代码=i_no,wd=6"+"\r\n";
		txt = txt + "Br"+"\r\n";
		txt = txt + "Edit=名称=i_name,wd=16"+"\r\n";
		return txt;
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// selected_button is reset to -1 after each command so the next touch does not repeat it.
    	if (view.selected_button>=0) {
	    	String comstr = view.GetButtonCaption(view.selected_button);
	    	if (comstr.equalsIgnoreCase("添加")) {
	    		String txt = GetFormText();
	    		Intent intent1 = new Intent(this, Act_BaseSet.class);
	    		intent1.putExtra("Text",txt);
	    		startActivityForResult(intent1,101);
	    	}
	    	else if (comstr.equalsIgnoreCase("修改")) {
	    		Bn_Update();
	    	}
	    	else if (comstr.equalsIgnoreCase("删除")) {
	    		int idx = view.selected_item;
	    		// Deleting needs a selected row; without one the button is cleared and the touch
	    		// is reported unhandled.
	    		if (idx<0) {
	    			W_cli.myToast(Act_Flow.this,"未选条目");
	    			view.selected_button = -1;
	    			return false;
	    		}
	    		String txt = view.GetSelectedString();
    			dialog_Del(txt);
	    	}
	    	view.selected_button = -1;
    	}
    	else if (view.selected_item>=0) {
    		if (bl_set) {
    			Bn_Update();
    		}
    		else {
    			Intent intent1 = new Intent();
    			// selected_item is used directly as an index into W_cli.List_Flow, the list the
    			// view was built from.
    			String edstr = W_cli.List_Flow.get(view.selected_item);
    			intent1.putExtra("Edit",edstr );
    			setResult(Activity.RESULT_OK,intent1);
    			finish();
    		}
    	}
        return true;
    }
    public void Bn_Update() {
		String str = view.GetSelectedString();
		// Rows are built as code, space, name (see Do_Add); the part cut out here is used as the
		// i_no key to fetch the FlowItem record for the form.
		str = DB_Struct.Str_Left(" ",str);
		str = W_cli.data.Get_Table_Text("FlowItem","i_no", str);
		String txt = GetFormText();
		Intent intent1 = new Intent(this, Act_BaseSet.class);
		intent1.putExtra("Text",txt);
		intent1.putExtra("Value",str);
		intent1.putExtra("NoEd","i_no");
		startActivityForResult(intent1,102);
    }
    public void Do_Del(String txt) {
		String ss = W_cli.data.DelFlow(DB_Struct.Str_Left(" ",txt));
		if (ss.equalsIgnoreCase("OK")) {
			view.DelSelectedString();
			view.RePaint();
		}
		else {
			W_cli.myToast(this,ss);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Result 2012 is handled whatever the request code; both branches read extras from data
    	// without a null check, so the returning activity must supply an intent with extras.
    	switch (resultCode) {
	        case Activity.RESULT_OK:{
	        	switch (requestCode) {
			      case 101:{
			    	  String txt = data.getExtras().getString("Text");
			    	  Do_Add(txt);
			    	  break;
			      }
			      case 102:{
			    	  String txt = data.getExtras().getString("Text");
			    	  Do_Update(txt);
			    	  break;
			      }
	        	}
	        	break;
	        }
	        case 2012:{
    			Bundle b = data.getExtras();		
    				String edstr = b.getString("Edit");
    				Do_Add(edstr);
    			break;
	        }
    	}

	}
    public void Do_Add(String txt) {
		// A null or empty text adds nothing and shows no message.
		if (txt==null || txt.equals("")) return;
		String ss = W_cli.data.InsertFlow(txt);
		if (ss.equalsIgnoreCase("OK")) {
			// The new row uses the format that Bn_Update and Do_Del split on: i_no 05 and i_name
			// Test give "05 Test", after which the list is re-sorted.
			String no = fun.v_in_text("i_no", txt);
	 		String name = fun.v_in_text("i_name", txt);
	 		String str = no + " " + name;
	 		view.AddString(str);
			view.Sort();
			view.ToString(str);
		}
		else {
			W_cli.myToast(this,ss);
		}
    }
    public void Do_Update(String txt) {
		if (txt==null || txt.equals("")) return;
		String no = fun.v_in_text("i_no", txt);
		String ss = W_cli.data.UpdateFlow(no, txt);
		if (ss.equalsIgnoreCase("OK")) {
			no = fun.v_in_text("i_no", txt);
	 		String name = fun.v_in_text("i_name", txt);
	 		String str = no + " " + name;
	 		// Replaces the selected row's text in place; unlike Do_Add, the list is not re-sorted.
	 		view.SetSelectedString(str);
		}
		else {
			W_cli.myToast(this,ss);
		}
    }
    /**
     * Deletion runs only after 确认, and 取消 just closes the dialog; Do_Del receives the full row
     * text and cuts the code out itself.
     */
    public void dialog_Del(String txt) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除："+txt+"?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Do_Del(txt);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
    }
    @Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
