/*
 * Shows a sorted list of subjects and opens Act_MX_XJ for the one tapped. When the Mx3 extra is
 * "1", every subject is loaded; otherwise the list holds what GetXJ_Km returns for the MainKmno
 * extra. The same flag is passed on to Act_MX_XJ as Mx3.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

//现金流量科目选择对照
public class Act_XJ_Km_List extends Activity {

	public View_List view; // 自制控件

	// 传入信息
	public ArrayList<String> lst = new ArrayList<String>(); // 显示列表
	public String Kmno_XJ_YH = ""; // 主科目代码

	DB_Struct fun = new DB_Struct();

	/**
	 * Stays false when the intent has no extras.
	 */
	public boolean bl_mx_3 = false; // 是否显示三栏
	
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// Act初始化
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Kmno_XJ_YH = extras.getString("MainKmno");
			if (extras.getString("Mx3").equals("1")) bl_mx_3 = true;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不要标题

		if (bl_mx_3){
			W_cli.data.GetAll_Km(lst);
		}else{
			W_cli.data.GetXJ_Km(Kmno_XJ_YH, lst);
		}
		
		// The list is sorted before the view is built on it.
		fun.Sort(lst);

		view = new View_List(this, lst);
		view.Hint = "点击选择项";	

		setContentView(view);
	}

	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 触摸处理
	// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	// 接口截获触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String comstr;
		if (view.selected_button >= 0) {
			// 分解当前选择的指令
			comstr = view.GetButtonCaption(view.selected_button);

			if (comstr.equalsIgnoreCase("添加")) {
			} else if (comstr.equalsIgnoreCase("输入")) {
			} else if (comstr.equalsIgnoreCase("删除")) {
			}

			// Cleared so that the same button press is not handled again on the next touch.
			view.selected_button = -1;

		} else if (view.selected_item >= 0) {
			// 打开所选科目的明细
			Intent intent = new Intent(Act_XJ_Km_List.this, Act_MX_XJ.class);

			// List lines are "code name": the text right of the space becomes Kmname and the text
			// left of it Kmno, so "1001 Cash" gives 1001 and Cash.
			String kmno = view.GetSelectedString();
			String kmname = DB_Struct.Str_Right(" ", kmno);
			kmno = DB_Struct.Str_Left(" ", kmno);
			
			intent.putExtra("Kmno", kmno);
			intent.putExtra("Kmname", kmname);

			if (bl_mx_3){
				intent.putExtra("Mx3", "1"); 
			}else{
				intent.putExtra("Mx3", "0");
			}

			startActivity(intent);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		default:
			break;
		}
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
