/*
 * Shows a form for editing one subject (科目) record and returns the edited record to its caller.
 * The record arrives in the "Text" extra as CRLF-separated key=value lines with i_ keys.
 * ChangeText renames those keys to the form's captions, and the layout comes from the
 * set_subject.zpg asset. Touches are routed by the kind of control the View_Form reports as
 * selected: Edit controls open Edit_txt, whose reply returns through onActivityResult, and
 * CheckBoxes show or hide dependent fields. The 确定 button checks the form, converts it back with
 * TextChange and returns it with result code 2000.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;

public class Act_Subject_Set extends Activity {

	public ArrayList<String> lst;
	public View_Form view;

	DB_Struct fun = new DB_Struct();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// txt starts empty so that ChangeText is not handed null when the intent carries no
		// extras.
		String txt = "";
		String mode = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			txt = extras.getString("Text");
			mode = extras.getString("Mode");
		}

		// requestWindowFeature has to run before setContentView below, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不要标题

		view = new View_Form(this);

		String form = W_cli.getFromAssets(getResources(), "set_subject.zpg");
		// The layout is read first; SetText and the visibility and enable calls below then act on
		// the controls it defines.
		view.U_ReadFromText(form);

		txt = ChangeText(txt);
		view.SetText(txt);

		// 设置
		boolean bl = view.GetUnitChecked("CheckBox", "商品");
		// The unit label and edit are visible only while 商品 is checked, and the currency combo
		// only while 外币 is. onTouchEvent applies the same rule when either box is tapped, so both
		// places must change together.
		view.SetVisible("Label", "计量单位", bl);
		view.SetVisible("Edit", "计量单位", bl);

		bl = view.GetUnitChecked("CheckBox", "外币");
		view.SetVisible("ComboBox", "外币名称", bl);

		// Only a Mode of "Update" (any case) locks the 科目代码 edit; a missing Mode or any other
		// value leaves it editable.
		if ((mode != null) && (mode.equalsIgnoreCase("Update"))) {
			view.SetEnabled("Edit", "科目代码", false);
		}

		view.MoveButton_Add("确定");
		view.MoveButton_Add("取消");

		setContentView(view);
	}

	// 当传入的activity结束返回时的异步处理，data携带返回带的数据，
	// resultCode就是返回带的标志，requestCode就是传出的标志。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replies are told apart by resultCode rather than requestCode, and codes other than 2012
		// are ignored. The "" prefix turns a missing Edit extra into the string "null" instead of
		// null.
		switch (resultCode) {
		case 2012: { // 如果是Edit返回的
			Bundle b = data.getExtras();

			String edstr = "" + b.getString("Edit");

			view.SetEditText(edstr); // 调整到文字修改状态
			break;
		}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 获取当前选择的控件名
		String classname = view.GetSelectedClassName();

		// An Edit opens Edit_txt with the selected text; its reply comes back here with code 2012
		// and is written into the same selected edit.
		if (classname.equalsIgnoreCase("Edit")) {
			Intent intent = new Intent(Act_Subject_Set.this, Edit_txt.class);
			intent.putExtra("Edit", view.GetSelectedText());
			startActivityForResult(intent, 0);
		}

		else if (classname.equalsIgnoreCase("CheckBox")) {
			String txt = view.GetSelectedText();
			if (txt.equalsIgnoreCase("商品")) {
				boolean bl = view.GetUnitChecked(classname, txt);
				view.SetVisible("Label", "计量单位", bl);
				view.SetVisible("Edit", "计量单位", bl);
				view.RePaint();
			}

			else if (txt.equalsIgnoreCase("外币")) {
				boolean bl = view.GetUnitChecked(classname, txt);
				view.SetVisible("ComboBox", "外币名称", bl);
				view.RePaint();
			}
		}

		else if (classname.equalsIgnoreCase("Button")) {
			String txt = view.GetSelectedText();
			if (txt.equalsIgnoreCase("确定")) {
				String ss = view.GetText(); // 检查设置
				// Both 科目代码 and 科目名称 must be non-empty; the first empty one is reported and the
				// activity stays open. The target class on the result Intent plays no part in
				// setResult; only its Text extra reaches the caller.
				if (fun.v_in_text("科目代码", ss).equalsIgnoreCase("")) {
					W_cli.myToast(Act_Subject_Set.this, "科目代码不能为空");
				} else if (fun.v_in_text("科目名称", ss).equalsIgnoreCase("")) {
					W_cli.myToast(Act_Subject_Set.this, "科目名称不能为空");
				} else {
					ss = TextChange(ss);
					Intent intent = new Intent(Act_Subject_Set.this,
							Act_Subject.class);
					intent.putExtra("Text", ss);
					setResult(2000, intent); // 返回后更新科目信息
					finish();
				}
			} else if (txt.equalsIgnoreCase("取消")) {
				finish();
			}
		}

		// Every touch is reported as handled, whether or not a control acted on it.
		return true;
	}

	// 打开List信息
	public void Info(String txt) {
		// Any reply from Act_List goes to onActivityResult, where only code 2012 is acted on.
		Intent intent = new Intent(Act_Subject_Set.this, Act_List.class);
		intent.putExtra("Text", txt);
		startActivityForResult(intent, 0);
	}

	// 生成Form
	public String ChangeText(String txt) {
		// Each i_ line becomes its form caption with the same value; unknown keys are dropped and
		// order follows the input. i_zb and i_jd become checkbox flags: i_jd=借 gives 借方=1 while
		// any other value gives 贷方=1, and i_zb=多栏 gives 多栏式帐簿=1, otherwise 0.
		String ss = "";
		String ss1[] = txt.split("\r\n");
		String ssn, ssv;
		int ll = ss1.length;
		for (int ii = 0; ii < ll; ii++) {
			ssn = DB_Struct.Str_Left("=", ss1[ii]);
			ssv = DB_Struct.Str_Right("=", ss1[ii]);
			if (ssn.equalsIgnoreCase("i_kmno")) {
				ss += "科目代码=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_kmname")) {
				ss += "科目名称=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_zb")) {
				if (ssv.equalsIgnoreCase("多栏"))
					ss += "多栏式帐簿=1" + "\r\n";
				else
					ss += "多栏式帐簿=0" + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_jd")) {
				if (ssv.equalsIgnoreCase("借"))
					ss += "借方=1" + "\r\n";
				else
					ss += "贷方=1" + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blzc")) {
				ss += "现金流量=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blmode")) {
				ss += "结算=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blwl")) {
				ss += "往来单位=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blwb")) {
				ss += "外币=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blnum")) {
				ss += "商品=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blproj")) {
				ss += "项目=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_bldept")) {
				ss += "部门=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_blemp")) {
				ss += "员工=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_wb")) {
				ss += "外币名称=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("i_unit")) {
				ss += "计量单位=" + ssv + "\r\n";
			}
		}

		return ss;
	}

	// 生成科目信息
	public String TextChange(String txt) {
		// Reverses ChangeText for the captions it knows, except that 多栏式帐簿 and 借方 only set flags.
		// i_zb and i_jd are appended last and default to 三栏 and 贷. Example: 科目代码=1001 and 借方=1
		// yield i_kmno=1001, then i_zb=三栏, then i_jd=借.
		String ss = "";
		String ss1[] = txt.split("\r\n");
		String ssn, ssv;
		int ll = ss1.length;

		boolean blzb = false;
		boolean bljd = false;

		for (int ii = 0; ii < ll; ii++) {
			ssn = DB_Struct.Str_Left("=", ss1[ii]);
			ssv = DB_Struct.Str_Right("=", ss1[ii]);
			if (ssn.equalsIgnoreCase("科目代码")) {
				ss += "i_kmno=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("科目名称")) {
				ss += "i_kmname=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("多栏式帐簿")) {
				if (ssv.equalsIgnoreCase("1"))
					blzb = true; // 复选框值
			} else if (ssn.equalsIgnoreCase("借方")) {
				bljd = true; // 复选框值
			} else if (ssn.equalsIgnoreCase("现金流量")) {
				ss += "i_blzc=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("结算")) {
				ss += "i_blmode=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("往来单位")) {
				ss += "i_blwl=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("外币")) {
				ss += "i_blwb=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("商品")) {
				ss += "i_blnum=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("项目")) {
				ss += "i_blproj=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("部门")) {
				ss += "i_bldept=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("员工")) {
				ss += "i_blemp=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("外币名称")) {
				ss += "i_wb=" + ssv + "\r\n";
			} else if (ssn.equalsIgnoreCase("计量单位")) {
				ss += "i_unit=" + ssv + "\r\n";
			}
		}
		if (blzb)
			ss += "i_zb=多栏" + "\r\n";
		else
			ss += "i_zb=三栏" + "\r\n";

		if (bljd)
			ss += "i_jd=借" + "\r\n";
		else
			ss += "i_jd=贷" + "\r\n";

		return ss;
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are freed before super.onDestroy; view is set in onCreate, so this relies on
		// onCreate having finished.
		view.FreeBmp();
		super.onDestroy();
	}

}
