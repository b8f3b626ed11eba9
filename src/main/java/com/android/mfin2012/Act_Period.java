/*
 * Shows the book's periods as a list, with the current period preselected. Tapping a row makes
 * that period current and returns RESULT_OK.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_Period extends Activity {

	public View_List view;
	public ArrayList<String> lst = new ArrayList<String>();
	DB_Struct fun = new DB_Struct();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Create and initial View.
		this.Init();
		view = new View_List(this, lst);
		// Periods are numbered from 1 while list rows start at 0, so period 3 selects row 2.
		view.selected_item = W_cli.SYS_Period - 1;
		setContentView(view);
	}

	public void Init() {
		String ss;
		String ss1;
		// Period_List gives the row count while the text comes from Period_ListB. Each entry is
		// split at ':' and joined with a space, so "a:b" shows as "a b".
		for (int ii = 0; ii < W_cli.Period_List.size(); ii++) {
			ss = fun.ls(W_cli.Period_ListB, ii);
			ss1 = fun.Str_Left(":", ss);
			ss = fun.Str_Right(":", ss);
			ss = ss1 + " " + ss;
			lst.add(ss);
		}
	}

	// 处理事件更新数据
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String comstr;
		if (view.selected_button >= 0) {
			comstr = view.GetButtonCaption(view.selected_button);
			if (comstr.equalsIgnoreCase("修改")) {
			}

			if (comstr.equalsIgnoreCase("添加同级")) {
			}

		} else {
			if (view.selected_item >= 0) {
				// Converts the 0-based row back to a 1-based period; for example, row 4 makes
				// period 5 current.
				W_cli.SYS_Period = view.selected_item + 1;
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
