/*
 * Runs a screen for entering accounting vouchers. It picks one of three form layouts (general or
 * transfer, receipt, payment) and builds it as layout text for View_Form. Taps on cells and
 * buttons open editor activities or run voucher commands, and editors report back through
 * onActivityResult by result code, which feeds Proc_Change or Proc_App. Each grid row has a
 * parallel tab-separated string in DataApp whose columns follow DataField, so grid rows, DataApp
 * and DataField must stay aligned. Vouchers travel to and from W_cli.data as CRLF-separated
 * "Mode=", "MV=", "DF=" and "DV=" lines, which Get_Data produces and toGrid_Text parses.
 */
package com.android.mfin2012;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class Act_PZ extends Activity {
	public View_Form view;// 建立public变量时，必须在此申明，并且在最后释放（针对活动）

	/**
	 * Field names in order. A name's position is the tab column it occupies in every DataApp
	 * string and DV line, and toGrid_Text replaces the list with a loaded voucher's DF header.
	 */
	public List<String> DataField = new ArrayList<String>();
	/**
	 * One tab-separated string per grid row, at the same index as the row; the header line of
	 * receipt and payment vouchers is not stored here. Cleared for a new or loaded voucher.
	 */
	public List<String> DataApp = new ArrayList<String>();

	/**
	 * Voucher number as text; the marker "自动" means not yet numbered and makes Get_Data force Add
	 * mode.
	 */
	public String Str_PZH = "自动";
	/**
	 * Either "Add" or "Update", written as the first line of the saved text.
	 */
	public String Mode = "Add";
	/**
	 * Signer values come from a loaded voucher's MV lines (i_make, i_chk, i_rec, i_app, i_out,
	 * i_manage). Get_Data writes back Str_ZD, Str_SH, Str_JZ, Str_CN and Str_ZG, and uses the
	 * operator when Str_ZD is empty.
	 */
	public String Str_ZD = "";
	public String Str_SH = "";
	public String Str_JZ = "";
	public String Str_PzNum = "";
	public String Str_CN = "";
	public String Str_ZG = "";

	/**
	 * True for the receipt and payment layouts, where one header account in i_mainkmno carries the
	 * counter-entry for all grid rows. It changes both validation and the saved DV layout.
	 */
	public boolean blkm = false;
	/**
	 * Number part of i_mainkmno, refreshed by CheckError and Get_Data.
	 */
	public String Str_KmNo = "";
	public String Title = "记帐凭证";

	/**
	 * Highest voucher number for the current type and period as reported by MaxPZH, defaulting to
	 * 0. It bounds next and last navigation and sets the number of a new voucher.
	 */
	public int MAX_PZH = 0;
	public int Cur_PZH = 1;
	public String PZ_Type = "0"; // 0为记帐/转帐凭证 1为收款凭证 2为付款凭证
	public String PZ_Period = "2";

	/**
	 * Grid row whose auxiliary data is being edited in Act_PZ_App. It stays -1 until Bn_App picks
	 * a row, and Proc_App ignores results while it is negative.
	 */
	public int App_Row = -1;

	DB_Struct fun = new DB_Struct();
	public int PZ_Form_Type = 0; // 0为默认的记帐凭证状态 1为S 2为F 3为转帐凭证
	public ArrayList<String> lst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults come from W_cli; extras from the caller override the period, type and voucher
		// number.
		PZ_Period = String.valueOf(W_cli.SYS_Period);
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			String ss = b.getString("PZ_Period");
			if (ss != null) {
				PZ_Period = ss;
			}
			ss = b.getString("PZ_Type");
			if (ss != null) {
				PZ_Type = ss;
				PZ_Form_Type = fun.vi(ss);
				// With SYS_OnePZ on, the title stays general here, though Select_PZ_Form later
				// resets Title from PZ_Form_Type. With it off, form type 0 is switched to the
				// transfer layout (3).
				if (W_cli.SYS_OnePZ) {
					Title = "记帐凭证";
				} else {
					if (ss.equalsIgnoreCase("1")) {
						Title = "收款凭证";
					} else if (ss.equalsIgnoreCase("2")) {
						Title = "付款凭证";
					} else {
						Title = "转帐凭证";
					}
					if (PZ_Form_Type == 0) {
						PZ_Form_Type = 3;
					}
				}
			}
			// A supplied voucher number opens that voucher for editing instead of a blank one.
			ss = b.getString("PZH");
			if (ss != null) {
				Str_PZH = ss;
				Mode = "Update";
			}

		}
		// The order fixes the column indices noted at the right. It must be filled before the form
		// is built or a voucher loaded, because toGrid_Text, Get_Data and Proc_App look up
		// positions here.
		DataField.add("i_mem"); // 0
		DataField.add("i_kmno"); // 1
		DataField.add("i_km"); // 2
		DataField.add("i_j"); // 3
		DataField.add("i_d"); // 4
		DataField.add("i_wb"); // 5
		DataField.add("i_x"); // 6
		DataField.add("i_cli"); // 7
		DataField.add("i_mode"); // 8
		DataField.add("i_modeno"); // 9
		DataField.add("i_wareno"); // 10
		DataField.add("i_num"); // 11
		DataField.add("i_price"); // 12
		DataField.add("i_assetno"); // 13
		DataField.add("i_deptno"); // 14
		DataField.add("i_empno"); // 15
		DataField.add("i_projno"); // 16
		DataField.add("i_warename"); // 17
		DataField.add("i_cliname"); // 18
		DataField.add("i_projname"); // 19
		DataField.add("i_assetname"); // 20
		DataField.add("i_deptname"); // 21
		DataField.add("i_empname"); // 22

		// Android requires window features to be requested before content is set, so this call
		// precedes setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		view = new View_Form(this);

		// Button labels double as commands: onTouchEvent compares the selected button's text
		// against these exact strings.
		view.MoveButton_Add("新录入");
		view.MoveButton_Add("保存");
		view.MoveButton_Add("加一行");
		view.MoveButton_Add("第一张");
		view.MoveButton_Add("上一张");
		view.MoveButton_Add("下一张");
		view.MoveButton_Add("最后一张");
		view.MoveButton_Add("辅助核算");
		view.MoveButton_Add("关闭");

		// For example, 12 saved vouchers give MAX_PZH 12, and the empty form shows number 13.
		MAX_PZH = fun.StrToIntDef(W_cli.data.MaxPZH(PZ_Type, PZ_Period), 0);

		Select_PZ_Form(7, MAX_PZH + 1);

		// Only a positive voucher number loads an existing voucher. GetPZB is used because the
		// view is not yet attached and needs no repaint.
		int pzh = fun.vi(Str_PZH);
		if (pzh > 0) {
			Cur_PZH = pzh;
			GetPZB(Cur_PZH);
		}

		// This runs after any load, so the displayed i_make shows the current operator even for a
		// loaded voucher, while Str_ZD keeps the loaded value.
		view.SetV("i_make", W_cli.SYS_Operator);

		setContentView(view);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b;
		String edstr;
		switch (resultCode) {
		case 2012:
			b = data.getExtras();
			edstr = b.getString("Edit") + ""; // + "" 代表转成字符串
			Proc_Change(edstr);
			break;
		case 2013:
			b = data.getExtras();
			String KmNo = b.getString("Kmno");
			String Km = b.getString("Km");
			Proc_Change(KmNo + "-" + Km);
			break;
		case 2014:

			String txt = data.getExtras().getString("Text");
			Proc_App(txt);
			break;
		}
	}

	/**
	 * Writes "name=value" lines from the auxiliary editor into the DataApp string of App_Row. For
	 * example, "i_num=5" sets column 11; names not found in DataField are skipped.
	 */
	public void Proc_App(String txt) {
		if (App_Row < 0)
			return;

		String ss[] = txt.split("\r\n");
		int sz = ss.length;

		String apptxt = fun.ls(DataApp, App_Row);
		for (int ii = 0; ii < sz; ii++) {
			String ssn = DB_Struct.Str_Left("=", ss[ii]);
			String ssv = DB_Struct.Str_Right("=", ss[ii]);
			int idx = fun.Str_In_List_Idx(ssn, DataField);
			if (idx >= 0) {
				apptxt = fun.TabStrSet(apptxt, idx, ssv);
			}

		}
		fun.ls_set(DataApp, App_Row, apptxt);
	}

	/**
	 * Puts the edited text into the selected control, then runs the column's Change command only
	 * if the text changed. Commands are matched case-insensitively, so the layouts' "PZ_Clear_d",
	 * "PZ_Clear_j" and "PZ_Balance" reach these branches.
	 */
	public void Proc_Change(String edstr) {
		String oldstr = view.GetSelectedText();
		view.SetEditText(edstr);
		if (oldstr.equalsIgnoreCase(edstr)) {
			return;
		}

		String str = view.GetChangeStr();
		// Entering a credit amount (column Change=PZ_Clear_j) blanks the debit, and the reverse
		// holds for a debit, so each row keeps one side.
		if (str.equalsIgnoreCase("PZ_CLEAR_J")) {
			view.Grid_SetV("i_j", "");
			view.RePaint();
		} else if (str.equalsIgnoreCase("PZ_CLEAR_D")) {
			view.Grid_SetV("i_d", "");
			view.RePaint();
		} else if (str.equalsIgnoreCase("PZ_BALANCE")) {
			double aa1 = view.Grid_FieldSum_ButRow("i_j");
			double aa2 = view.Grid_FieldSum_ButRow("i_d");
			aa1 = Math.round((aa1 - aa2) * 100) / 100.0;
			if (aa1 >= 0) {
				view.Grid_SetV("i_d", fun.DoubleToStr(aa1));
			} else {
				view.Grid_SetV("i_j", fun.DoubleToStr(-aa1));
			}
			view.RePaint();
		}
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String classname = view.GetSelectedClassName();
		if (classname.equalsIgnoreCase("Edit")
				|| classname.equalsIgnoreCase("GridUnit")) {
			String com1 = view.GetSelectedCommandStr();
			// With no command string, the edit type picks the editor: num, list, date, or plain
			// text. The memo_list and kmno_list commands open the memo and subject pickers.
			if (com1.equalsIgnoreCase("")) {
				String edtype = view.GetSelectedEditType();
				String txt = view.GetSelectedText();
				if (edtype.equalsIgnoreCase("num")) {
					Intent intent1 = new Intent(this, Edit_txt.class);
					intent1.putExtra("Edit", txt);
					intent1.putExtra("InputType", "Num");
					this.startActivityForResult(intent1, 0);
				} else if (edtype.equalsIgnoreCase("list")) {
					Intent intent1 = new Intent(this, Edit_list.class);
					this.startActivityForResult(intent1, 0);
				} else if (edtype.equalsIgnoreCase("date")) {
					Intent intent1 = new Intent(this, Edit_date.class);
					intent1.putExtra("Edit", txt);
					this.startActivityForResult(intent1, 0);
				} else {
					Intent intent1 = new Intent(this, Edit_txt.class);
					intent1.putExtra("Edit", txt);
					intent1.putExtra("InputType", "0");
					this.startActivityForResult(intent1, 0);
				}
			} else if (com1.equalsIgnoreCase("memo_list")) {
				Intent intent1 = new Intent(this, Act_Memo.class);
				this.startActivityForResult(intent1, 0);
			} else if (com1.equalsIgnoreCase("kmno_list")) {
				Intent intent1 = new Intent(this, Act_Subject.class);
				this.startActivityForResult(intent1, 0);
			}
		} else if (classname.equalsIgnoreCase("Button")) {
			String txt = view.GetSelectedText();

			// "确定" returns the view text to the caller with result code 2000 and closes.
			if (txt.equalsIgnoreCase("确定")) {
				String ss = view.GetText();
				Intent intent1 = new Intent(this, Act_Subject.class);
				intent1.putExtra("Text", ss);
				this.setResult(2000, intent1);
				this.finish();
			} else if (txt.equalsIgnoreCase("关闭")) {
				this.finish();
			} else if (txt.equalsIgnoreCase("加一行")) {
				view.Grid_AddRow();
			} else if (txt.equalsIgnoreCase("新录入")) {
				Bn_NewPZ();
			} else if (txt.equalsIgnoreCase("保存")) {
				// Saving is refused when the voucher's period is closed and for a voucher that
				// already has a reviewer in i_chk.
				if (W_cli.data.PeriodStop(fun.vi(PZ_Period))) {
					W_cli.myToast(this, "本期已封帐！");
				} else {
					String cc = view.GetV("i_chk");
					if (!cc.equals("")) {
						W_cli.myToast(this, "已复核的凭证，不能保存");
					} else {

						// In blOnlyLook mode, saving stops once the type and period already hold
						// 10 vouchers or the grid has 10 or more valid rows. MAX_PZH is re-read
						// first if it is 0 or less.
						if (W_cli.blOnlyLook) {
							if (MAX_PZH <= 0)
								MAX_PZH = fun.StrToIntDef(W_cli.data
										.MaxPZH(PZ_Type, PZ_Period), 0);
							if (MAX_PZH >= 10) {
								W_cli.myToast(this, "已超过试用规定的数量");
								return true;
							}
							if (view.Grid_Valid_RowCount() >= 10) {
								W_cli.myToast(this, "试用版不能做超过10行的凭证");
								return true;
							}
						}

						// CheckError returns "" when the voucher is valid; otherwise its message
						// is shown and nothing is saved. After saving, MAX_PZH is refreshed before
						// Bn_NewPZ so the new form gets the next number.
						String ss = this.CheckError();
						if (ss.equals("")) {
							ss = this.Get_Data();
							W_cli.data.SavePZ(PZ_Type, PZ_Period, ss);
							MAX_PZH = fun.StrToIntDef(W_cli.data.MaxPZH(PZ_Type,
									PZ_Period), 0);
							this.Bn_NewPZ();
						} else {
							W_cli.myToast(this, ss);
						}
					}
				}
			} else if (txt.equalsIgnoreCase("第一张")) {
				// First and last jump to 1 and to MAX_PZH.
				Cur_PZH = 1;
				this.GetPZ(Cur_PZH);
			} else if (txt.equalsIgnoreCase("上一张")) {
				// Previous and next step from the number shown in i_pzh, not from Cur_PZH, and
				// stay within 1..MAX_PZH.
				String ss = view.GetV("i_pzh");
				Cur_PZH = fun.vi(ss);
				if (Cur_PZH > 1) {
					--Cur_PZH;
					this.GetPZ(Cur_PZH);
				}
			} else if (txt.equalsIgnoreCase("下一张")) {
				String ss = view.GetV("i_pzh");
				Cur_PZH = fun.vi(ss);
				if (Cur_PZH < MAX_PZH) {
					++Cur_PZH;
					this.GetPZ(Cur_PZH);
				}
			} else if (txt.equalsIgnoreCase("最后一张")) {
				Cur_PZH = MAX_PZH;
				this.GetPZ(Cur_PZH);
			} else if (txt.equalsIgnoreCase("辅助核算")) {
				this.Bn_App();
			}

		}
		return true;
	}

	/**
	 * Resets to an unnumbered Add voucher. It clears per-row auxiliary data and signers, rebuilds
	 * a 7-row form numbered MAX_PZH+1, and records the operator as maker.
	 */
	public void Bn_NewPZ() {
		Str_PZH = "自动";
		Mode = "Add";
		DataApp.clear();

		Select_PZ_Form(7, MAX_PZH + 1);

		view.SetV("i_make", W_cli.SYS_Operator);

		Str_ZD = W_cli.SYS_Operator;
		Str_SH = "";
		Str_JZ = "";
		Str_PzNum = "";
		Str_CN = "";
		Str_ZG = "";

		view.RePaint();
	}

	/**
	 * Loads voucher pzh. The grid gets two spare rows beyond the stored DV lines, with at least 7:
	 * 3 lines give 7 rows and 8 lines give 10. The form is built with number 0, and the stored
	 * i_pzh MV line fills in the real number.
	 */
	public void GetPZ(int pzh) {
		String ss = W_cli.data.GetPZ(String.valueOf(pzh), PZ_Type, PZ_Period);
		int rows = this.toGrid_Rows(ss);
		rows = rows + 2;
		if (rows < 7)
			rows = 7;
		Select_PZ_Form(rows, 0);
		this.toGrid_Text(ss);

		Mode = "Update";
		view.RePaint();
	}

	/**
	 * Same load as GetPZ without the repaint, for use before the view is on screen.
	 */
	public void GetPZB(int pzh) {
		String ss = W_cli.data.GetPZ(String.valueOf(pzh), PZ_Type, PZ_Period);
		int rows = this.toGrid_Rows(ss);
		rows = rows + 2;
		if (rows < 7)
			rows = 7;
		Select_PZ_Form(rows, 0);
		this.toGrid_Text(ss);

		Mode = "Update";
	}

	/**
	 * Parses saved voucher text. A DF line resets DataField and the column indices, so it must
	 * come before the DV lines. In blkm mode the first DV line is the header account: it fills
	 * i_mainkmno, and its memo is used for row 0 if that row has none. Every other DV line becomes
	 * a grid row and a DataApp entry, and zero amounts show as blank. MV lines set form fields and
	 * the matching signer fields.
	 */
	public void toGrid_Text(String txt) {
		String temem = "";
		view.Grid_Clear();
		DataApp.clear();
		int row = 0;
		String ss[] = txt.split("\r\n");
		int sz = ss.length;
		int idx_mem = 0;
		int idx_km = 0;
		int idx_kmno = 0;
		int idx_j = 0;
		int idx_d = 0;

		boolean bl = false;
		if (blkm)
			bl = true;
		for (int ii = 0; ii < sz; ii++) {
			String ssn = DB_Struct.Str_Left("=", ss[ii]);
			String ssv = DB_Struct.Str_Right("=", ss[ii]);

			if (ssn.equalsIgnoreCase("DF")) {
				fun.TabStrToList(ssv, DataField);
				idx_mem = fun.Str_In_List_Idx("i_mem", DataField);
				idx_kmno = fun.Str_In_List_Idx("i_kmno", DataField);
				idx_km = fun.Str_In_List_Idx("i_km", DataField);
				idx_j = fun.Str_In_List_Idx("i_j", DataField);
				idx_d = fun.Str_In_List_Idx("i_d", DataField);
			} else if (ssn.equalsIgnoreCase("DV")) {
				if (bl) {
					bl = false;
					String ss1 = fun.TabStr(ssv, idx_kmno) + "-"
							+ fun.TabStr(ssv, idx_km);
					view.SetV("i_mainkmno", ss1);
					temem = fun.TabStr(ssv, idx_mem);
				} else {

					DataApp.add(ssv);

					String ss1 = fun.TabStr(ssv, idx_mem);
					if (ss1.equals("")) {
						if (row == 0)
							ss1 = temem;
					}
					view.Grid_SetV(row, "i_mem", ss1);

					ss1 = fun.TabStr(ssv, idx_kmno) + "-"
							+ fun.TabStr(ssv, idx_km);
					view.Grid_SetV(row, "i_kmno", ss1);
					ss1 = fun.TabStr(ssv, idx_j);
					if (fun.StrToFloatDef(ss1, 0) == 0) {
						view.Grid_SetV(row, "i_j", "");
					} else {
						view.Grid_SetV(row, "i_j", ss1);
					}

					ss1 = fun.TabStr(ssv, idx_d);
					if (fun.StrToFloatDef(ss1, 0) == 0) {
						view.Grid_SetV(row, "i_d", "");
					} else {
						view.Grid_SetV(row, "i_d", ss1);
					}
					row += 1;

				}

			} else if (ssn.equalsIgnoreCase("MV")) {
				// The value part is split again into a form field name and its value, such as
				// "i_chk=name".
				String ss1 = DB_Struct.Str_Left("=", ssv);
				String ss2 = DB_Struct.Str_Right("=", ssv);
				view.SetV(ss1, ss2);
				if (ss1.equalsIgnoreCase("i_pzh")) {
					Str_PZH = ss2;
				} else if (ss1.equalsIgnoreCase("i_make")) {
					if (ss2.equals(""))
						Str_ZD = W_cli.SYS_Operator;
					else
						Str_ZD = ss2;
				} else if (ss1.equalsIgnoreCase("i_chk")) {
					Str_SH = ss2;
				} else if (ss1.equalsIgnoreCase("i_rec")) {
					Str_JZ = ss2;
				} else if (ss1.equalsIgnoreCase("i_app")) {
					Str_PzNum = ss2;
				} else if (ss1.equalsIgnoreCase("i_out")) {
					Str_CN = ss2;
				} else if (ss1.equalsIgnoreCase("i_manage")) {
					Str_ZG = ss2;
				}
			}
		}
		return;
	}

	/**
	 * Counts DV lines only; header lines plus 3 DV lines give 3.
	 */
	public int toGrid_Rows(String txt) {
		int row = 0;
		String ss[] = txt.split("\r\n");
		int sz = ss.length;
		for (int ii = 0; ii < sz; ii++) {
			String ssn = DB_Struct.Str_Left("=", ss[ii]);
			if (ssn.equalsIgnoreCase("DV"))
				row += 1;
		}
		return row;
	}

	/**
	 * Shows txt in Act_List.
	 */
	public void Info(String txt) {
		Intent intent1 = new Intent(this, Act_List.class);
		intent1.putExtra("Text", txt);
		this.startActivityForResult(intent1, 0);
	}

	public String GetText() { // 返回有效分录的摘要、科目、借贷金额

		// A row with memo "sale", account "1001-Cash" and debit 500 yields
		// "sale\t1001\t500.0\t0.0\r\n". Rows without an account number are skipped.
		String txt = "";
		int nn = view.Grid_Valid_RowCount();
		for (int ii = 0; ii < nn; ii++) {
			String mem = view.Grid_GetV(ii, "i_mem");
			String kmno = view.Grid_GetV(ii, "i_kmno");
			kmno = DB_Struct.Str_Left("-", kmno);
			double aaj = view.Grid_GetN(ii, "i_j");
			double aad = view.Grid_GetN(ii, "i_d");
			if (!kmno.equals(""))
				txt = txt + mem + "\t" + kmno + "\t" + String.valueOf(aaj)
						+ "\t" + String.valueOf(aad) + "\r\n";
		}
		return txt;
	}

	/**
	 * Serialises the form for SavePZ. The output is a Mode line, MV header lines, and a DF line of
	 * DataField without i_km. Then comes an optional header DV line, and one DV line per grid row
	 * that has an account. Returns "" when there is nothing to save: no rows in blkm mode, or
	 * fewer than two otherwise.
	 */
	public String Get_Data() {
		if (Str_PZH.equalsIgnoreCase("自动"))
			Mode = "Add";
		String Result = "";
		String s = "";

		if (Str_ZD.equals(""))
			Str_ZD = W_cli.SYS_Operator;
		s = s + "Mode=" + Mode + "\r\n";
		s = s + "MV=i_pzh=" + Str_PZH + "\r\n";
		s = s + "MV=i_Date=" + view.GetV("i_date") + "\r\n";
		s = s + "MV=i_make=" + Str_ZD + "\r\n";
		s = s + "MV=i_chk=" + Str_SH + "\r\n";
		s = s + "MV=i_rec=" + Str_JZ + "\r\n";
		s = s + "MV=i_app=" + view.GetV("i_app") + "\r\n";
		s = s + "MV=i_out=" + Str_CN + "\r\n";
		s = s + "MV=i_manage=" + Str_ZG + "\r\n";

		int idx = fun.Str_In_List_Idx("i_kmno", DataField);
		int idx_j = fun.Str_In_List_Idx("i_j", DataField);
		int idx_d = fun.Str_In_List_Idx("i_d", DataField);
		int idx_mem = fun.Str_In_List_Idx("i_mem", DataField);
		int idx_km = fun.Str_In_List_Idx("i_km", DataField);

		String s1 = "";
		String ssjd = "";
		// Dropping i_km shifts every later column left by one. With the default order i_km is 2,
		// so i_j moves from 3 to 2 and i_d from 4 to 3, while i_mem 0 and i_kmno 1 stay put.
		if (idx_mem > idx_km)
			idx_mem = idx_mem - 1;
		if (idx > idx_km)
			idx = idx - 1;
		if (idx_j > idx_km)
			idx_j = idx_j - 1;
		if (idx_d > idx_km)
			idx_d = idx_d - 1;
		for (int jj = 0; jj < DataField.size(); jj++) {
			if (jj != idx_km) {
				s1 = s1 + DataField.get(jj) + "\t";
				// In blkm mode a header DV template is built alongside: every column is empty
				// except the account column, which holds the main account number.
				if (blkm) {
					Str_KmNo = view.GetV("i_mainkmno");
					Str_KmNo = DB_Struct.Str_Left("-", Str_KmNo);
					if (jj == idx) {
						ssjd = ssjd + Str_KmNo + "\t";
					} else {
						ssjd = ssjd + "\t";
					}
				}
			}
		}
		s = s + "DF=" + s1 + "\r\n";
		double jall = 0;
		double dall = 0;
		int cot = 0;
		String sv = "";
		String jdmem = "";
		int nn = view.Grid_Valid_RowCount();
		// The totals cover every valid row, including rows without an account, and feed the header
		// line.
		for (int ii = 0; ii < nn; ii++) {
			String mem = view.Grid_GetV(ii, "i_mem");
			if (jdmem.equals(""))
				jdmem = mem;
			String kmno = view.Grid_GetV(ii, "i_kmno");
			kmno = DB_Struct.Str_Left("-", kmno);
			double aaj = view.Grid_GetN(ii, "i_j");
			double aad = view.Grid_GetN(ii, "i_d");
			jall += aaj;
			dall += aad;

			if (!kmno.equals("")) {
				s1 = "";
				s1 = fun.TabStrSet(s1, idx_mem, mem);
				s1 = fun.TabStrSet(s1, idx, kmno);
				s1 = fun.TabStrSet(s1, idx_j, String.valueOf(aaj));
				s1 = fun.TabStrSet(s1, idx_d, String.valueOf(aad));

				// The remaining columns are copied from this row's DataApp string, each moved to
				// its shifted position.
				String ss = fun.ls(DataApp, ii);
				for (int jj = 0; jj < DataField.size(); jj++) {
					if (jj == idx_km || jj == idx || jj == idx_j || jj == idx_d
							|| jj == idx_mem) {
						continue;
					}
					int jj1 = jj;
					if (jj > idx_km)
						jj1 = jj1 - 1;
					s1 = fun.TabStrSet(s1, jj1, fun.TabStr(ss, jj));
				}
				sv = sv + "DV=" + s1 + "\r\n";
				cot += 1;
			}
		}
		// The header line carries the opposite side. A receipt voucher puts the credit total in
		// its debit column, and a payment voucher puts the debit total in its credit column; both
		// use the first non-empty memo.
		if (blkm) {
			ssjd = fun.TabStrSet(ssjd, idx_mem, jdmem);
			if (Title.equalsIgnoreCase("收款凭证")) {
				ssjd = fun.TabStrSet(ssjd, idx_j, String.valueOf(dall));
			} else {
				ssjd = fun.TabStrSet(ssjd, idx_d, String.valueOf(jall));
			}
			if (cot > 0)
				Result = s + "DV=" + ssjd + "\r\n" + sv;
		} else {
			if (cot > 1)
				Result = s + sv;
		}

		return Result;
	}

	/**
	 * Builds the general (zz false) or transfer (zz true) layout text for U_ReadFromTextB; the two
	 * differ only in colour and title. The grid has row rows and four columns. ComStr names the
	 * command onTouchEvent routes, Change names the command Proc_Change runs, and v= presets a
	 * value such as the voucher number.
	 */
	public void PZ_Form(boolean zz, int row, int pzh) {
		String txt = "";
		if (zz) {
			txt = txt + "Color=20,110,120" + "\r\n";
			txt = txt + "Br" + "\r\n";
			txt = txt + "Label=转  帐  凭  证,wd=0,al=1,sz=16" + "\r\n";
		} else {
			txt = txt + "Color=20,0,120" + "\r\n";
			txt = txt + "Br" + "\r\n";
			txt = txt + "Label=记  帐  凭  证,wd=0,al=1,sz=16" + "\r\n";
		}

		txt = txt + "Br" + "\r\n";
		txt = txt + "Edit=凭证号=i_pzh,en=0,bd=0,v=" + String.valueOf(pzh)
				+ ",wd=5" + "\r\n";
		txt = txt + "Edit=日期=i_date,ed=date,bd=0,v=" + fun.NowStr()
				+ "\r\n";
		txt = txt + "Edit=附单据=i_app,bd=0,wd=3" + "\r\n";
		txt = txt + "Grid=" + String.valueOf(row) + ",4" + "\r\n";
		txt = txt + "Col=摘要=i_mem,al=1,ComStr=memo_list,wd=9,Sum=合计"
				+ "\r\n";
		txt = txt
				+ "Col=会计科目=i_kmno,Ed=List,ComStr=kmno_list,Change=PZ_Balance,wd=19"
				+ "\r\n";
		txt = txt + "Col=借方金额=i_j,Ed=num,wd=9,Change=PZ_Clear_d,al=2,Sum=1"
				+ "\r\n";
		txt = txt + "Col=贷方金额=i_d,Ed=num,wd=9,Change=PZ_Clear_j,al=2,Sum=1"
				+ "\r\n";
		txt = txt + "Edit=制单=i_make,wd=5,bd=0,en=0" + "\r\n";
		txt = txt + "Edit=复核=i_chk,wd=5,bd=0,en=0" + "\r\n";

		view.U_ReadFromTextB(txt);
	}

	/**
	 * Receipt layout: a debit header account in i_mainkmno and a three-column grid whose only
	 * amount column is credit (i_d).
	 */
	public void PZ_Form_S(int row, int pzh) {
		String txt = "";

		txt = txt + "Color=Red" + "\r\n";

		txt = txt + "Br" + "\r\n";
		txt = txt + "Label=收  款  凭  证,wd=0,al=1,sz=16" + "\r\n";

		txt = txt + "Br" + "\r\n";
		txt = txt + "Edit=凭证号=i_pzh,en=0,bd=0,v=" + String.valueOf(pzh)
				+ ",wd=5" + "\r\n";
		txt = txt + "Edit=日期=i_date,ed=date,bd=0,v=" + fun.NowStr()
				+ "\r\n";
		txt = txt + "Edit=附单据=i_app,bd=0,wd=3" + "\r\n";
		txt = txt + "Br" + "\r\n";
		txt = txt + "Edit=借方科目=i_mainkmno,bd=0,ComStr=kmno_list,wd=20"
				+ "\r\n";

		txt = txt + "Grid=" + String.valueOf(row) + ",3" + "\r\n";
		txt = txt + "Col=摘要=i_mem,al=1,ComStr=memo_list,wd=9,Sum=合计"
				+ "\r\n";
		txt = txt
				+ "Col=会计科目=i_kmno,Ed=List,ComStr=kmno_list,Change=PZ_Balance,wd=19"
				+ "\r\n";
		txt = txt + "Col=金    额=i_d,Ed=num,wd=9,Change=PZ_Clear_j,al=2,Sum=1"
				+ "\r\n";
		txt = txt + "Edit=制单=i_make,wd=5,bd=0,en=0" + "\r\n";
		txt = txt + "Edit=复核=i_chk,wd=5,bd=0,en=0" + "\r\n";

		view.U_ReadFromTextB(txt);
	}

	/**
	 * Payment layout: the mirror of the receipt one, with a credit header account and only the
	 * debit column i_j.
	 */
	public void PZ_Form_F(int row, int pzh) {
		String txt = "";

		txt = txt + "Color=BLUE" + "\r\n";

		txt = txt + "Br" + "\r\n";
		txt = txt + "Label=付  款  凭  证,wd=0,al=1,sz=16" + "\r\n";

		txt = txt + "Br" + "\r\n";
		txt = txt + "Edit=凭证号=i_pzh,en=0,bd=0,v=" + String.valueOf(pzh)
				+ ",wd=5" + "\r\n";
		txt = txt + "Edit=日期=i_date,ed=date,bd=0,v=" + fun.NowStr()
				+ "\r\n";
		txt = txt + "Edit=附单据=i_app,bd=0,wd=3" + "\r\n";
		txt = txt + "Br" + "\r\n";
		txt = txt + "Edit=贷方科目=i_mainkmno,bd=0,ComStr=kmno_list,wd=20"
				+ "\r\n";

		txt = txt + "Grid=" + String.valueOf(row) + ",3" + "\r\n";
		txt = txt + "Col=摘要=i_mem,al=1,ComStr=memo_list,wd=9,Sum=合计"
				+ "\r\n";
		txt = txt
				+ "Col=会计科目=i_kmno,Ed=List,ComStr=kmno_list,Change=PZ_Balance,wd=19"
				+ "\r\n";
		txt = txt + "Col=金    额=i_j,Ed=num,wd=9,Change=PZ_Clear_d,al=2,Sum=1"
				+ "\r\n";
		txt = txt + "Edit=制单=i_make,wd=5,bd=0,en=0" + "\r\n";
		txt = txt + "Edit=复核=i_chk,wd=5,bd=0,en=0" + "\r\n";

		view.U_ReadFromTextB(txt);
	}

	/**
	 * Returns the first problem found as a message, or "" if the voucher can be saved. Without a
	 * header account, debit and credit totals must match exactly, so 100 against 90 yields the
	 * imbalance message. With a header account, i_mainkmno must hold an account number.
	 */
	public String CheckError() {
		String Result = "";
		if (!blkm) {
			double aaj = view.Grid_FieldSum_But("i_j", -1);
			double aad = view.Grid_FieldSum_But("i_d", -1);
			if (aaj != aad) {
				String ss1 = "借贷不平衡[借:" + String.valueOf(aaj) + "][贷:"
						+ String.valueOf(aad) + "]";
				return ss1;
			}
		}

		if (blkm) {
			Str_KmNo = view.GetV("i_mainkmno");
			Str_KmNo = DB_Struct.Str_Left("-", Str_KmNo);
			if (Str_KmNo.equals("")) {
				if (Title.equalsIgnoreCase("收款凭证"))
					return "没有借方科目";
				else
					return "没有贷方科目";
			}
		}

		int rows = 0;
		int zyrows = 0;
		int jderr = 0;
		int nn = view.Grid_Valid_RowCount();
		// Only rows with an account number count, and such a row also needs the name part after
		// '-', which the subject picker supplies. jderr keeps the last row, numbered from 1, that
		// has both amounts.
		for (int ii = 0; ii < nn; ii++) {
			String kmno = view.Grid_GetV(ii, "i_kmno");
			String sskm = DB_Struct.Str_Right("-", kmno);
			kmno = DB_Struct.Str_Left("-", kmno);
			if (!kmno.equals("")) {
				rows += 1;
				String mem = view.Grid_GetV(ii, "i_mem");
				if (!mem.equals(""))
					zyrows += 1;
				if (sskm.equals(""))
					return kmno + " 不是明细科目或科目不存在";

				double aaj = view.Grid_GetN(ii, "i_j");
				double aad = view.Grid_GetN(ii, "i_d");
				if (aaj != 0 && aad != 0) {
					jderr = ii + 1;
				}
			}
		}

		// The remaining checks run in this order: some row exists, at least two rows unless blkm,
		// at least one memo, then the both-sides check unless blkm.
		if (rows == 0)
			return "没有内容";
		if (rows < 2 && !blkm)
			return "分录最少应有两行";
		if (zyrows < 1)
			return "至少应该有一行填写摘要";

		if (jderr > 0 && !blkm) {
			return "第 " + String.valueOf(jderr) + " 行借贷两方都有数据";
		}

		return Result;
	}

	/**
	 * Reads the column named fieldname from one DataApp string, using the field's position in
	 * DataField.
	 */
	public String Get_App_V(String apptxt, String fieldname) {
		int idx = fun.Str_In_List_Idx(fieldname, DataField);
		return fun.TabStr(apptxt, idx);
	}

	/**
	 * Opens the auxiliary-accounting editor for the current grid row, using Grid_Row minus one as
	 * the zero-based index. The subject flags from GetSubjectOne decide which field groups appear,
	 * each prefilled from the row's DataApp string. Nothing opens when the row has no account or
	 * no flag is set, though App_Row is already set once an account is present.
	 */
	public void Bn_App() {

		int row = view.Grid_Row - 1;
		if (row >= 0) {
			String kmno = view.Grid_GetV(row, "i_kmno");
			kmno = DB_Struct.Str_Left("-", kmno);
			if (!kmno.equals("")) {

				String[] ss = W_cli.data.GetSubjectOne(kmno).split(
						"\r\n");

				String apptxt = fun.ls(DataApp, row);
				App_Row = row;
				int sz = ss.length;
				String txt = "";

				for (int ii = 0; ii < sz; ii++) {
					String ssn = DB_Struct.Str_Left("=", ss[ii]);
					String ssv = DB_Struct.Str_Right("=", ss[ii]);
					// Each flag line "i_bl...=1" adds one group of fields ending in a line break.
					// The field names match DataField so Proc_App can write the results back.
					if (ssn.equalsIgnoreCase("i_blmode")) {
						if (ssv.equalsIgnoreCase("1")) {

							String ss1 = Get_App_V(apptxt, "i_mode");
							String ss2 = Get_App_V(apptxt, "i_modeno");
							txt = txt
									+ "Edit=结算方式=i_mode,wd=6,ComStr=Mode_List,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=结算号=i_modeno,wd=6,v=" + ss2
									+ "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blwb")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_wb");
							String ss2 = Get_App_V(apptxt, "i_x");
							txt = txt + "Edit=外币=i_wb,ed=num,wd=6,v=" + ss1
									+ "\r\n";
							txt = txt + "Edit=汇率=i_x,ed=num,wd=6,v=" + ss2
									+ "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blnum")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_wareno");
							String ss2 = Get_App_V(apptxt, "i_num");
							String ss3 = Get_App_V(apptxt, "i_warename");
							txt = txt + "Edit=商品编号=i_wareno,wd=6,ComStr=Ware_List,v="+ ss1 + "\r\n";
							txt = txt + "Edit=数量=i_num,wd=6,v=" + ss2 + "\r\n";
							txt = txt+ "Edit=名称=i_warename,wd=12,en=0,v=" + ss3 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blwl")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_cli");
							String ss2 = Get_App_V(apptxt, "i_cliname");
							txt = txt
									+ "Edit=往来单位代码=i_cli,ComStr=Cli_List,wd=6,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=名称=i_cliname,wd=12,en=0,v="
									+ ss2 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blproj")) {
						if (ssv.equalsIgnoreCase("1")) {

							String ss1 = Get_App_V(apptxt, "i_projno");
							String ss2 = Get_App_V(apptxt, "i_projname");
							txt = txt
									+ "Edit=项目代码=i_projno,wd=6,ComStr=Proj_List,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=名称=i_projname,wd=12,en=0,v="
									+ ss2 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blzc")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_assetno");
							String ss2 = Get_App_V(apptxt, "i_assetname");
							txt = txt
									+ "Edit=现金流量代码=i_assetno,ComStr=Flow_List,wd=6,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=名称=i_assetname,wd=12,en=0,v="
									+ ss2 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_bldept")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_deptno");
							String ss2 = Get_App_V(apptxt, "i_deptname");
							txt = txt
									+ "Edit=部门代码=i_deptno,ComStr=Dept_List,wd=6,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=名称=i_deptname,wd=12,en=0,v="
									+ ss2 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
					if (ssn.equalsIgnoreCase("i_blemp")) {
						if (ssv.equalsIgnoreCase("1")) {
							String ss1 = Get_App_V(apptxt, "i_empno");
							String ss2 = Get_App_V(apptxt, "i_empname");
							txt = txt
									+ "Edit=员工代码=i_empno,wd=6,ComStr=Emp_List,v="
									+ ss1 + "\r\n";
							txt = txt + "Edit=名称=i_empname,en=0,wd=12,v="
									+ ss2 + "\r\n";

							txt = txt + "Br" + "\r\n";
						}
					}
				}
				// A title naming the account is put first only when at least one group was added.
				if (!txt.equals("")) {
					txt = "Label=科目：" + kmno
							+ " 辅助核算项目,sz=15,wd=0\r\nBr\r\n" + txt;
				}
				if (!txt.equals("")) {
					Intent intent1 = new Intent(this, Act_PZ_App.class);
					intent1.putExtra("Text", txt);
					this.startActivityForResult(intent1, 0);
				}

			}
		}
	}

	/**
	 * Sets PZ_Type, blkm and Title from PZ_Form_Type and rebuilds the layout. It is called before
	 * every load or new voucher, so these fields always match the form shown.
	 */
	public void Select_PZ_Form(int row, int pzh) {
		if (PZ_Form_Type == 1) {
			PZ_Type = "1";
			blkm = true;
			Title = "收款凭证";
			this.PZ_Form_S(row, pzh);
		} else if (PZ_Form_Type == 2) {
			PZ_Type = "2";
			blkm = true;
			Title = "付款凭证";
			this.PZ_Form_F(row, pzh);
		} else if (PZ_Form_Type == 3) {
			PZ_Type = "0";
			blkm = false;
			Title = "转帐凭证";
			this.PZ_Form(true, row, pzh);
		} else {
			PZ_Type = "0";
			blkm = false;
			Title = "记帐凭证";
			this.PZ_Form(false, row, pzh);
		}
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		view.FreeBmp();// 释放位图资源
		super.onDestroy();
	}
}
