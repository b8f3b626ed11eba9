package com.android.mfin2012;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ledgers of 帐簿 and 科目余额表 of 报表 over a book's opening balances and vouchers. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
	/**
	 * A book of March 2012 with 1002 split into 100201 工行 and 100202 建行 as Act_Subject adds
	 * children, opening balances saved as Act_Bg saves them and four vouchers saved as Act_PZ does.
	 */
	private static Act_Menu book() {
		Act_Menu m = Screens.openBook("帐簿", "2012", "3");
		Data d = W_cli.data;
		d.AddSubjectOne("100201", "i_kmno=100201\r\ni_kmname=工行\r\ni_jd=借\r\ni_km=银行存款－工行");
		d.AddSubjectOne("100202", "i_kmno=100202\r\ni_kmname=建行\r\ni_jd=借\r\ni_km=银行存款－建行");
		d.ClearSubjectFullName("1002");
		d.Rep_Bg_Save("1", new ArrayList<String>(Arrays.asList("1001\t库存现金\t500\t300\t借\t1000",
			"100201\t工行\t\t\t借\t5000", "4001\t实收资本\t\t200\t贷\t6000")),
			new ArrayList<String>(Arrays.asList("i_kmno", "i_kmname", "i_jall", "i_dall", "i_jd", "i_l")));
		pz("2012-3-5", "收入\t1001\t200.0\t0.0", "\t6001\t0.0\t200.0");
		pz("2012-3-6", "付费\t6602\t50.0\t0.0", "\t1001\t0.0\t50.0");
		pz("2012-3-7", "存现\t100201\t300.0\t0.0", "\t1001\t0.0\t300.0");
		pz("2012-3-8", "转户\t100202\t100.0\t0.0", "\t100201\t0.0\t100.0");
		return m;
	}

	/** Saves a voucher of period 1 in the text Act_PZ.Get_Data builds for 录入凭证. */
	private static void pz(String date, String... rows) {
		String s = "Mode=Add\r\nMV=i_pzh=自动\r\nMV=i_Date=" + date + "\r\nMV=i_make=" + Screens.OP
			+ "\r\nMV=i_chk=\r\nMV=i_app=\r\nDF=i_mem\ti_kmno\ti_j\ti_d\t\r\n";
		for (String r : rows) s += "DV=" + r + "\r\n";
		assertTrue(W_cli.data.SavePZ("0", "1", s).startsWith("OK="));
	}

	/** Waits for the timer task that loads the screen's grid. */
	private static <T extends android.app.Activity> T loaded(T a, View_Form v) throws Exception {
		Screens.loaded(v);
		assertEquals("", v.Hint_Data);
		return a;
	}

	/** The cells of grid row `r` (0 = first data row) as the screen shows them, joined by '|'. */
	private static String row(View_Form v, int r) {
		String s = "";
		for (int c = 0; c < v.Grid_ColCount; c++) s += (c > 0 ? "|" : "") + v.GU[(r + 1) * v.Grid_ColCount + c].Text;
		return s;
	}

	/** Taps `caption` of 帐簿, then `subject` in the subject list, whose rows are `list` if given. */
	private static Act_MX_XJ pick(Act_Menu m, String caption, String list, String subject) throws Exception {
		Screens.menu(m, 2, caption);
		Act_XJ_Km_List l = Screens.next(m, Act_XJ_Km_List.class);
		if (list != null) assertEquals(list, l.lst.toString());
		Screens.listRow(l, l.view, subject);
		Act_MX_XJ x = Screens.nextLoading(l, Act_MX_XJ.class);
		return loaded(x, x.view);
	}

	@Test
	public void generalLedgerAndItsTotalRowOpensTheSubjectsLedger() throws Exception {
		Act_Menu m = book();
		Screens.menu(m, 2, "总帐");
		Act_Gather g = Screens.nextLoading(m, Act_Gather.class);
		View_Form v = loaded(g, g.view).view;
		assertEquals("1001|库存现金|期初余额|500|300|借|1000", row(v, 0));
		assertEquals("||本期合计|200|350|借|850", row(v, 1));
		assertEquals("||本年累计|700|650||", row(v, 2));
		// the children's balances and postings roll into 1002
		assertEquals("1002|银行存款|期初余额|||借|5000", row(v, 3));
		assertEquals("||本期合计|400|100|借|5300", row(v, 4));
		assertEquals("||本期合计|||贷|6000", row(v, 7));

		Screens.formCell(g, v, 1, 2);
		Act_MX_XJ x = Screens.next(g, Act_MX_XJ.class);
		assertEquals("1001", x.kmno);
		loaded(x, x.view);
		assertEquals("2012-3-7|3|存现||300|借|850", row(x.view, 3));
		assertEquals("||本期合计|200|350||", row(x.view, 4));

		// over periods 1 and 2, 1002's periods come once each, in order, with both children in them
		PeriodTest.pz("2", "100201\t50\t0", "100202\t0\t50");
		ArrayList<String> lst = new ArrayList<String>();
		W_cli.data.Rep_Gather("1", "2", "", "4", lst);
		assertEquals("[1002\t银行存款\t期初余额\t\t\t借\t5000\t1002, \t\t本期合计\t400\t100\t借\t5300\t1002, \t\t本年累计\t400\t100\t\t\t1002,"
			+ " \t\t本期合计\t50\t50\t借\t5300\t1002, \t\t本年累计\t450\t150\t\t\t1002]", lst.subList(4, 9).toString());
	}

	@Test
	public void cashAndBankJournalsRunTheBalanceAndOpenTheVoucher() throws Exception {
		Act_Menu m = book();
		Act_MX_XJ x = pick(m, "现金日记帐", "[1001 库存现金]", "1001 库存现金");
		assertEquals("||期初余额|500|300||1000|||", row(x.view, 0));
		assertEquals("2012-3-5|1|收入|200|||1200|||6001主营业务收入", row(x.view, 1));
		assertEquals("2012-3-6|2|付费||50||1150|||6602管理费用", row(x.view, 2));
		assertEquals("2012-3-7|3|存现||300||850|||100201银行存款－工行", row(x.view, 3));
		assertEquals("||本年累计|700|650|||||", row(x.view, 5));

		Screens.formCell(x, x.view, 2, 2);
		Act_PZ p = Screens.next(x, Act_PZ.class);
		assertEquals("2", p.view.GetV("i_pzh"));
		assertEquals("1001-库存现金", p.view.Grid_GetV(1, "i_kmno"));

		x = pick(m, "银行存款日记帐", "[1002 银行存款, 100201 工行, 100202 建行]", "100201 工行");
		assertEquals("2012-3-7|3|存现|300|||5300|||1001库存现金", row(x.view, 1));
		assertEquals("2012-3-8|4|转户||100||5200|||100202银行存款－建行", row(x.view, 2));
	}

	@Test
	public void threeColumnLedgerOfAParentTakesItsChildren() throws Exception {
		Act_Menu m = book();
		Act_MX_XJ x = pick(m, "三栏式明细帐", null, "1002 银行存款");
		assertEquals("||期初余额|||借|5000", row(x.view, 0));
		assertEquals("2012-3-7|3|存现|300||借|5300", row(x.view, 1));
		assertEquals("2012-3-8|4|转户|100||借|5400", row(x.view, 2));
		assertEquals("2012-3-8|4|转户||100|借|5300", row(x.view, 3));
		assertEquals("||本期合计|400|100||", row(x.view, 4));
		x = pick(m, "三栏式明细帐", null, "6001 主营业务收入");
		assertEquals("2012-3-5|1|收入||200|贷|200", row(x.view, 1));
	}

	@Test
	public void subjectBalanceTableBalancesAndOpensALedger() throws Exception {
		Act_Menu m = book();
		Screens.menu(m, 3, "科目余额表");
		Act_Km_Left k = Screens.nextLoading(m, Act_Km_Left.class);
		View_Form v = loaded(k, k.view).view;
		assertEquals("1001|库存现金|1000||200|350|850|", row(v, 0));
		assertEquals("1002|银行存款|5000||400|100|5300|", row(v, 1));
		assertEquals("4001|实收资本||6000||||6000", row(v, 2));
		assertEquals("|合    计|6000|6000|650|650|6200|6200", row(v, 5));

		Screens.formCell(k, v, 1, 1);
		Act_MX_XJ x = Screens.next(k, Act_MX_XJ.class);
		assertEquals("1002 银行存款", x.kmno + " " + x.kmname);
		loaded(x, x.view); // its task would read W_cli.data while the next test makes its book
	}
}
