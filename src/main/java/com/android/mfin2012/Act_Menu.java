/*
 * Acts as the main menu: View_Menu draws the entries and Selected_ComStr reports the caption of
 * the one touched. onTouchEvent maps each caption to the activity it starts and the extras that
 * activity needs. "查看帐簿" and "查看报表" instead switch the view to submenu 3 or 4 and redraw it. The
 * period choice and period-end screens are started for a result, and a RESULT_OK answer from any
 * such child redraws the menu. A caption that matches nothing shows a toast saying the feature
 * works only on a computer.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_Menu extends Activity {
	public View_Menu view;

	DB_Struct fun = new DB_Struct();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		view = new View_Menu(this);
		setContentView(view);

	}

	/**
	 * Opens Act_List to show the given text; its RESULT_OK answer also triggers a redraw.
	 */
	public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text", txt);
		startActivityForResult(intent1, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Redrawing lets the menu reflect anything the child changed, such as the chosen
			// period.
			view.RePaint();
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		Intent intent1;
		String comstr;
		comstr = view.Selected_ComStr();
		// Both captions open the same account screen in settings mode, with an empty "Para" list.
		if (comstr.equalsIgnoreCase("会计科目") || (comstr.equalsIgnoreCase("修改会计科目"))) {
			intent1 = new Intent(this, Act_Subject.class);
			ArrayList<String> lst=new ArrayList<String>();
			intent1.putStringArrayListExtra("Para", lst);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("摘要设置")) {
			intent1 = new Intent(this, Act_Memo.class);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("录入凭证")) {
			intent1 = new Intent(this, Act_PZ.class);
			intent1.putExtra("PZ_Period", String.valueOf(W_cli.SYS_Period));
			intent1.putExtra("PZ_Type", "0");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("录入转帐凭证")) {
			intent1 = new Intent(this, Act_PZ.class);
			intent1.putExtra("PZ_Period", String.valueOf(W_cli.SYS_Period));
			intent1.putExtra("PZ_Type", "0");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("录入收款凭证")) {
			intent1 = new Intent(this, Act_PZ.class);
			intent1.putExtra("PZ_Period", String.valueOf(W_cli.SYS_Period));
			intent1.putExtra("PZ_Type", "1");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("录入付款凭证")) {
			intent1 = new Intent(this, Act_PZ.class);
			intent1.putExtra("PZ_Period", String.valueOf(W_cli.SYS_Period));
			intent1.putExtra("PZ_Type", "2");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("现金流量科目设置")) {
			intent1 = new Intent(this, Act_Flow.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("结算方式设置")) {
			intent1 = new Intent(this, Act_Mode.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("往来单位设置")) {
			intent1 = new Intent(this, Act_Cli.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("商品设置")) {
			intent1 = new Intent(this, Act_Ware.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("项目设置")) {
			intent1 = new Intent(this, Act_Proj.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("部门设置")) {
			intent1 = new Intent(this, Act_Dept.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("员工设置")) {
			intent1 = new Intent(this, Act_Emp.class);
			intent1.putExtra("Set", true);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("科目期初数") || (comstr.equalsIgnoreCase("修改科目期初数"))) {
			intent1 = new Intent(this, Act_Bg.class);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("凭证列表")) {
			intent1 = new Intent(this, Act_PZ_List.class);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("会计分录序时簿")) {
			intent1 = new Intent(this, Act_PZ_Sno.class);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("现金日记帐")) {
			// The default cash account is chosen once and stored in W_cli: "101" when SYS_OnePZ is
			// true and "1001" otherwise. Later taps reuse the stored value. The bank branch below
			// follows the same pattern with "102" and "1002".
			if (W_cli.SYS_KM_XJ.equals("")){
				if(W_cli.SYS_OnePZ)
					W_cli.SYS_KM_XJ="101";
				else
					W_cli.SYS_KM_XJ="1001";
			}
			intent1 = new Intent(this, Act_XJ_Km_List.class);
			intent1.putExtra("MainKmno", W_cli.SYS_KM_XJ);
			// The two journals pass Mx3 "0"; the three-column ledger passes "1" with an empty main
			// account.
			intent1.putExtra("Mx3", "0");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("银行存款日记帐")) {
			if (W_cli.SYS_KM_YHCK.equals("")){
				if(W_cli.SYS_OnePZ)
					W_cli.SYS_KM_YHCK="102";
				else
					W_cli.SYS_KM_YHCK="1002";
			}
			intent1 = new Intent(this, Act_XJ_Km_List.class);
			intent1.putExtra("MainKmno", W_cli.SYS_KM_YHCK);
			intent1.putExtra("Mx3", "0");
			startActivity(intent1);
		}else if (comstr.equalsIgnoreCase("三栏式明细帐")) {
			intent1 = new Intent(this, Act_XJ_Km_List.class);
			intent1.putExtra("MainKmno", "");
			intent1.putExtra("Mx3", "1");
			startActivity(intent1);		
		} else if (comstr.equalsIgnoreCase("期间选择") || (comstr.equalsIgnoreCase("选择期间"))) {
			// Started for a result so that a RESULT_OK answer redraws the menu.
			intent1 = new Intent(this, Act_Period.class);
			startActivityForResult(intent1, 0);
		} else if (comstr.equalsIgnoreCase("期末结转")) {
			intent1 = new Intent(this, Act_Pass.class);
			startActivityForResult(intent1, 0);
		} else if (comstr.equalsIgnoreCase("资产负债表")) {
			// All three reports share Act_Rep_ZCFZ and differ only by RepName; note that "利润表"
			// passes the name "损益表".
			intent1 = new Intent(this, Act_Rep_ZCFZ.class);
			intent1.putExtra("RepName", "资产负债表");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("利润表")) {
			intent1 = new Intent(this, Act_Rep_ZCFZ.class);
			intent1.putExtra("RepName", "损益表");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("现金流量表")) {
			intent1 = new Intent(this, Act_Rep_ZCFZ.class);
			intent1.putExtra("RepName", "现金流量表");
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("查看帐簿")) {
			// The menu changes in place without starting a new screen.
			view.SetMenu(3);
			view.RePaint();
		} else if (comstr.equalsIgnoreCase("查看报表")) {
			view.SetMenu(4);
			view.RePaint();
		} else if (comstr.equalsIgnoreCase("科目余额表")) {
			intent1 = new Intent(this, Act_Km_Left.class);
			startActivity(intent1);
		} else if (comstr.equalsIgnoreCase("总帐")) {  
			intent1 = new Intent(this, Act_Gather.class);
			startActivity(intent1);			
		} else if (comstr.equalsIgnoreCase("凭证汇总表")) {
			intent1 = new Intent(this, Act_PZ_All.class);
			startActivity(intent1);
		} else{
			// This also covers an empty caption, for example a touch outside any entry.
			W_cli.myToast(this,"该功能只能在电脑上操作");
		}

		// Every touch is reported as consumed.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The view's bitmaps are released before the activity goes away.
		view.FreeBmp();
		super.onDestroy();
	}

}
