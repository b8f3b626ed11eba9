/*
 * Lists ware records from the shared W_cli.List_Ware list. The user can add, change or delete
 * them, or pick one to return to the caller. Add and change both open Act_BaseSet with the field
 * layout from GetFormText, using request codes 101 and 102. The RESULT_OK reply goes to Do_Add or
 * Do_Update, which write through W_cli.data and then update the list view. Delete first asks for
 * confirmation in a dialog. The list is loaded only while empty, so later openings reuse it as
 * edited here.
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

//商品档案
public class Act_Ware extends Activity {

	public ArrayList<String> lst;

	public View_List view; // 自制控件

	DB_Struct fun = new DB_Struct();

	/**
	 * When true, tapping an item opens it for change instead of returning it as a pick.
	 */
	public boolean bl_set = false; // 参数是否是设置信息

	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// Act初始化
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bl_set = extras.getBoolean("Set");
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不要标题

		// 列表为空时加载商品列表
		if (W_cli.List_Ware.size() <= 0) {
			W_cli.data.GetWare(W_cli.List_Ware);
		}
		view = new View_List(this, W_cli.List_Ware);

		view.Button_Clear(); // 设置标准按钮
		view.Button_Add("添加");
		view.Button_Add("修改");
		view.Button_Add("删除");

		setContentView(view);
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 设置表格信息
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	public String GetFormText() {
		// One Edit line per field in the form caption=column,wd=n, separated by Br lines; i_no is
		// the column Bn_Update names as NoEd and Do_Update uses as the key.
		String txt = "";
		txt += "Edit=" + "编号=i_no,wd=6" + "\r\n";
		txt += "Br" + "\r\n";
		txt += "Edit=" + "名称=i_name,wd=16" + "\r\n";
		txt += "Br" + "\r\n";
		txt += "Edit=" + "规格=i_note,wd=16" + "\r\n";
		txt += "Br" + "\r\n";
		txt += "Edit=" + "计量单位=i_unit,wd=6" + "\r\n";

		return txt;
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 触摸处理
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 接口截获触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A pressed button takes precedence over a selected item. selected_button is reset to -1
		// after handling so that the same press is not acted on again at the next touch.
		if (view.selected_button >= 0) {

			// 分解当前选择的指令
			String comstr = view.GetButtonCaption(view.selected_button);

			// 添加
			if (comstr.equalsIgnoreCase("添加")) {
				String txt = GetFormText();
				Intent intent = new Intent(Act_Ware.this, Act_BaseSet.class);
				intent.putExtra("Text", txt);
				startActivityForResult(intent, 101);
			} else if (comstr.equalsIgnoreCase("修改")) {
				Bn_Update();
			} else if (comstr.equalsIgnoreCase("删除")) {
				int idx = view.selected_item;
				// Delete needs a selected item; without one the user gets a toast, the button is
				// cleared and false is returned, the only path that returns false.
				if (idx < 0) {
					W_cli.myToast(this, "未选条目");
					view.selected_button = -1;
					return false;
				}

				String txt = view.GetSelectedString();

				dialog_Del(txt);
			}

			view.selected_button = -1;
		} else if (view.selected_item >= 0) { // 如果是选择条目
			if (bl_set) { // 如果是设置
				Bn_Update();
			} else {
				Intent intent = new Intent();
				// The raw list line, such as "A01 Nut", is returned under Edit with result code
				// 2012.
				String edstr = W_cli.List_Ware.get(view.selected_item);
				intent.putExtra("Edit", edstr);
				setResult(2012, intent);
				finish();
			}
		}

		return true;
	}

	public void Bn_Update() {
		String str = view.GetSelectedString();

		// List lines are "number name", so the text before the space gives the i_no used to fetch
		// the full record, which goes out as Value.
		str = DB_Struct.Str_Left(" ", str);
		str = W_cli.data.Get_Table_Text("Ware", "i_no", str);

		String txt = GetFormText();
		Intent intent = new Intent(Act_Ware.this, Act_BaseSet.class);
		intent.putExtra("Text", txt);
		intent.putExtra("Value", str);
		intent.putExtra("NoEd", "i_no");
		startActivityForResult(intent, 102);
	}

	public void Do_Del(String txt) {
		// Only an "OK" answer from DelWare removes the line from the view; any other answer is
		// shown as a toast and the list stays as it is.
		String ss = W_cli.data.DelWare(DB_Struct.Str_Left(" ", txt));
		if (ss.equalsIgnoreCase("OK")) {
			view.DelSelectedString();
			view.RePaint();
		} else {
			W_cli.myToast(this, ss);
		}
	}

	// ------------------------------------------------
	// 获取返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// RESULT_OK replies are split by request code: 101 adds and 102 updates, both reading
		// Text. A 2012 reply carries a list line in Edit and is passed to Do_Add unchanged.
		case RESULT_OK: // 标准返回值的值是-1
			String txt;
			switch (requestCode) {

			case 101: { // 添加
				txt = data.getExtras().getString("Text");

				Do_Add(txt);
				break;
			}

			case 102: { // 修改
				txt = data.getExtras().getString("Text");

				Do_Update(txt);
				break;
			}

			}
			break;
		case 2012: { // 如果是选择项目返回
			txt = data.getExtras().getString("Edit");

			Do_Add(txt);
			break;
		}
		}
	}

	public void Do_Add(String txt) {
		// Null or empty text is ignored. After an OK insert, a "no name" line built from i_no and
		// i_name is added, the list is sorted, and ToString is called with that line.
		if ((txt == null) || (txt.equals(""))) {
			return;
		}

		String ss = W_cli.data.InsertWare(txt);
		if (ss.equalsIgnoreCase("OK")) {
			String no = fun.v_in_text("i_no", txt);
			String name = fun.v_in_text("i_name", txt);
			String str = no + " " + name;
			view.AddString(str);
			view.Sort();
			view.ToString(str);
		} else {
			W_cli.myToast(this, ss);
		}
	}

	public void Do_Update(String txt) {
		if ((txt == null) || (txt.equals(""))) {
			return;
		}

		String no = fun.v_in_text("i_no", txt);

		// The record is updated under the i_no read from the new text. On OK, the selected line is
		// replaced with the rebuilt "no name" text.
		String ss = W_cli.data.UpdateWare(no, txt);
		if (ss.equalsIgnoreCase("OK")) {
			no = fun.v_in_text("i_no", txt);
			String name = fun.v_in_text("i_name", txt);
			String str = no + " " + name;
			view.SetSelectedString(str);
		} else {
			W_cli.myToast(this, ss);
		}
	}

	// ------------------------------------------------
	// AlterDiaog
	public void dialog_Del(final String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// txt is final so the listeners can read it; only 确认 deletes, and 取消 just closes the
		// dialog.
		builder.setMessage("是否一定要删除：" + txt + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Do_Del(txt);
				view.RePaint();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 释放资源
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}

}
