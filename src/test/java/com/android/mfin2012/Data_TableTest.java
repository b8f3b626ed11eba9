/*
 * Checks that what Data writes survives reopening. @Before makes a fresh book b.wdb for 2012,
 * month 3, and each test changes it through d, then reads it back through a second Data on the
 * same file. Vouchers travel as text: a Mode line, MV= master fields, a tab-separated DF= line of
 * names and DV= rows. save builds that text, and mems parses what GetPZ returns.
 */
package com.android.mfin2012;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Data reads and writes a book made by Data.NewData through Data_Table. */
@RunWith(RobolectricTestRunner.class)
public class Data_TableTest {
	String file;
	Data d = new Data();

	@Before
	public void newBook() {
		// The book path below uses W_cli.Voucher_Path, so it is read only after the activity is
		// set up.
		Robolectric.buildActivity(W_cli.class).setup();
		file = W_cli.Voucher_Path + "/b.wdb";
		assertEquals("OK", d.NewData(file, Screens.para("2012", "3")));
	}

	/** NewData's rows, Var notes included, read back after the file is opened again. */
	@Test
	public void newBookReopens() {
		// The later PE=1=2012,3= check shows the existing book kept its first period rather than
		// taking 2013.
		assertEquals("文件已经存在", d.NewData(file, Screens.para("2013", "1")));
		String big = W_cli.getFromAssets("d_zcfz1.txt");
		// Twice the asset-sheet format, then a one-character text, check that long and short notes
		// both read back whole.
		d.ReportFormat_Save("损益表", big + big);
		d.ReportFormat_Save("现金流量表", "短");
		d.ReportFormat_Save("ErrMsg", "3=101");

		Data d2 = new Data();
		// Each expected line is matched with its trailing \r\n, so IF=KMGrade1=2 cannot pass on a
		// line such as IF=KMGrade1=20.
		String txt = d2.OpenData(file);
		for (String ln : new String[] { "IF=User=" + Screens.USER, "IF=KMGrade1=2", "IF=OnePZ=1",
				"OP=" + Screens.OP + "\t" + Screens.PASS + "\t1111111111", "PE=1=2012,3=", "MSG=3=101" })
			assertTrue(ln, txt.contains(ln + "\r\n"));
		assertEquals(big, d2.ReportFormat("资产负债表"));
		assertEquals(big + big, d2.ReportFormat("损益表"));
		assertEquals("短", d2.ReportFormat("现金流量表"));
		// 利润分配表 is never saved here, so this is the format NewData loaded.
		assertEquals(W_cli.getFromAssets("d_lrfp1.txt"), d2.ReportFormat("利润分配表"));
		List<String> km = new ArrayList<String>();
		d2.GetSubject(true, true, km);
		// Each subject line in the asset starts with V=, so splitting on \r\nV= gives one piece
		// more than there are subjects.
		assertEquals(W_cli.getFromAssets("d_subject1.txt").split("\r\nV=").length - 1, km.size());
		assertEquals("1001-库存现金[借]", km.get(0));
		d2.GetMode(km);
		assertEquals("[现金, 支票, 电汇]", km.toString());

		assertEquals("", new Data().OpenData(W_cli.Voucher_Path + "/none.wdb"));
	}

	/** Vouchers added, inserted before another, rewritten longer and shorter, read after reopening, deleted. */
	@Test
	public void vouchersSaveAndRead() {
		assertEquals("OK=1", save("Add", "", "a1", "a2"));
		assertEquals("OK=2", save("Add", "", "b1", "b2"));
		// Inserting at 1 puts c1 first and shifts the a voucher to 2 and the b voucher to 3, as
		// the reads below confirm.
		assertEquals("OK=1", save("Insert", "1", "c1"));
		// Update 2 rewrites voucher 2 with three rows, and Update 3 rewrites voucher 3 with one,
		// which is longer and shorter than before.
		assertEquals("OK=2", save("Update", "2", "A1", "A2", "A3"));
		assertEquals("OK=3", save("Update", "3", "B1"));
		// Period 4 numbers its vouchers on its own, so this is voucher 1.
		assertEquals("OK=1", d.SavePZ("1", "4", "Mode=Add\r\nMV=i_pzh=\r\nDF=i_mem\r\nDV=p4\r\n"));
		assertEquals("3", d.MaxPZH("1", "3"));
		assertEquals("0", d.MaxPZH("2", "3"));

		Data d2 = new Data();
		d2.Open(file);
		assertEquals("c1,", mems(d2, "1", "3"));
		assertEquals("A1,A2,A3,", mems(d2, "2", "3"));
		assertEquals("B1,", mems(d2, "3", "3"));
		// save dates a voucher by its row count, so three rows give day 03.
		assertTrue(d2.GetPZ("2", "1", "3").contains("MV=i_date=2012-03-03\r\n"));
		assertTrue(d2.GetPZ("3", "1", "3").contains("DV=\t1001\tB1\t10\t"));
		assertEquals("", mems(d2, "4", "3"));
		assertEquals("p4,", mems(d2, "1", "4"));
		// After voucher 2 is deleted, voucher 3 becomes 2, and the highest number drops to 2.
		d2.DeletePZH_Noop("2", "1", "3");
		assertEquals("c1,", mems(d2, "1", "3"));
		assertEquals("B1,", mems(d2, "2", "3"));
		assertEquals("2", d2.MaxPZH("1", "3"));
	}

	/** Clients, memos and subjects: insert, refuse a duplicate, update and delete in the middle. */
	@Test
	public void masterData() {
		List<String> lst = new ArrayList<String>();
		for (String s : new String[] { "01\r\ni_name=甲", "02\r\ni_name=乙", "03\r\ni_name=丙" })
			assertEquals("OK", d.InsertClient("i_no=" + s));
		assertEquals("编号[02]已存在", d.InsertClient("i_no=02\r\ni_name=丁"));
		assertEquals("OK", d.UpdateClient("03", "i_name=丙二\r\ni_zz=1"));
		assertEquals("没有找到编号[09]", d.UpdateClient("09", "i_name=x"));
		assertEquals("OK", d.DelClient("02"));
		assertEquals("02 不存在", d.DelClient("02"));
		// A reinserted client goes to the end of the list, after 03.
		assertEquals("OK", d.InsertClient("i_no=02\r\ni_name=丁"));
		d.GetCli(lst);
		assertEquals("[01 甲, 03 丙二, 02 丁]", lst.toString());

		assertEquals("OK", d.InsertMemo("i_mem=出差"));
		assertEquals("1", d.DelMemo("管理费用"));
		assertEquals("0", d.DelMemo("管理费用"));
		d.GetMemo(lst);
		assertEquals("[收款, 付款, 结转本期损益, 报销差旅费, 付工资, 结转工资费用, 出差]", lst.toString());

		d.AddSubjectOne("100101", "i_kmno=100101\r\ni_kmname=库存现金-零用\r\ni_jd=借");
		d.SetSubjectOne("100101", "i_km=零用\r\n");
		// The keys come back upper-cased, and the field set by SetSubjectOne is included.
		assertTrue(d.GetSubjectOne("100101").contains("I_KMNO=100101\r\nI_KMNAME=库存现金-零用\r\nI_KM=零用\r\n"));
		assertEquals("1", d.DelSubject("1002"));
		assertEquals("0", d.DelSubject("1002"));
		d.GetSubject(false, false, lst);
		assertEquals("[1001-库存现金, 1012-其他货币资金]", lst.subList(0, 2).toString());
		assertEquals("100101-零用", lst.get(lst.size() - 1));
	}

	/** Periods append in order; the carry-forward file gets the base tables' rows and an empty Period. */
	@Test
	public void periodsAndCarryForwardFile() {
		d.WritePeriod("0", "1", "2012", "4");
		d.WritePeriod("0", "2", "2012", "5");
		// This third call adds nothing: ReadPeriod still lists three periods.
		d.WritePeriod("0", "1", "2099", "9");
		assertEquals("1=2012,3=\r\n2=2012,4=\r\n3=2012,5=\r\n", d.ReadPeriod());

		String f2 = W_cli.Voucher_Path + "/b2.wdb";
		d.CreateFin_Pass(f2);
		Data d2 = new Data();
		String txt = d2.OpenData(f2);
		assertTrue(txt.contains("IF=KMGrade0=4\r\n"));
		assertTrue(txt.contains("OP=" + Screens.OP + "\t" + Screens.PASS + "\t1111111111\r\n"));
		assertFalse(txt.contains("PE="));
		assertEquals(d.ReportFormat("现金流量表"), d2.ReportFormat("现金流量表"));
		List<String> a = new ArrayList<String>(), b = new ArrayList<String>();
		d.GetSubject(true, true, a);
		d2.GetSubject(true, true, b);
		assertEquals(a, b);
		// Starting from the empty Period table, the first period written is numbered 1.
		d2.WritePeriod("0", "0", "2013", "1");
		assertEquals("1=2013,1=\r\n", d2.ReadPeriod());
		assertEquals("OK=1", d2.SavePZ("1", "1", "Mode=Add\r\nMV=i_pzh=\r\nDF=i_mem\r\nDV=n1\r\n"));
		assertEquals("n1,", mems(d2, "1", "1"));
	}

	/** Saves voucher pzh of type 1, period 3, one detail row per memo, dated by the row count. */
	String save(String mode, String pzh, String... mem) {
		// With two memos the date is 2012-03-02.
		String s = "Mode=" + mode + "\r\nMV=i_pzh=" + pzh + "\r\nMV=i_date=2012-03-0" + mem.length
			+ "\r\nDF=i_kmno\ti_mem\ti_j\r\n";
		for (String m : mem) s += "DV=1001\t" + m + "\t10\r\n";
		return d.SavePZ("1", "3", s);
	}

	/** The i_mem of each detail row of voucher pzh (type 1) of the period, in order. */
	static String mems(Data d, String pzh, String period) {
		String s = "";
		List<String> df = null;
		for (String ln : d.GetPZ(pzh, "1", period).split("\r\n")) {
			// The names are lower-cased, and the split keeps trailing empty fields, so the column
			// of i_mem is found whatever its case. DV lines must follow this DF line.
			if (ln.startsWith("DF=")) df = Arrays.asList(ln.substring(3).toLowerCase().split("\t", -1));
			if (ln.startsWith("DV=")) s += ln.substring(3).split("\t", -1)[df.indexOf("i_mem")] + ",";
		}
		return s;
	}
}
