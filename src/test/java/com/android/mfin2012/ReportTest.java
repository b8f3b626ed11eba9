package com.android.mfin2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reports (balance sheet, income statement, cash flow) through the main menu, and Base_Calc's rules. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	static final DB_Struct fun = new DB_Struct();

	/**
	 * A book in 2013/4 with opening balances cash 1000, bank 5000, capital 6000 (saved as Act_Bg
	 * saves them) and two vouchers (as Act_PZ saves them): cash 800 from sales with flow item 01
	 * on the cash row, and office costs 300 paid from the bank with item 06 on the bank row.
	 */
	static Act_Menu book() {
		Act_Menu m = Screens.openBook("rep", "2013", "4");
		List<String> df = Arrays.asList("i_kmno\ti_kmname\ti_jall\ti_dall\ti_jd\ti_l\ti_wb\ti_num\ti_km\ti_blwb\ti_blnum".split("\t"));
		W_cli.data.Rep_Bg_Save("1", new ArrayList<String>(Arrays.asList("1001\t库存现金\t\t\t借\t1000\t\t\t1\t\t",
			"1002\t银行存款\t\t\t借\t5000\t\t\t1\t\t", "4001\t实收资本\t\t\t贷\t6000\t\t\t1\t\t")), df);
		pz(row("销售", "1001", 800, 0, "01"), row("销售", "6001", 0, 800, ""));
		pz(row("办公", "6602", 300, 0, ""), row("办公", "1002", 0, 300, "06"));
		return m;
	}

	/** One DV line of Act_PZ.Get_Data: the DF columns without i_km; Act_PZ_App's flow item at i_assetno. */
	static String row(String mem, String kmno, double j, double d, String flow) {
		String s = mem + "\t" + kmno + "\t" + j + "\t" + d;
		s = fun.TabStrSet(s, 12, flow);
		return "DV=" + s + "\r\n";
	}

	static void pz(String... rows) {
		String s = "Mode=Add\r\nMV=i_pzh=自动\r\nMV=i_Date=2013-4-5\r\nMV=i_make=" + Screens.OP
			+ "\r\nMV=i_chk=\r\nMV=i_rec=\r\nMV=i_app=\r\nMV=i_out=\r\nMV=i_manage=\r\n"
			+ "DF=i_mem\ti_kmno\ti_j\ti_d\ti_wb\ti_x\ti_cli\ti_mode\ti_modeno\ti_wareno\ti_num\ti_price\ti_assetno"
			+ "\ti_deptno\ti_empno\ti_projno\ti_warename\ti_cliname\ti_projname\ti_assetname\ti_deptname\ti_empname\t\r\n";
		for (String r : rows) s += r;
		W_cli.data.SavePZ("0", "1", s);
	}

	/** Taps the 报表 row `caption`, shows the report and waits for its timer task to fill it. */
	static Act_Rep_ZCFZ report(Act_Menu m, String caption) throws Exception {
		Screens.menu(m, 3, caption);
		Act_Rep_ZCFZ r = Screens.nextLoading(m, Act_Rep_ZCFZ.class);
		Screens.loaded(r.view);
		return r;
	}

	/** The text shown in the report cell `name` (A1-style). */
	static String cell(Act_Rep_ZCFZ r, String name) {
		android.graphics.Point p = fun.Get_Cell_Po(name);
		return r.view.GU[p.y * r.view.Grid_ColCount + p.x].Text;
	}

	@Test
	public void balanceSheet() throws Exception {
		Act_Rep_ZCFZ r = report(book(), "资产负债表");
		assertEquals(Screens.USER, cell(r, "A2"));
		assertEquals("6500", cell(r, "B4")); // 货币资金: cash 1000+800, bank 5000-300
		assertEquals("6500", cell(r, "B20")); // 资产总计
		assertEquals("500", cell(r, "D18")); // 未分配利润 before closing: 800-300
		assertEquals("6500", cell(r, "D20")); // 负债和所有者权益总计
	}

	@Test
	public void incomeStatement() throws Exception {
		Act_Rep_ZCFZ r = report(book(), "利润表");
		assertEquals(Screens.USER, cell(r, "A2"));
		assertEquals("800", cell(r, "B4")); // 营业收入
		assertEquals("300", cell(r, "B8")); // 管理费用
		assertEquals("500", cell(r, "B16")); // 净利润
	}

	@Test
	public void cashFlow() throws Exception {
		Act_Rep_ZCFZ r = report(book(), "现金流量表");
		assertEquals(Screens.USER, cell(r, "A2"));
		assertEquals("800", cell(r, "B5")); // item 01
		assertEquals("300", cell(r, "B10")); // item 06
		assertEquals("500", cell(r, "B11")); // 经营活动净额
	}

	/** A cell qualified with 上期 or a month takes that period's figures, as Act_Rep_ZCFZ asks for them in period 2. */
	@Test
	public void cellOfAnotherPeriod() {
		Act_Menu m = book();
		assertEquals("结转完毕", PeriodTest.passNext(m, PeriodTest.pass(m)));
		PeriodTest.pz("2", "1001\t100\t0", "6001\t0\t100");
		List<String> lst = new ArrayList<String>(Arrays.asList("1001.期末余额.上期", "1001.期末余额", "1001.本期借方.4月", "1001.本期借方"));
		W_cli.data.GetReport_Data("1", "0", "0", "2", "2013", fun.ListToText(W_cli.Period_ListC), lst);
		assertEquals("[1001.期末余额.上期=1800, 1001.期末余额=1900, 1001.本期借方.4月=800, 1001.本期借方=100]", lst.toString());
	}

	/** A two-page format shows page 1's grid (2 columns) on opening and after paging back, page 2's (4 columns) on page 2. */
	@Test
	public void twoPageFormatShowsEachPagesGrid() throws Exception {
		Act_Menu m = book();
		W_cli.data.ReportFormat_Save("资产负债表", "NewPage\r\nGrid=i_c=2\ti_r=16\tw=480,240\r\nA1=txt=一\r\n"
			+ "NewPage\r\nGrid=i_c=4\ti_r=20\tw=360,240,440,240\r\nA1=txt=二\r\n");
		Act_Rep_ZCFZ r = report(m, "资产负债表");
		assertEquals("2|2|一", r.view.Pages + "|" + r.view.Grid_ColCount + "|" + cell(r, "A1"));
		r.view.Do_Page(3); // 尾页
		assertEquals("4|二", r.view.Grid_ColCount + "|" + cell(r, "A1"));
		r.view.Do_Page(0); // 首页
		assertEquals("2|一", r.view.Grid_ColCount + "|" + cell(r, "A1"));
	}

	@Test
	public void calcArithmetic() {
		Base_Calc c = new Base_Calc();
		assertEquals("14", c.CalcStr("2+3*4"));
		assertEquals("2", c.CalcStr("8/2/2"));
		assertEquals("5", c.CalcStr("10-3-2"));
		assertEquals("20", c.CalcStr("(2+3)*4"));
		assertEquals("-1", c.CalcStr("-(2+3)+4"));
		assertEquals("6", c.CalcStr("2*-3+12"));
		assertEquals("1.5", c.CalcStr(" 3 / 2 "));
		assertEquals("", c.CalcStr("2-2"));
		assertEquals("", c.CalcStr("1/0"));
		assertEquals("5", c.CalcStr("5+1/0"));
	}

	/** A bill column formula with nested parentheses. */
	@Test
	public void columnFormulaNested() {
		Draw_table t = new Draw_table(RuntimeEnvironment.getApplication());
		assertEquals("8", t.myCalc_Str("(2*(1+3))"));
		assertEquals("10", t.myCalc_Str("((1+1)*(2+3))"));
	}

	@Test
	public void calcNamesAndCells() {
		Base_Calc c = new Base_Calc();
		c.V_ListB = Arrays.asList("1001.期末余额=1800", "1002.期末余额=", "单位=" + Screens.USER);
		c.V_List = new ArrayList<String>(Arrays.asList("B4=100", "A3=资产", "B5==\"1001.期末余额\""));
		assertEquals("1700", c.CalcStr("\"1001.期末余额\"+\"1002.期末余额\"-\"1012.期末余额\"-B4"));
		assertEquals(Screens.USER, c.CalcStr("\"单位\""));
		assertEquals("资产", c.CalcStr("A3"));
		assertEquals("100", c.CalcStr("A3+B4"));
		c.CalcStr("B4+B5");
		assertTrue(c.bl_V_Calc);
		assertEquals("200", c.CalcStr("B4*2"));
		assertFalse(c.bl_V_Calc);
	}
}
