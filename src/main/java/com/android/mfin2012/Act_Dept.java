/*
 * Lists department records from a list held on W_cli, which is loaded through W_cli.data only when
 * empty, with buttons to add, edit and delete. Add and edit open Act_BaseSet with a two-field
 * number and name layout. Replies return through onActivityResult: request code 101 adds a record
 * and 102 updates one. The database is written first, and the on-screen list changes only on an
 * "OK" reply. If the activity is not opened with the "Set" extra, tapping an entry sends it back
 * to the caller.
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

public class Act_Dept extends Activity {
	public View_List view;
	public ArrayList<String> lst;
	public boolean bl_set=false;
	DB_Struct fun=new DB_Struct();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();  
		if(extras!=null)
		{
			// true turns a tapped entry into an edit; false turns it into a pick returned to the
			// caller.
			bl_set=extras.getBoolean("Set"); 
		}
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Loads departments only while the shared list is empty, so later openings reuse what is
		// already there.
		if(W_cli.List_Dept.size()<=0)
			W_cli.data.GetDept(W_cli.List_Dept);	
		view = new View_List(this, W_cli.List_Dept);
		view.Button_Clear();
		view.Button_Add("添加");
		view.Button_Add("修改");
		view.Button_Add("删除");
		setContentView(view);
	}
	/**
	 * Two Edit lines, i_no and i_name, separated by one Br. No line break follows the last field.
	 */
	public String GetFormText(){
		String txt="";
		txt+="Edit=编号=i_no,wd=6\r\n";	txt+="Br\r\n";
		txt+="Edit=名称=i_name,wd=16\r\n";	
		return txt;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int idx;
		String comstr;
		// Button commands are handled first. selected_button is cleared afterwards so a later
		// touch does not run the same command twice.
		if (view.selected_button >= 0) {
			comstr=view.GetButtonCaption(view.selected_button);
			if(comstr.equalsIgnoreCase("添加"))
			{
				 String txt=GetFormText();
				 Intent intent1=new Intent(this, Act_BaseSet.class);
				 intent1.putExtra("Text", txt);
				 startActivityForResult(intent1, 101);
			}else if(comstr.equalsIgnoreCase("修改"))
			{
				Bn_Update();
			}else if(comstr.equalsIgnoreCase("删除")){
				idx=view.selected_item;
				// Nothing is selected, so the delete is refused with a toast and the touch is
				// reported as unhandled.
				if(idx<0){
					W_cli.myToast(this, "未选条目");
					view.selected_button = -1;
					return false;
				}
				String txt=view.GetSelectedString();
				dialog_Del( txt);
			}
			view.selected_button = -1;
		} 
		else if (view.selected_item >= 0) {
			if(bl_set){
				Bn_Update();
			}else{
				Intent intent=new Intent();
				// The view's selected index is used directly on W_cli.List_Dept, so both must keep
				// the same order.
				String edstr = W_cli.List_Dept.get(view.selected_item);
				intent.putExtra("Edit",edstr);
		        setResult(Activity.RESULT_OK,intent);  
		        finish();
			}				
		}
		return true;
	}
	public void Bn_Update(){
		String str = view.GetSelectedString();
		// Takes the text before the space, which holds i_no, and reads that Dept row to fill the
		// edit form.
		str= DB_Struct.Str_Left(" ",str);
		str=W_cli.data.Get_Table_Text("Dept","i_no",str);
		String txt=GetFormText();
		Intent intent1=new Intent(this, Act_BaseSet.class);
        intent1.putExtra("Text", txt);
        intent1.putExtra("Value",str);
        intent1.putExtra("NoEd","i_no");
        startActivityForResult(intent1, 102);
	}
	public void Do_Del(String txt)
	{
	     // Deletes by the same leading key. On any answer other than "OK", the answer text is
	     // shown instead.
	     String ss = W_cli.data.DelDept(DB_Struct.Str_Left(" ",txt));
	     if(ss.equalsIgnoreCase("OK")){
	    	 view.DelSelectedString();
	    	 view.RePaint();
	     }else{
	    	 W_cli.myToast(this, ss);
	     }
	    	 	
	}	
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        String txt;
        // 2012 adds from the "Edit" extra whatever the request code. RESULT_OK picks add (101) or
        // update (102), and other result codes are ignored.
        switch(resultCode){
        case 2012:
            txt=data.getExtras().getString("Edit");
            Do_Add(txt);
            break;
        case RESULT_OK:
            switch(requestCode){
	            case 101:
	           	   txt=data.getExtras().getString("Text");
	       	   	   Do_Add(txt);
	       	   	   break;
	            case 102:
		           	   txt=data.getExtras().getString("Text");
		       	   	   Do_Update(txt);
		       	   	   break;
            }
            break;
     }
	}
	public void Do_Add(String txt)
	{
		if(txt==null || txt.equals("")) return;
		String ss = W_cli.data.InsertDept(txt);
	    if(ss.equalsIgnoreCase("OK")){
	    	String no = fun.v_in_text("i_no",txt);
	    	String name = fun.v_in_text("i_name",txt);
	    	// Builds the "number name" entry later split at the space. For example, "003" and
	    	// "Sales" give "003 Sales".
	    	String str=no+" "+name;
	    	view.AddString(str);
	    	// Sorting right after the append puts the new entry in its ordered place.
	    	view.Sort();
	    	view.ToString(str);
	    }else{
	    	 W_cli.myToast(this, ss);
	    }  
	}	
	public void Do_Update(String txt)
	{
		if(txt==null || txt.equals("")) return;
		String no = fun.v_in_text("i_no",txt);
		String ss = W_cli.data.UpdateDept(no,txt);
	    if(ss.equalsIgnoreCase("OK")){
	        no = fun.v_in_text("i_no",txt);
	    	String name = fun.v_in_text("i_name",txt);
	    	String str=no+" "+name;
	    	view.SetSelectedString(str);
	    }else{
	    	 W_cli.myToast(this, ss);	
	    }
	}

	public void dialog_Del(final String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除："+txt+"?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Do_Del(txt);
						// Repaints after Do_Del whether or not the delete succeeded.
						view.RePaint();
					}
				});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
    protected void onDestroy() {
         // Frees the view's bitmaps before the activity is destroyed.
         view.FreeBmp();
         super.onDestroy();
    }
}
