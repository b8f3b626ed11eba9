/*
 * Runs a three-step wizard that creates a new account book. Each step loads a form layout from an
 * asset file into the single View_Form, fills it from the book_* fields and sets its bottom
 * buttons. The matching _GetV method copies the edited values back before the step changes, so
 * values survive moving forward and back; step_id records which step is shown. On the create
 * button, ParaCheck validates the fields, GetPara builds the parameter text, and
 * W_cli.data.NewData creates the book at GetBookName; book_name is then returned with RESULT_OK.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_New extends Activity {

	public ArrayList<String> lst;
	public View_Form view;
	DB_Struct fun = new DB_Struct();

	public int step_id = 1;
	public String book_name = "";
	public String book_org = "";
	/**
	 * Year and month default to the current date.
	 */
	public String book_year = fun.Now_Year();
	public String book_mon = fun.Now_Month();
	public boolean book_pztype = true;

	/**
	 * Lengths of the six account-code levels; the defaults sum to 15, which is the largest total
	 * ParaCheck accepts.
	 */
	public int[] book_g = { 4, 3, 3, 3, 2, 0 };

	public String book_op1 = "";
	public String book_pass11 = "";
	public String book_pass12 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = new View_Form(this);

		Form_New_1();
		setContentView(view);
	}

	public void Form_New_1() {
		// Loading a form replaces the previous step's controls, so the values are filled in only
		// after it is read.
		String form = W_cli.getFromAssets(getResources(), "New_1.zpg");
		view.U_ReadFromText(form);

		view.SetV("EdBook", book_name);
		view.SetV("EdUnit", book_org);
		view.SetV("EdYear", book_year);
		view.SetV("EdMon", book_mon);
		// Radio option 0 stands for book_pztype true and option 1 for false; Form_New_1_GetV
		// applies the reverse mapping.
		if (book_pztype) {
			view.SetV_Radio(0);
		} else {
			view.SetV_Radio(1);
		}

		view.MoveButton_Clear();
		view.MoveButton_Add("导入旧帐套");
		view.MoveButton_AddW("下一步", 40);
		view.MoveButton_AddW("取消", 40);
	}

	public void Form_New_1_GetV() {
		book_name = view.GetV("EdBook");
		book_org = view.GetV("EdUnit");
		book_year = view.GetV("EdYear");
		book_mon = view.GetV("EdMon");
		int idx = view.GetV_Radio();
		if (idx == 0) {
			book_pztype = true;
		} else {
			book_pztype = false;
		}
	}

	public void Form_New_2() {
		String form = W_cli.getFromAssets("New_2.zpg");
		view.U_ReadFromText(form);

		view.SetV("KMG1", fun.i_s(book_g[0]));
		view.SetV("KMG2", fun.i_s(book_g[1]));
		view.SetV("KMG3", fun.i_s(book_g[2]));
		view.SetV("KMG4", fun.i_s(book_g[3]));
		view.SetV("KMG5", fun.i_s(book_g[4]));
		view.SetV("KMG6", fun.i_s(book_g[5]));
		// The first level length cannot be edited, but Form_New_2_GetV still reads it back into
		// book_g[0].
		view.SetEnabled("KMG1", false);

		view.MoveButton_Clear();
		view.MoveButton_Add("上一步");
		view.MoveButton_AddW("下一步", 40);
		view.MoveButton_AddW("取消", 40);
	}

	public void Form_New_2_GetV() {
		// Each level field is converted from text to int with fun.vi.
		book_g[0] = fun.vi(view.GetV("KMG1"));
		book_g[1] = fun.vi(view.GetV("KMG2"));
		book_g[2] = fun.vi(view.GetV("KMG3"));
		book_g[3] = fun.vi(view.GetV("KMG4"));
		book_g[4] = fun.vi(view.GetV("KMG5"));
		book_g[5] = fun.vi(view.GetV("KMG6"));
	}

	public void Form_New_3() {
		String form = W_cli.getFromAssets(getResources(), "New_3.zpg");

		view.U_ReadFromText(form);

		view.SetV("EdOp1", book_op1);
		view.SetV("Edpass11", book_pass11);

		view.MoveButton_Clear();
		view.MoveButton_Add("上一步");
		view.MoveButton_Add("创建帐套");
		view.MoveButton_AddW("取消", 40);
	}

	public void Form_New_3_GetV() {
		book_op1 = view.GetV("EdOp1");
		book_pass11 = view.GetV("Edpass11");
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

		// The touch is handled according to the class of the selected control: an Edit opens
		// Edit_txt with its current text, two CheckBox captions toggle related controls, and
		// Buttons drive the wizard.
		String classname = view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")) {
			Intent intent1 = new Intent(this, Edit_txt.class);
			intent1.putExtra("Edit", view.GetSelectedText());
			startActivityForResult(intent1, 0);
		} else if (classname.equalsIgnoreCase("CheckBox")) {
			boolean bl;
			String txt = view.GetSelectedText();
			// The "商品" box shows or hides the unit label and edit, and the "外币" box shows or hides
			// the currency combo box, each following the checked state.
			if (txt.equalsIgnoreCase("商品")) {
				bl = view.GetUnitChecked(classname, txt);
				view.SetVisible("Label", "计量单位", bl);
				view.SetVisible("Edit", "计量单位", bl);
				view.RePaint();
			} else if (txt.equalsIgnoreCase("外币")) {
				bl = view.GetUnitChecked(classname, txt);
				view.SetVisible("ComboBox", "外币名称", bl);
				view.RePaint();
			}
		} else if (classname.equalsIgnoreCase("Button")) {
			String txt = view.GetSelectedText();

			if (txt.equalsIgnoreCase("确定")) {
				finish();
			} else if (txt.equalsIgnoreCase("下一步")) {
				// The current step's values are saved before the next form is loaded, so they are
				// restored on returning.
				if (step_id == 1) {
					Form_New_1_GetV();

					Form_New_2();
					step_id = 2;
					view.ToCenter();
					view.RePaint();
				} else if (step_id == 2) {
					Form_New_2_GetV();

					Form_New_3();
					step_id = 3;
					view.ToCenter();
					view.RePaint();
				}
			} else if (txt.equalsIgnoreCase("上一步")) {
				if (step_id == 2) {
					Form_New_2_GetV();

					Form_New_1();
					step_id = 1;
					view.ToCenter();
					view.RePaint();
				} else if (step_id == 3) {
					Form_New_3_GetV();

					Form_New_2();
					step_id = 2;
					view.ToCenter();
					view.RePaint();
				}
			} else if (txt.equalsIgnoreCase("创建帐套")) {
				// Step 3 values must be read first because ParaCheck checks book_op1.
				Form_New_3_GetV();

				String ss = ParaCheck();
				if (ss.equals("")) {
					// The hint is set and the buttons are removed before NewData runs.
					view.Hint_Data = "正在创建,请等待..";
					view.MoveButton_Clear();
					view.RePaint();

					String bookname = GetBookName();
					String para = GetPara();
					W_cli.data.NewData(bookname, para);

					Intent intent1 = new Intent();
					// Only the plain book name is returned, not the file path.
					intent1.putExtra("book", book_name);
					setResult(RESULT_OK, intent1);
					finish();
				} else {
					W_cli.myToast(this, ss);
				}

			} else if (txt.equalsIgnoreCase("取消")) {
				finish();
			} else {
				// Any other caption, such as the import button on step 1, only shows a toast.
				W_cli.myToast(this, "该功能只能在电脑上操作");
			}
		}

		return true;
	}

	public String GetBookName() {
		// For example, Voucher_Path "/data" and book_name "A" give "/data/A.wdb".
		return W_cli.Voucher_Path + "/" + book_name + ".wdb";
	}

	/**
	 * Builds CRLF-separated key=value lines for NewData. The currency is always RMB. OnePz is 1
	 * when the first radio option was chosen.
	 */
	public String GetPara() {
		String ss = "";

		ss += "Op_Name=" + book_op1 + "\r\n";
		ss += "Op_Pass=" + book_pass11 + "\r\n";

		ss += "bg_year=" + book_year + "\r\n";
		ss += "bg_mon=" + book_mon + "\r\n";

		ss += "KM_Grade0=" + book_g[0] + "\r\n";
		ss += "KM_Grade1=" + book_g[1] + "\r\n";
		ss += "KM_Grade2=" + book_g[2] + "\r\n";
		ss += "KM_Grade3=" + book_g[3] + "\r\n";
		ss += "KM_Grade4=" + book_g[4] + "\r\n";
		ss += "KM_Grade5=" + book_g[5] + "\r\n";
		ss += "User=" + book_org + "\r\n";

		ss += "MoneyCode=RMB\r\n";
		ss += "MoneyName=人民币\r\n";

		if (book_pztype)
			ss += "OnePz=1\r\n";
		else
			ss += "OnePz=0\r\n";

		ss += "NewRuler=1\r\n";

		return ss;
	}

	public String ParaCheck() {

		// The checks run in order and the first failure's message is returned; an empty string
		// means every check passed.
		if (book_name.equals("")) {
			return "帐套名称未输入";
		} else if (book_org.equals("")) {
			return "单位名称未输入";
		} else if (book_op1.equals("")) {
			return "操作员名称未输入";
		}

		int ww = 0;
		for (int ii = 0; ii < 6; ii++) {
			ww += book_g[ii];
		}

		// The default 4+3+3+3+2+0 = 15 passes; raising the sixth level to 1 gives 16 and is
		// rejected.
		if (ww > 15)
			return "科目级别长度之和大于规定的数：15";
		return "";
	}

	public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text", txt);
		startActivityForResult(intent1, 0);
	}

}
