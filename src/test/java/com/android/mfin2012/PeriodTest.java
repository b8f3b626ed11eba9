package com.android.mfin2012;

import static org.junit.Assert.*;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the period (Act_Period) and carrying it into the next (Act_Pass with PassTo.zpg). */
@RunWith(RobolectricTestRunner.class)
public class PeriodTest {
	/** The columns of a voucher line as Act_PZ.Get_Data writes them (DataField without i_km). */
	static final String DF = "i_mem\ti_kmno\ti_j\ti_d\ti_wb\ti_x\ti_cli\ti_mode\ti_modeno\ti_wareno\ti_num\ti_price"
		+ "\ti_assetno\ti_deptno\ti_empno\ti_projno\ti_warename\ti_cliname\ti_projname\ti_assetname\ti_deptname\ti_empname\t";

	/** Opening balances "kmno=amount" of `period`, saved as Act_Bg saves its grid. */
	static void bg(String period, String... kl) {
		List<String> d = new ArrayList<String>(), f = new ArrayList<String>();
		W_cli.data.GetSubject_BG(d, period);
		W_cli.data.TabStrToList(d.remove(0), f);
		for (String s : kl)
			for (int ii = 0; ii < d.size(); ii++)
				if (d.get(ii).startsWith(s.split("=")[0] + "\t"))
					d.set(ii, W_cli.data.TabStrSet(d.get(ii), f.indexOf("i_l"), s.split("=")[1]));
		W_cli.data.Rep_Bg_Save(period, d, f);
	}

	/** A new voucher of `period` with lines "kmno\tdebit\tcredit[\tcli\tmode\tmodeno]", as Act_PZ saves it. */
	static void pz(String period, String... lines) {
		String s = "Mode=Add\r\nMV=i_pzh=自动\r\nMV=i_Date=2012-03-31\r\nMV=i_make=" + Screens.OP + "\r\nDF=" + DF + "\r\n";
		for (String ln : lines) {
			String[] c = (ln + "\t\t\t").split("\t", -1);
			s += "DV=摘要\t" + c[0] + "\t" + c[1] + "\t" + c[2] + "\t\t\t" + c[3] + "\t" + c[4] + "\t" + c[5] + "\r\n";
		}
		W_cli.data.SavePZ("0", period, s);
	}

	/** The rows of `table` in `period`, each as its `fields` joined by spaces. */
	static List<String> rows(String table, String period, String... fields) {
		Data_Table t = new Data_Table(W_cli.data.db);
		t.Open(table);
		List<String> out = new ArrayList<String>();
		for (boolean bl = t.LocateV("i_period", period); bl; bl = t.LocateVNext("i_period", period)) {
			String s = t.GetV(fields[0]);
			for (int ii = 1; ii < fields.length; ii++) s += " " + t.GetV(fields[ii]);
			out.add(s);
		}
		return out;
	}

	/** 期末结转 from the menu: the form, its Edit units set through Edit_txt ("caption=text"). */
	static Act_Pass pass(Act_Menu m, String... edits) {
		Screens.menu(m, 7, "期末结转");
		return edit(Screens.next(m, Act_Pass.class), edits);
	}

	static Act_Pass edit(Act_Pass p, String... edits) {
		for (String s : edits) {
			Screens.formUnit(p, p.view, "Edit", s.split("=")[0]);
			Screens.type(p, s.substring(s.indexOf('=') + 1));
		}
		return p;
	}

	/** Taps 结转下期 and hands the result to the menu; the toast it leaves. */
	static String passNext(Act_Menu m, Act_Pass p) {
		Screens.formButton(p, p.view, "结转下期");
		Screens.result(m, p);
		return ShadowToast.getTextOfLatestToast();
	}

	static Act_Period period(Act_Menu m) {
		Screens.menu(m, 0, "期间选择");
		return Screens.next(m, Act_Period.class);
	}

	@Test
	public void choosePeriod() {
		Act_Menu m = Screens.openBook("期间", "2012", "3");
		assertEquals("结转完毕", passNext(m, pass(m)));
		Act_Period a = period(m);
		assertEquals("[第1期 2012年3月, 第2期 2012年4月]", a.lst.toString());
		assertEquals(1, a.view.selected_item);

		Screens.listRow(a, a.view, "第1期 2012年3月");
		Screens.result(m, a);
		Screens.menu(m, 1, "录入凭证");
		assertEquals("1", Screens.next(m, Act_PZ.class).PZ_Period);

		a = period(m);
		Screens.listRow(a, a.view, "第2期 2012年4月");
		assertTrue(a.isFinishing());
		Screens.result(m, a);
		assertEquals(2, W_cli.SYS_Period);
		Screens.menu(m, 1, "录入凭证");
		assertEquals("2", Screens.next(m, Act_PZ.class).PZ_Period);
	}

	@Test
	public void passToNextCarriesBalances() {
		Act_Menu m = Screens.openBook("结转", "2012", "3");
		bg("1", "1001=500", "1002=2000", "4001=2500");
		pz("1", "1122\t700\t0\tC01", "1122\t300\t0\tC02", "6001\t0\t1000");
		pz("1", "6602\t300\t0", "1001\t0\t300");
		pz("1", "1002\t600\t0\t\t支票\t001", "1122\t0\t600\tC01");
		// A bank statement line not booked by the company, as the PC program leaves it in bankl.
		Data_Table t = new Data_Table(W_cli.data.db);
		t.Open("bankl");
		t.Append();
		t.SetV_Text("i_period=1\r\ni_kmno=1002\r\ni_mode=支票\r\ni_modeno=009\r\ni_d=50\r\n");

		assertEquals("结转完毕", passNext(m, pass(m, "自动进行银行对帐=1")));
		assertEquals(2, W_cli.SYS_Period);
		assertEquals("第2期:2012年4月", W_cli.Period_ListB.get(1));
		List<String> z = rows("pz", "1", "i_pzh", "i_kmno", "i_j", "i_d");
		assertEquals("[4 6001 1000 , 4 6602  300, 4 4103  700]", z.subList(7, z.size()).toString());
		assertEquals("[1001 借 200, 1002 借 2600, 1122 借 400, 4001 贷 2500, 4103 贷 700, 6001 贷 , 6602 借 ]",
			rows("bg", "2", "i_kmno", "i_jd", "i_l").toString());
		assertEquals("[C01 借 100, C02 借 300]", rows("wl", "2", "i_no", "i_jd", "i_l").toString());
		assertEquals("[1002 001 600 0 银行, 1002 009  50 企业]",
			rows("usen", "2", "i_kmno", "i_modeno", "i_j", "i_d", "i_bank").toString());

		assertEquals("结转完毕", passNext(m, pass(m)));
		// Trial mode: no carry-forward once three periods exist.
		assertEquals("试用用户，功能被限制", passNext(m, pass(m)));
		assertEquals(3, W_cli.Period_List.size());
		assertEquals(3, W_cli.SYS_Period);
	}

	@Test
	public void yearRollover() {
		Act_Menu m = Screens.openBook("年末", "2012", "12");
		bg("1", "1001=500");
		pz("1", "1001\t200\t0", "6001\t0\t200");
		// The next year's book name must not name a book that exists.
		Act_Pass p = pass(m, "EdBook=年末");
		Screens.formButton(p, p.view, "结转下期");
		assertEquals("帐套已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, W_cli.Period_List.size());

		assertEquals("结转完毕", passNext(m, edit(p, "EdBook=")));
		assertEquals("第2期:2013年1月", W_cli.Period_ListB.get(1));
		assertEquals("[第1期 2012年12月, 第2期 2013年1月]", period(m).lst.toString());
		// A new year carries the balances but not the year's debit and credit totals.
		assertEquals("[1001  借 700, 4103  贷 200]", rows("bg", "2", "i_kmno", "i_jall", "i_jd", "i_l").toString());
	}
}
