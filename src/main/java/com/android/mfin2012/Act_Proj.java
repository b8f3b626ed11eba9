/*
 * Lists projects from the shared W_cli.List_Proj, loading it from the data layer only when it is
 * empty. The add, modify and delete buttons go through Act_BaseSet with a form description, using
 * request code 101 to add and 102 to update. Each change goes to the data layer first, and the
 * visible list changes only when the reply is "OK". With the "Set" extra, tapping a row edits it;
 * otherwise the row's text goes back to the caller.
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

public class Act_Proj extends Activity {

	public View_List view;
	DB_Struct fun = new DB_Struct();
	public ArrayList<String> lst;
	public boolean bl_set = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bl_set = extras.getBoolean("Set");
		}

		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Create and initial View.
		if (W_cli.List_Proj.size() <= 0) {
			W_cli.data.GetProj(W_cli.List_Proj);
		}
		view = new View_List(this, W_cli.List_Proj);
		view.Button_Clear();
		view.Button_Add("添加");
		view.Button_Add("修改");
		view.Button_Add("删除");

		setContentView(view);
	}

	/**
	 * Each line describes one field, with "Br" lines between them. The keys i_no, i_name and i_mem
	 * are the ones Do_Add and Do_Update read back.
	 */
	public String GetFormText() {
		String txt = "";
		txt += "Edit=编号=i_no,wd=6\r\n";
		txt += "Br\r\n";
		txt += "Edit=名称=i_name,wd=16\r\n";
		txt += "Br\r\n";
		txt += "Edit=备注=i_mem,wd=16\r\n";
		return txt;
	}

	// 处理事件更新数据
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String txt;
		int idx;
		if (view.selected_button >= 0) {
			String comstr = view.GetButtonCaption(view.selected_button);
			if (comstr.equalsIgnoreCase("添加")) {
				txt = GetFormText();
				Intent intent = new Intent(this, Act_BaseSet.class);
				intent.putExtra("Text", txt);
				startActivityForResult(intent, 101);
			}

			if (comstr.equalsIgnoreCase("修改")) {
				Bn_Update();
			}

			if (comstr.equalsIgnoreCase("删除")) {

				idx = view.selected_item;
				if (idx < 0) {
					W_cli.myToast(this, "未选条目");
					// Clearing the button index after each press stops the next touch from being
					// taken as the same button.
					view.selected_button = -1;
					return false;
				}

				txt = view.GetSelectedString();
				dialog_Del(txt);

			}
			view.selected_button = -1;
		} else {
			if (view.selected_item >= 0) {
				if (bl_set) {
					Bn_Update();
				} else {
					Intent intent = new Intent();
					// The row index is used directly on List_Proj, which is the list the view was
					// built from.
					String edstr = W_cli.List_Proj.get(view.selected_item);
					intent.putExtra("Edit", edstr);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
		return true;
	}

	public void Bn_Update() {
		String str = view.GetSelectedString();
		// The project number is the text before the first space, so "01 Road" gives "01".
		str = fun.Str_Left(" ", str);
		
		str=W_cli.data.Get_Table_Text("Projt", "i_no", str);
		
		String txt = GetFormText();
		Intent intent = new Intent(this, Act_BaseSet.class);
		intent.putExtra("Text", txt);
		intent.putExtra("Value", str);
		// Tells the form that the number field must not change, so Do_Update can find the row by
		// the returned i_no.
		intent.putExtra("NoEd", "i_no");//指定编号不能更改。
		startActivityForResult(intent, 102);
	}

	public void Do_Del(String txt) {
		
		String ss=W_cli.data.DelProj(fun.Str_Left(" ", txt));
        if (ss.equalsIgnoreCase("OK")) {
        	view.DelSelectedString();
        	view.RePaint();
        } else {
        	W_cli.myToast(this, ss);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2012 is handled like a completed add, whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 101:
				Bundle b = data.getExtras();
				String txt = b.getString("Text");
				Do_Add(txt);
				break;
			case 102:
				b = data.getExtras();
				txt = b.getString("Text");
				Do_Update(txt);
				break;
			}
			break;
		case 2012:
			Bundle b = data.getExtras();
			String txt = b.getString("Edit");
			Do_Add(txt);
			break;
		}

	}

	public void Do_Add(String txt) {
		if (txt == null || txt.equals(""))
			return;
		String ss = W_cli.data.InsertProj(txt);
		String str;
        if (ss.equalsIgnoreCase("OK")) {
        	// The new row is shown as "number name" and the list is sorted again, so its position
        	// may move.
        	String no = fun.v_in_text("i_no",txt); 
        	String name = fun.v_in_text("i_name",txt);
        	str = no + " " + name;
        	view.AddString(str);
        	view.Sort();
        	view.ToString(str);
        	
        } else {
        	W_cli.myToast(this, ss);
        }

	}

	public void Do_Update(String txt) {
		if (txt == null || txt.equals(""))
			return;
		String no = fun.v_in_text("i_no",txt);
		String ss = W_cli.data.UpdateProj(no, txt);
        if (ss.equalsIgnoreCase("OK")) {
        	no = fun.v_in_text("i_no",txt); 
        	String name = fun.v_in_text("i_name",txt);
        	String str = no + " " + name;
        	// This replaces the current selection, so it depends on the row chosen in Bn_Update
        	// still being selected.
        	view.SetSelectedString(str);
        } else {
        	W_cli.myToast(this, ss);
        }
	}

	public void dialog_Del(final String txt) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除：" + txt + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Deletion runs only after confirmation; the view drops the row only if
						// DelProj returns "OK".
						Act_Proj.this.Do_Del(txt);
						view.RePaint();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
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
