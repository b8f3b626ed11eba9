/*
 * Shows the voucher summary report for the current period, listing each account with its debit and
 * credit totals in a grid. The period and the one-voucher setting are read from W_cli in onCreate,
 * and the account fields from the extras. DataApp is passed to the view empty; a timer task fills
 * it through Rep_Pz_All and then calls view.InitData. Tapping a grid row, or the detail button,
 * opens Act_MX_XJ for that row's account.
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

public class Act_PZ_All extends Activity {

	public View_Form_Acc view;
	public List<String> DataApp = new ArrayList<String>();
	/**
	 * Both default values are replaced in onCreate by W_cli.SYS_Period.
	 */
	public String PZ_Period = "2";
	public String PZ_Period_Bg = "2";
	public String Balance_Str = "";
	public String SYS_OnePZ = "1";

	public String kmno = "101"; // 科目ID
	public String kmname = ""; // 科目名字

	public boolean bl_mx_3 = false;

	DB_Struct fun = new DB_Struct();
	Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PZ_Period = String.valueOf(W_cli.SYS_Period);
		PZ_Period_Bg = PZ_Period;
		SYS_OnePZ = fun.b_s(W_cli.SYS_OnePZ);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			kmno = extras.getString("Kmno");
			kmname = extras.getString("Kmname");
			if (extras.getString("Mx3").equals("1")) {
				bl_mx_3 = true;
			}
		}

		// The form text is built with the period that onCreate has just set.
		view = new View_Form_Acc(this, DataApp, Form_Text("凭证汇总表"), true);
		view.Grid_SetEnabled(true);
		setContentView(view);
		view.MoveButton_Add("打开明细");

		// The report loads after a 100 ms delay: the Timer's own thread hands it to the UI
		// thread, which alone touches DataApp and the view. onDestroy cancels the timer.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The report covers vouchers numbered from "1" up to the largest number
						// MaxPZH returns for the period.
						String edpzh = W_cli.data.MaxPZH("0", PZ_Period); // 最小号到最大号
						String kmlen = String.valueOf(W_cli.PUB_KMGrade[0]);

						W_cli.data.Rep_Pz_All(SYS_OnePZ, "0", PZ_Period, "1", edpzh,
								kmlen, DataApp);

						view.InitData();
					}
				});
			}
		}, 100L);

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		case 2012: {
			Bundle b = data.getExtras();
			String edstr = "" + b.getString("Edit");
			view.SetEditText(edstr);
		}
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {

		// While the view is in page-setting mode, touches are consumed without any action.
		if (view.bl_SetPage)
			return true;

		String classname = view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")
				|| classname.equalsIgnoreCase("GridUnit")) {
			// Only cells without a command string open an editor; the edit type picks the editor,
			// and any other type opens the detail view.
			String commandstr = view.GetSelectedCommandStr();
			if (commandstr.equalsIgnoreCase("")) {
				String edtype = view.GetSelectedEditType();
				String txt = view.GetSelectedText();

				if (edtype.equalsIgnoreCase("num")) {
					Intent intent1 = new Intent(this, Edit_txt.class);
					intent1.putExtra("Edit", txt);
					intent1.putExtra("InputType", "Num");
					startActivityForResult(intent1, 0);
				} else if (edtype.equalsIgnoreCase("list")) {
					Intent intent1 = new Intent(this, Edit_list.class);
					startActivityForResult(intent1, 0);
				} else if (edtype.equalsIgnoreCase("date")) {
					Intent intent1 = new Intent(this, Edit_date.class);
					intent1.putExtra("Edit", txt);
					startActivityForResult(intent1, 0);
				} else {
					OpenMX();
				}
			}
		} else if (classname.equalsIgnoreCase("Button")) {
			String txt = view.GetSelectedText();

			if (txt.equalsIgnoreCase("确定")) {
				String ss = view.GetText();

				Intent intent1 = new Intent(this, Act_Subject.class);
				intent1.putExtra("Text", ss);
				// The view text is returned under "Text" with result code 2000.
				setResult(2000, intent1);

				finish();
			} else if (txt.equalsIgnoreCase("关闭")) {

				finish();
			} else if (txt.equalsIgnoreCase("打开明细")) {
				OpenMX();
			}
		}

		return true;
	}

	public void OpenMX() {
		Intent intent1 = new Intent(this, Act_MX_XJ.class);

		// These locals shadow the kmno and kmname fields, which stay unchanged; the i_km cell
		// value is split at "-", with Str_Left giving the code and Str_Right the name.
		String kmno = view.Grid_Data_GetV("i_km");
		String kmname = DB_Struct.Str_Right("-", kmno);
		kmno = DB_Struct.Str_Left("-", kmno);

		intent1.putExtra("Kmno", kmno);
		intent1.putExtra("Kmname", kmname);
		// "Mx3" is sent as "1", the same flag this activity reads into bl_mx_3.
		intent1.putExtra("Mx3", "1");

		startActivity(intent1);
	}

	public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text", txt);
		startActivityForResult(intent1, 0);
	}

	public String Form_Text(String title) {
		String txt = "";
		txt += "Color=Red\r\n";
		txt += "Label=" + title + ",wd=0,al=1,sz=15\r\nBr\r\n";
		// The field ids here (i_app, i_km, i_j, i_d) are the keys that Grid_Data_GetV reads, so
		// renaming one also breaks OpenMX.
		txt += "Edit=期间=i_app,bd=0,wd=3,en=0,v=" + PZ_Period + "\r\n";
		txt += "Grid=20,3\r\n";
		txt += "Col=科目=i_km,al=0,en=0,wd=12\r\n";
		txt += "Col=借方金额=i_j,wd=8,en=0,al=2\r\n";
		txt += "Col=贷方金额=i_d,wd=8,en=0,al=2\r\n";

		return txt;
	}

	protected void onDestroy() {
		// Cancelling the timer discards the load if it has not run yet, so it cannot reach a
		// destroyed view.
		timer.cancel();
		view.FreeBmp();
		super.onDestroy();
	}

}
