/*
 * Shows the ledger lines of one account in a grid, either as a daily journal or, when the "Mx3"
 * extra is "1", as a three-column detail ledger. onCreate builds the form description with
 * Form_Text, hands it and the empty DataApp list to View_Form_Acc, and then fills DataApp through
 * W_cli.data.Rep_MX on a delayed task before calling view.InitData. onTouchEvent reads the view's
 * current selection: grid cells open an editor or the voucher screen Act_PZ, and buttons close the
 * screen. Any child screen that answers with code 2012 writes its text back into the view.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Act_MX_XJ extends Activity {
	public View_Form_Acc view;
	public List<String> DataApp = new ArrayList<String>();
	/**
	 * Set to the current system period in onCreate, so Rep_MX receives the same value for both
	 * this and PZ_Period.
	 */
	public String PZ_Period = "2";
	public String PZ_Period_Bg = "2";
	public String Balance_Str = "";
	public String SYS_OnePZ = "1";

	public String kmno = "101";
	public String kmname = "";
	/**
	 * Chooses the title suffix, the grid size, the hidden columns and the two flags passed to
	 * Rep_MX; true only when the "Mx3" extra equals "1".
	 */
	public boolean bl_mx_3 = false;

	DB_Struct fun = new DB_Struct();
	Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PZ_Period = String.valueOf(W_cli.SYS_Period);
		PZ_Period_Bg = PZ_Period;
		// Kept as a string because Rep_MX takes all its arguments as strings.
		SYS_OnePZ = fun.b_s(W_cli.SYS_OnePZ);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String input = bundle.getString("Text");
			String mode = bundle.getString("Mode");
			// These replace the defaults "101" and "" only when extras were passed.
			kmno = bundle.getString("Kmno");
			kmname = bundle.getString("Kmname");
			
			String mx3 = bundle.getString("Mx3");
			if(mx3.equals("1"))
				bl_mx_3 = true;
		}
		String mxz="日记帐";
		if(bl_mx_3)
			mxz="明细帐";
		// The title is number, dash, name and suffix, so the defaults give "101-" followed by
		// "日记帐".
		view = new View_Form_Acc(this, DataApp, Form_Text(kmno+"-"+kmname+mxz),true);		
		view.Grid_SetEnabled(true);
		
		setContentView(view);

		view.MoveButton_Add("打开");
		view.MoveButton_Add("删除");

		// 延时加载数据
		timer = new Timer();
		// Runs once, 100 ms later: the Timer's own thread hands it to the main thread, which alone
		// touches DataApp and the view. The screen is already shown before Rep_MX fills DataApp
		// and InitData is called. onDestroy cancels the timer.
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Journal mode passes oneline "1" and mx_okm "0"; three-column mode swaps
						// them to "0" and "1".
						String oneline = "1";
						String mx_okm="0";
						if(bl_mx_3){
							oneline = "0";
							mx_okm="1";
						}
					
						W_cli.data.Rep_MX(SYS_OnePZ,PZ_Period_Bg,PZ_Period,kmno,oneline,mx_okm,DataApp);
						view.InitData();

					}
				});
			}
		}, 100);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;

		// Only code 2012, as sent by the edit screens, is handled; every other result is ignored.
		switch (resultCode) {
		case 2012:
			bundle = data.getExtras();
			String edstr = "" + bundle.getString("Edit");
			view.SetEditText(edstr);
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		String txt;

		if (!view.bl_SetPage) { // 未在翻页中才接受task
			String classname = view.GetSelectedClassName();
			if ((classname.equalsIgnoreCase("Edit"))|| (classname.equalsIgnoreCase("GridUnit"))) { // 网格或者输入框
				String commandstr = view.GetSelectedCommandStr(); // 标记字符串
				// Cells that carry a command string do nothing here.
				if (commandstr.equalsIgnoreCase("")) {
					String edtype = view.GetSelectedEditType(); // 输入框类型字符串
					txt = view.GetSelectedText(); // 网格数据	
					if (edtype.equalsIgnoreCase("num")) {// 输入框类型字符串
						Intent intent1 = new Intent(this, Edit_txt.class);
						intent1.putExtra("Edit", txt);
						intent1.putExtra("InputType", "Num");
						startActivityForResult(intent1, 0);
					}
					else if (edtype.equalsIgnoreCase("list")) {
						Intent intent1 = new Intent(this, Edit_list.class);
						startActivityForResult(intent1, 0);
					} 
					else if (edtype.equalsIgnoreCase("date")) {// 如果标记为日期
						Intent intent1 = new Intent(this, Edit_date.class);
						intent1.putExtra("Edit", txt);
						startActivityForResult(intent1, 0);
					}
					else{//对于打开凭证, 需要传过去单据类型和期间,凭证号
						String pztype=view.Grid_Data_GetV("i_type"); // 单据类型
						String pzperiod=view.Grid_Data_GetV("i_period"); // 期间
						String pzh=view.Grid_Data_GetV("i_pzh"); // 凭证号
						// A row whose i_pzh is empty opens nothing.
						if(!pzh.equalsIgnoreCase("")){
							Intent intent1 = new Intent(this, Act_PZ.class);
							intent1.putExtra("PZ_Period", pzperiod);
							intent1.putExtra("PZ_Type", pztype);
							intent1.putExtra("PZH", pzh);
							startActivityForResult(intent1, 0);
						}
					}
				}
			} else if (classname.equalsIgnoreCase("Button")) {
				txt = view.GetSelectedText(); // 按钮说明文字
				if (txt.equalsIgnoreCase("确定")) {
					String ss=view.GetText();
					Intent intent1 = new Intent(this, Act_Subject.class);
					intent1.putExtra("Text", ss);
					// Code 2000 carries the view's text back to the screen that opened this one.
					setResult(2000, intent1);
					finish();
				} else if (txt.equalsIgnoreCase("关闭")) {
					finish();
				}
			}
		}
		// Every touch is reported as consumed, whether or not it matched anything.
		return true;
	}

	public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text", txt);
		startActivityForResult(intent1, 0);
	}

	/**
	 * Builds the line-based form description that View_Form_Acc reads, one directive per line
	 * ending in \r\n. The grid's second number matches the Col lines written: seven are always
	 * added, and three more only in journal mode, giving 7 or 7 + 3 = 10.
	 */
	public String Form_Text(String title) {
		String txt = "";
		txt += "Color=Red\r\n";
		txt += "Label=" + title + ",wd=0,al=1,sz=15\r\nBr\r\n";

		txt += "Edit=期间=i_app,bd=0,wd=3,en=0,v=" + PZ_Period + "\r\n";
		if(bl_mx_3)
			txt += "Grid=20,7\r\n";
		else
			txt += "Grid=20,10\r\n";

		txt += "Col=日期=i_date,wd=9,en=0\r\n";
		txt += "Col=凭证=i_pz,wd=4,al=1,en=0\r\n";
		txt += "Col=摘要=i_mem,al=0,en=0,wd=12\r\n";
		txt += "Col=借方金额=i_j,wd=8,en=0,al=2\r\n";
		txt += "Col=贷方金额=i_d,wd=8,en=0,al=2\r\n";
		txt += "Col=借贷=i_jd,wd=3,en=0,al=2\r\n";
		txt += "Col=余额=i_l,wd=8,en=0,al=2\r\n";
		
		//三栏式隐藏部分栏目
		if(!bl_mx_3){
			txt += "Col=结算方式=i_mode,wd=8,en=0,al=1\r\n";
			txt += "Col=结算号=i_modeno,wd=8,en=0,al=1\r\n";
			txt += "Col=对方科目=i_okm,wd=8,en=0,al=0\r\n";
		}
						

		return txt;
	}

	@Override
	protected void onDestroy() {
		// Cancelling also drops the pending load if the screen closes within the first 100 ms.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}

}
