/*
 * Shows the list of mode entries kept in the shared W_cli.List_Mode and lets the user add, delete
 * or pick one. The list is loaded from W_cli.data the first time it is empty, and each addition or
 * deletion here updates both the database and that shared list. Touches are handled through the
 * View_List state: a pressed button in view.selected_button is handled first, otherwise
 * view.selected_item is returned to the caller with RESULT_OK. When the "Set" extra is true,
 * picking an item returns nothing, so the list can only be edited.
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

public class Act_Mode extends Activity {

	public ArrayList<String> lst;
	public View_List view;
	public String KMNO = "";
	public String MODE = "";
	/**
	 * Set from the "Set" extra; when true, tapping an item does not return it as a choice.
	 */
	public boolean bl_set = false;

	DB_Struct fun = new DB_Struct();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bl_set = extras.getBoolean("Set");
		}

		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reload only when the shared list is empty, so later openings reuse the cached entries.
		if (W_cli.List_Mode.size() <= 0) {
			W_cli.data.GetMode(W_cli.List_Mode);
		}

		view = new View_List(this, W_cli.List_Mode);
		view.Button_Clear();
		view.Button_Add("添加");
		view.Button_Add("删除");

		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// After a button is handled, selected_button is reset to -1 so the next touch is not taken
		// as the same button again.
		if (view.selected_button >= 0) {
			String comstr = view.GetButtonCaption(view.selected_button);
			if (comstr.equalsIgnoreCase("添加")) {
				MODE = "";
				Intent intent1 = new Intent(this, Edit_txt.class);
				intent1.putExtra("Edit", "");
				startActivityForResult(intent1, 0);
			} else if (comstr.equalsIgnoreCase("输入")) {
				MODE = "Input";
				Intent intent1 = new Intent(this, Edit_txt.class);
				intent1.putExtra("Edit", "");
				startActivityForResult(intent1, 0);
			} else if (comstr.equalsIgnoreCase("删除")) {
				int idx = view.selected_item;

				// Deleting with no row selected shows a toast, clears the button and consumes
				// nothing.
				if (idx < 0) {
					W_cli.myToast(this, "未选条目");
					view.selected_button = -1;
					return false;
				}

				String txt = view.GetSelectedString();
				dialog_Del(txt);
			}

			view.selected_button = -1;
		} else {
			if (bl_set) {
				return false;
			} else if (view.selected_item >= 0) {
				Intent intent1 = new Intent();
				String edstr = W_cli.List_Mode.get(view.selected_item);

				intent1.putExtra("Edit", edstr);
				setResult(RESULT_OK, intent1);
				finish();
			}
		}

		return true;
	}

	/**
	 * Removes the entry from the database by its text and from the list at view.selected_item, so
	 * both must still refer to the same row when the dialog is confirmed.
	 */
	public void Proc_Del(String txt) {
		W_cli.data.DelMode(txt);
		W_cli.List_Mode.remove(view.selected_item);
		view.RePaint();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 2012 is acted on; any other code, including a cancelled editor, leaves
		// the list unchanged.
		switch (resultCode) {
		case 2012: {
			Bundle b = data.getExtras();
			String txt = b.getString("Edit");

			Do_Add(txt);
		}
			break;

		}
	}

	public void Do_Add(String txt) {
		// Blank or null text is ignored, so no empty mode is stored.
		if (txt == null || txt.equals(""))
			return;

		// The value is passed as a key=value string, e.g. "Cash" becomes "i_name=Cash", then it is
		// appended and the view scrolls to the end.
		W_cli.data.InsertMode("i_name=" + txt);
		W_cli.List_Mode.add(txt);
		view.Bottom();
	}

	public void dialog_Del(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除摘要：" + txt + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Proc_Del(txt);
						view.RePaint();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}

}
