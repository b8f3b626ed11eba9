/*
 * Lets the user keep a list of memo phrases and pick one. The list lives in the shared
 * W_cli.List_Memo and is loaded from W_cli.data only while it is empty. "添加" stores a new phrase,
 * "删除" removes the selected one after a confirm dialog, and "输入" returns a freshly typed phrase
 * without saving it. Tapping an item returns that phrase with code 2012. MODE records which button
 * opened Edit_txt, so onActivityResult knows whether to save the text or return it.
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

//摘要设置
public class Act_Memo extends Activity {
	public View_List view;	
	public ArrayList<String> lst;
	public String KMNO = "";
	/**
	 * "" means the edited text is saved as a new memo; "Input" means it is returned to the caller
	 * with code 2012 and not saved.
	 */
	public String MODE = "";

	
	DB_Struct fun = new DB_Struct();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras(); // 获得前方activity传过来的参数
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The list is cached in W_cli, so later openings reuse it without reading W_cli.data
		// again.
		if (W_cli.List_Memo.size() <= 0)
			W_cli.data.GetMemo(W_cli.List_Memo);
		view = new View_List(this, W_cli.List_Memo);
		view.Button_Clear();

		view.Button_Add("添加");
		view.Button_Add("删除");
		view.Button_Add("输入");
		setContentView(view);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int idx;
		String txt;
		String comstr;
		
		if (view.selected_button >= 0) { // 如果选择按钮	
			comstr=view.GetButtonCaption(view.selected_button);
			if (comstr.equalsIgnoreCase("添加")) {	//添加
				MODE = "";
				Intent intent1 = new Intent(this, Edit_txt.class);
				intent1.putExtra("Edit", "");
				startActivityForResult(intent1, 0);
			} else if (comstr.equalsIgnoreCase("输入")) {	//输入
				MODE = "Input";
				Intent intent1 = new Intent(this, Edit_txt.class);
				intent1.putExtra("Edit", "");
				startActivityForResult(intent1, 0);
			} else if (comstr.equalsIgnoreCase("删除")) {	//删除
				idx = view.selected_item;
				if (idx < 0) { // 如果未选择项目
					W_cli.myToast(this,"未选条目");
					view.selected_button=-1;
					return false;
				}
				txt = view.GetSelectedString();
				dialog_Del(txt);
			}
			// Clearing the button index keeps the next touch from repeating the same button
			// action.
			view.selected_button=-1;
		} else if (view.selected_item >= 0) {	//在项目中选择条目,并输入该数据		
			Intent intent1 = new Intent();
			String edstr = W_cli.List_Memo.get(view.selected_item);
			intent1.putExtra("Edit", edstr);
			setResult(2012, intent1);
			finish();
		}
		return true;
	}

	public void Proc_Del(String txt) {
		W_cli.data.DelMemo(txt);	//删除
		// The row is removed from the database by its text, but from the list by the current
		// selected_item index, so the selection must not change while the dialog is open.
		W_cli.List_Memo.remove(view.selected_item); // 列表删除
		view.RePaint(); 
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		switch (resultCode) {
		case 2012: // Edit
			bundle = data.getExtras();
			String txt = bundle.getString("Edit");
			if(MODE.equalsIgnoreCase("Input")){
				Intent intent1 = new Intent();
				intent1.putExtra("Edit", txt);
				setResult(2012, intent1);	//返回OK				
				finish();
			}else
				Do_Add(txt);
			break;
		}
	}

	// 真正添加
	public void Do_Add(String txt) {
		// Empty or null input adds nothing.
		if (txt == null || txt.equals(""))
			return;

		// The record is passed as a "field=value" string, for example "i_mem=" followed by the
		// phrase.
		W_cli.data.InsertMemo("i_mem="+txt);	
		W_cli.List_Memo.add(txt);	//添加
		view.Bottom();
	}

	public void dialog_Del(final String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否一定要删除摘要：" +txt+"?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Proc_Del(txt);	//删除
				view.RePaint();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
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
