/*
 * Runs the period-end carry-forward: on creation it works out the year and month that follow the
 * current period, then loads one of two form layouts with a matching confirm button. Pressing that
 * button calls PassToNext, which asks the data layer to post profit and loss, bank and cash
 * balances into the next period. When no new book is created, it then reloads the period list and
 * moves the shared current period forward. Results return to the caller as RESULT_OK.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_Pass extends Activity {

	DB_Struct fun = new DB_Struct();
	public int step_id = 1;
	public String book_name = "";
	public String book_org = "";
	public String book_year = fun.Now_Year();
	public String book_mon = fun.Now_Month();
	public boolean book_pztype = true;

	public int book_g[] = { 4, 3, 3, 3, 2, 0 };
	public String book_op1 = "";
	public String book_pass11 = "";
	public String book_pass12 = "";
	public ArrayList<String> lst;
	public View_Form view;
	public boolean blNextYear = false;
	public boolean blYearPass = false;
	public int pub_yy = 0;
	public int pub_mm = 0;
	public int pub_pe = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String Mode = extras.getString("Mode");
		}

		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view must exist before NextYear runs because the form chosen below depends on the
		// blNextYear flag it sets.
		view = new View_Form(this);

		this.NextYear();

		String form;
		// The two branches differ only in the asset layout and the confirm caption, and
		// onTouchEvent handles both captions the same way.
		if (blNextYear) {
			form = W_cli.getFromAssets(getResources(), "PassToB.zpg");
			view.U_ReadFromText(form);
			view.MoveButton_Clear();
			view.MoveButton_Add("结转下年");
			view.MoveButton_AddW("取消", 40);
		} else {
			form = W_cli.getFromAssets(getResources(), "PassTo.zpg");
			view.U_ReadFromText(form);
			view.MoveButton_Clear();
			view.MoveButton_Add("结转下期");
			view.MoveButton_AddW("取消", 40);
		}
		setContentView(view);
	}

	/**
	 * Records the starting period in pub_pe, then reads entry SYS_Period-1 of Period_ListC, split
	 * at '=' and ',', to get a year and month. It adds SYS_Months to the month, so the current
	 * period must already hold a valid list entry.
	 */
	public void NextYear() {
		this.pub_pe = W_cli.SYS_Period;
		this.blNextYear = false;
		this.blYearPass = false;

		String ss = fun.ls(W_cli.Period_ListC, W_cli.SYS_Period - 1);
		ss = fun.Str_Left("=", ss);
		this.pub_yy = fun.vi(fun.Str_Left(",", ss));
		this.pub_mm = fun.vi(fun.Str_Right(",", ss));
		this.pub_mm += W_cli.SYS_Months;
		// Month 12 plus SYS_Months 1 gives 13, so the year goes up by one, the month becomes 1,
		// and blYearPass marks the crossing into a new year.
		if (this.pub_mm > 12) {
			this.pub_yy++;
			this.pub_mm = 1;
			blYearPass = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 2012 carries the edited text under the key "Edit", and it is written back
		// into the form's selected edit field.
		case 2012:
			Bundle b = data.getExtras();
			String edstr = b.getString("Edit") + "";
			view.SetEditText(edstr);
			break;
		}
	}

	// 处理事件更新数据
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, since each path returns true. Edit fields open Edit_txt, and
		// buttons are matched by their caption.
		String classname = view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")) {
			Intent intent = new Intent(this, Edit_txt.class);
			intent.putExtra("Edit", view.GetSelectedText());
			startActivityForResult(intent, 0);
			return true;
		}

		if (classname.equalsIgnoreCase("Button")) {
			String txt = view.GetSelectedText();

			if (txt.equalsIgnoreCase("确定")) {
				this.finish();
				return true;
			}

			if (txt.equalsIgnoreCase("结转下期")) {
				PassToNext();
				return true;
			}

			if (txt.equalsIgnoreCase("结转下年")) {
				PassToNext();
				return true;
			}

			if (txt.equalsIgnoreCase("取消")) {
				this.finish();
				return true;
			}

			return true;
		}

		return true;
	}

	public String GetBookName() {
		// The name "abc" becomes Voucher_Path + "/abc.wdb".
		return W_cli.Voucher_Path + "/" + this.book_name + ".wdb";
	}

	public void PassToNext() {
		// In look-only mode this stops once three or more periods exist.
		if ((W_cli.blOnlyLook) && (W_cli.Period_List.size() >= 3)) {
			W_cli.myToast(this, "试用用户，功能被限制");
			return;
		}

		// Checks that the next period is open before any data is changed; the data layer reports
		// "1" when it is closed.
		String ss = W_cli.data.NextPeriodStop(W_cli.SYS_Period + "");
		if (ss.equalsIgnoreCase("1")) {
			W_cli.myToast(this, "下一期间已封帐,不能作这样的操作!");
			return;
		}
		
		// 第一部分：检查是否可以结转帐套到下一期。
		if (this.blYearPass) {
			// book_name is replaced by its full path here. An empty name skips the existence
			// check.
			book_name = view.GetV("EdBook");
			if (!book_name.equalsIgnoreCase("")) {
				this.book_name = this.GetBookName();
				if ((W_cli.fileIsExists(this.book_name))) {
					W_cli.myToast(this, "帐套已存在");
					return;
				}
			}
		}

		//如果要创建下年，要先创建好帐套，再读入。
		if (view.GetV("损益自动结转").equalsIgnoreCase("1")) {
			// Profit and loss is posted before the period is carried forward, so that its entries
			// are included in the balances that move on.
			W_cli.data.Profit_PassTo(W_cli.SYS_Operator, W_cli.SYS_KM_BNLR,fun.b_s(W_cli.SYS_NewRuler),fun.i_s(W_cli.SYS_Period));
		}
		if ((this.blNextYear)) {
			W_cli.data.CreateFin_Pass(this.book_name);
		}
		
		W_cli.data.PassTo_Next(fun.b_s(this.blNextYear), fun.b_s(this.blYearPass),fun.i_s(W_cli.SYS_Period));
		W_cli.data.Cn_PassTo(fun.b_s(this.blNextYear), fun.i_s(W_cli.SYS_Period));
		if ((view.GetV("自动进行银行对帐")).equals("1"))
			W_cli.data.Bank_PassTo(fun.b_s(this.blNextYear), fun.i_s(W_cli.SYS_Period),fun.i_s(W_cli.PUB_KMGrade[0]), W_cli.SYS_KM_YHCK);
		W_cli.data.WritePeriod(fun.b_s(this.blNextYear), fun.i_s(W_cli.SYS_Period),fun.i_s(this.pub_yy), fun.i_s(this.pub_mm));

		W_cli.data.Msg_Del_All(W_cli.SYS_Period);

		if (!this.blNextYear) {
			ss = W_cli.data.ReadPeriod();
			W_cli.data.ReadPeriodB(ss);
			W_cli.data.Conversion_Period_To();
			// The new period is worked out from pub_pe, captured when the activity was created,
			// rather than from the reloaded value.
			W_cli.SYS_Period = this.pub_pe + 1;
			// Periods count from 1, so only the last period gets no "111" message.
			if (!this.if_Last_Period(W_cli.SYS_Period)) {
				this.Msg_Set(W_cli.SYS_Period, "111");
			}
			W_cli.SYS_PeriodStop = false;
		}

		W_cli.myToast(this, "结转完毕");
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		return;
	}

	public void PassToNextYear() {
	}

	public void Msg_Set(int pe, String code) {
		// Period 3 with code "111" gives "3=111". A duplicate is ignored, so nothing is saved
		// again.
		String ss = fun.i_s(pe) + "=" + code;
		if (!fun.Str_In_List(ss, W_cli.Msg_ListB)) {
			W_cli.Msg_ListB.add(ss);
			W_cli.data.Msg_Code_To_Str();
			W_cli.data.ReportFormat_Save("ErrMsg", fun.ListToText(W_cli.Msg_ListB));
		}
	}

	public boolean if_Last_Period(int pe) {
		int count = W_cli.Period_List.size();
		return pe == count;
	}

	public void Info(String txt) {
		Intent intent = new Intent(this, Act_List.class);
		intent.putExtra("Text", txt);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onDestroy() {
		view.FreeBmp();
		super.onDestroy();
	}
}
