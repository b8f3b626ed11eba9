package com.android.mfin2012;

import static com.android.mfin2012.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Vouchers entered, browsed and edited in Act_PZ, their auxiliary data, list, journal and summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp") // the voucher grid is wider than the default 320 px screen
public class VoucherTest {
	/** Fills data row `row`: a memo typed in Act_Memo (unless null), a subject picked in Act_Subject, an amount in column `col` (unless null). */
	private static void row(Act_PZ pz, int row, String mem, String km, int col, String amt) {
		if (mem != null) {
			formCell(pz, pz.view, row, 0);
			Act_Memo m = next(pz, Act_Memo.class);
			listButton(m, m.view, "输入");
			type(m, mem);
			result(pz, m);
		}
		formCell(pz, pz.view, row, 1);
		Act_Subject s = next(pz, Act_Subject.class);
		listRow(s, s.view, km);
		result(pz, s);
		if (amt != null) {
			formCell(pz, pz.view, row, col);
			type(pz, amt);
		}
	}

	/** Saves voucher 1 (收到投资 1001/4001 500, 附单据 2) and voucher 2 (购入材料 1403/1002 300); the second rows balance on the subject pick. */
	private static Act_PZ twoVouchers(Act_Menu m) {
		menu(m, 1, "录入凭证");
		Act_PZ pz = next(m, Act_PZ.class);
		row(pz, 0, "收到投资", "1001-库存现金[借]", 2, "500");
		row(pz, 1, null, "4001-实收资本[贷]", 0, null);
		formUnit(pz, pz.view, "Edit", "i_app");
		type(pz, "2");
		formButton(pz, pz.view, "保存");
		row(pz, 0, "购入材料", "1403-原材料[借]", 2, "300");
		row(pz, 1, null, "1002-银行存款[借]", 0, null);
		formButton(pz, pz.view, "保存");
		return pz;
	}

	/** Waits for the list screen's timer task to fill its grid. */
	private static <T extends Activity> T load(Activity from, Class<T> cls) throws Exception {
		T a = nextLoading(from, cls);
		loaded((View_Form) cls.getField("view").get(a));
		return a;
	}

	private static String cells(View_Form v, int row, String... fields) {
		String ss = "";
		for (String f : fields)
			ss += v.Grid_GetV(row, f) + "|";
		return ss;
	}

	/** Two vouchers saved and browsed; one opened from the list, changed and saved under its number; one deleted. */
	@Test
	public void enterBrowseEditListAndDelete() throws Exception {
		Act_Menu m = openBook("凭证", "2012", "1");
		Act_PZ pz = twoVouchers(m);
		assertEquals("3", pz.view.GetV("i_pzh"));
		formButton(pz, pz.view, "最后一张");
		assertEquals("2|购入材料|1403-原材料|300.0||", pz.view.GetV("i_pzh") + "|" + cells(pz.view, 0, "i_mem", "i_kmno", "i_j", "i_d"));
		formButton(pz, pz.view, "上一张");
		assertEquals("1|2|", pz.view.GetV("i_pzh") + "|" + pz.view.GetV("i_app") + "|");
		assertEquals("|4001-实收资本||500.0|", cells(pz.view, 1, "i_mem", "i_kmno", "i_j", "i_d"));
		formButton(pz, pz.view, "下一张");
		assertEquals("2", pz.view.GetV("i_pzh"));
		formButton(pz, pz.view, "第一张");
		assertEquals("1", pz.view.GetV("i_pzh"));

		menu(m, 1, "凭证列表");
		Act_PZ_List l = load(m, Act_PZ_List.class);
		assertEquals(new DB_Struct().NowStr() + "|1|收到投资|2|" + OP + "||", cells(l.view, 0, "i_date", "i_pz", "i_mem", "i_app", "i_make", "i_chk"));
		assertEquals("2|购入材料||", cells(l.view, 1, "i_pz", "i_mem", "i_app"));
		formCell(l, l.view, 0, 2);
		Act_PZ p1 = next(l, Act_PZ.class);
		row(p1, 0, null, "1001-库存现金[借]", 2, "600");
		formCell(p1, p1.view, 1, 3);
		type(p1, "600");
		formUnit(p1, p1.view, "Edit", "i_app");
		type(p1, "3");
		long size = new java.io.File(W_cli.Voucher_Path + "/凭证.wdb").length();
		formButton(p1, p1.view, "保存");
		assertEquals(size, new java.io.File(W_cli.Voucher_Path + "/凭证.wdb").length()); // its rows overwritten in place

		menu(m, 1, "凭证列表");
		l = load(m, Act_PZ_List.class);
		assertEquals("1|收到投资|3|2|购入材料||", cells(l.view, 0, "i_pz", "i_mem", "i_app") + cells(l.view, 1, "i_pz", "i_mem", "i_app"));
		assertEquals("", l.view.Grid_GetV(2, "i_pz"));
		formCell(l, l.view, 0, 2);
		p1 = next(l, Act_PZ.class);
		assertEquals("600.0|600.0|", p1.view.Grid_GetV(0, "i_j") + "|" + p1.view.Grid_GetV(1, "i_d") + "|");

		formButton(l, l.view, "删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1|购入材料|", cells(l.view, 0, "i_pz", "i_mem"));
		assertEquals("", l.view.Grid_GetV(1, "i_pz"));
	}

	/** The journal lists every row with its subject and opens or deletes a voucher; the summary sums each first-level subject. */
	@Test
	public void journalAndSummary() throws Exception {
		Act_Menu m = openBook("分录", "2012", "1");
		twoVouchers(m);

		menu(m, 1, "凭证汇总表");
		Act_PZ_All a = nextLoading(m, Act_PZ_All.class);
		loaded(a.view);
		String ss = "";
		for (int ii = 0; ii < 6; ii++)
			ss += cells(a.view, ii, "i_km", "i_j", "i_d") + "\n";
		assertEquals("1001-库存现金|500||\n1002-银行存款||300|\n1403-原材料|300||\n4001-实收资本||500|\n合    计|800|800|\n|||\n", ss);

		menu(m, 1, "会计分录序时簿");
		Act_PZ_Sno s = load(m, Act_PZ_Sno.class);
		ss = "";
		for (int ii = 0; ii < 5; ii++)
			ss += cells(s.view, ii, "i_pz", "i_mem", "i_kmno", "i_kmname", "i_j", "i_d") + "\n";
		assertEquals("1|收到投资|1001|库存现金|500.0|0.0|\n1||4001|实收资本|0.0|500.0|\n"
			+ "2|购入材料|1403|原材料|300.0|0.0|\n2||1002|银行存款|0.0|300.0|\n||||||\n", ss);
		formCell(s, s.view, 1, 3);
		assertEquals("1", next(s, Act_PZ.class).view.GetV("i_pzh"));
		formButton(s, s.view, "删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1|购入材料|1403|", cells(s.view, 0, "i_pz", "i_mem", "i_kmno"));
		assertEquals("", s.view.Grid_GetV(2, "i_pz"));
	}

	/** A voucher's checks: an unbalanced voucher, one without a memo and (trial mode, checked first) one of 10 rows are refused and nothing is saved. */
	@Test
	public void refusesUnbalancedNoMemoAndTenRows() {
		Act_Menu m = openBook("检查", "2012", "1");
		menu(m, 1, "录入凭证");
		Act_PZ pz = next(m, Act_PZ.class);
		row(pz, 0, "借款", "1001-库存现金[借]", 2, "100");
		row(pz, 1, null, "2001-短期借款[贷]", 3, "80");
		formButton(pz, pz.view, "保存");
		assertEquals("借贷不平衡[借:100.0][贷:80.0]", ShadowToast.getTextOfLatestToast());

		formButton(pz, pz.view, "新录入");
		row(pz, 0, null, "1001-库存现金[借]", 2, "100");
		row(pz, 1, null, "2001-短期借款[贷]", 0, null);
		formButton(pz, pz.view, "保存");
		assertEquals("至少应该有一行填写摘要", ShadowToast.getTextOfLatestToast());

		for (int ii = 0; ii < 5; ii++)
			formButton(pz, pz.view, "加一行");
		formButton(pz, pz.view, "保存");
		assertEquals("试用版不能做超过10行的凭证", ShadowToast.getTextOfLatestToast());
		assertEquals("0", W_cli.data.MaxPZH("0", "1"));
	}

	/** In voucher layout lines a unit after a label with al= and sz= starts past the label, and grid text of more lines than data rows fills what fits. */
	@Test
	public void formLayoutLabelWidthAndLongGridText() {
		View_Form v = new View_Form(RuntimeEnvironment.getApplication());
		v.U_ReadFromTextB("Label=记  帐  凭  证,al=1,sz=15\r\nEdit=凭证号=i_pzh\r\nGrid=2,2\r\nCol=摘要=i_mem\r\nCol=金额=i_j\r\n");
		assertEquals(v.MU[0].Left + v.MU[0].Width + 3, v.MU[1].Left);
		v.Grid_SetText("现金\t100\r\n银行\t200");
		assertEquals("现金|100|", cells(v, 0, "i_mem", "i_j"));
	}

	/** A voucher opened in a closed earlier period (as a ledger opens it) is not saved. */
	@Test
	public void closedPeriodRefusesTheVoucher() {
		Act_Menu m = openBook("封帐", "2012", "1");
		PeriodTest.passNext(m, PeriodTest.pass(m));
		Data_Table t = new Data_Table(W_cli.data.db);
		t.Open("Period");
		t.SetV("i_modify", "1"); // period 1 closed, as the PC program closes it
		W_cli.data.ReadPeriodB(W_cli.data.ReadPeriod());
		Act_PZ pz = show(Robolectric.buildActivity(Act_PZ.class, new Intent().putExtra("PZ_Period", "1")).setup().get());
		row(pz, 0, "借款", "1001-库存现金[借]", 2, "100");
		row(pz, 1, null, "2001-短期借款[贷]", 0, null);
		formButton(pz, pz.view, "保存");
		assertEquals("本期已封帐！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", W_cli.data.MaxPZH("0", "1"));
	}

	/** A row's 现金流量 item picked in 辅助核算 is saved with the voucher and shown again for that row. */
	@Test
	public void auxiliaryFlowItemIsStored() {
		Act_Menu m = openBook("辅助", "2012", "1");
		menu(m, 1, "录入凭证");
		Act_PZ pz = next(m, Act_PZ.class);
		row(pz, 0, "销售收款", "1001-库存现金[借]", 2, "800");
		formButton(pz, pz.view, "辅助核算");
		Act_PZ_App a = next(pz, Act_PZ_App.class);
		formUnit(a, a.view, "Edit", "i_assetno");
		Act_Flow f = next(a, Act_Flow.class);
		listRow(f, f.view, "01 销售商品、提供劳务收到的现金");
		result(a, f);
		formButton(a, a.view, "确定");
		result(pz, a);
		row(pz, 1, null, "6001-主营业务收入[贷]", 0, null);
		formButton(pz, pz.view, "保存");

		formButton(pz, pz.view, "第一张");
		formCell(pz, pz.view, 0, 2);
		formButton(pz, pz.view, "辅助核算");
		a = next(pz, Act_PZ_App.class);
		assertEquals("01|销售商品、提供劳务收到的现金", a.view.GetV("i_assetno") + "|" + a.view.GetV("i_assetname"));
	}

	/** A voucher in a book of three voucher kinds: the payment voucher keeps the amount typed in its 金额 column. */
	@Test
	public void paymentVoucherKeepsTypedAmount() {
		W_cli w = show(Robolectric.buildActivity(W_cli.class).setup().get());
		W_cli.data.NewData(W_cli.Voucher_Path + "/付款.wdb", para("2012", "1").replace("OnePz=1", "OnePz=0"));
		w.OpenBookB("付款");
		Act_Menu m = login(w, PASS);

		menu(m, 1, "录入付款凭证");
		Act_PZ pz = next(m, Act_PZ.class);
		formUnit(pz, pz.view, "Edit", "i_mainkmno");
		Act_Subject s = next(pz, Act_Subject.class);
		listRow(s, s.view, "1001-库存现金[借]");
		result(pz, s);
		row(pz, 0, "付房租", "6602-管理费用[借]", 2, "200");
		assertEquals("200", pz.view.Grid_GetV(0, "i_j"));
		formButton(pz, pz.view, "保存");
		formButton(pz, pz.view, "第一张");
		assertEquals("1|1001-库存现金|付房租|200.0", pz.view.GetV("i_pzh") + "|" + pz.view.GetV("i_mainkmno") + "|" + cells(pz.view, 0, "i_mem") + pz.view.Grid_GetV(0, "i_j"));
	}
}
