package com.android.mfin2012;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chart of accounts, memo phrases, settlement modes, cash-flow items, clients, opening balances. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {
	/** A drag from (x, y) by (dx, dy): no tap, so nothing opens. */
	private static void drag(Activity a, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		Screens.idle();
	}

	/** Presses row `row` of a list and slides off it: the row is selected, nothing opens. */
	private static void select(Activity a, View_List v, String row) {
		v.TopY = v.DataList.indexOf(row) * v.ItemHeight;
		drag(a, 10, v.ItemHeight / 2, 0, 30);
		assertEquals(row, v.GetSelectedString());
	}

	/** The value of `field` in i_ lines (the table's field names come in capitals). */
	private static String value(String text, String field) {
		return new DB_Struct().Value_In_List(field, text);
	}

	/** Logs into the existing book `name` from a fresh launcher: tap the book, give the password. */
	private static Act_Menu reopen(String name) {
		W_cli w = Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
		Screens.mainBook(w, name);
		return Screens.login(w, Screens.PASS);
	}

	private static <T extends Activity> T open(Act_Menu m, String caption, Class<T> cls) {
		Screens.menu(m, 0, caption);
		return Screens.next(m, cls);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	/** Fills Act_Subject_Set's 科目名称 (and 借方 when asked), then 确定 hands it back to Act_Subject. */
	private static void subjectForm(Act_Subject s, String name, boolean debit) {
		Act_Subject_Set f = Screens.next(s, Act_Subject_Set.class);
		Screens.formUnit(f, f.view, "Edit", "科目名称");
		Screens.type(f, name);
		if (debit) Screens.formUnit(f, f.view, "RadioBox", "借方");
		Screens.formButton(f, f.view, "确定");
		Screens.result(s, f);
	}

	@Test
	public void subjectsAddChildRenameAndRefuseDelete() {
		Act_Subject s = open(Screens.openBook("科目", "2012", "1"), "会计科目", Act_Subject.class);
		select(s, s.view, "1001-库存现金[借]");
		Screens.listButton(s, s.view, "添加同级");
		subjectForm(s, "测试科目", true);
		assertTrue(W_cli.List_Subject.contains("1003-测试科目[借]"));
		assertEquals("测试科目", value(W_cli.data.GetSubjectOne("1003"), "i_km"));

		select(s, s.view, "1003-测试科目[借]");
		Screens.listButton(s, s.view, "添加下级");
		subjectForm(s, "明细一", false);
		assertTrue(W_cli.List_Subject.contains("100301-明细一[贷]"));
		assertEquals("测试科目－明细一", value(W_cli.data.GetSubjectOne("100301"), "i_km"));
		assertEquals("", value(W_cli.data.GetSubjectOne("1003"), "i_km"));

		Screens.listRow(s, s.view, "100301-明细一[贷]");
		subjectForm(s, "明细二", false);
		assertTrue(W_cli.List_Subject.contains("100301-明细二[贷]"));
		assertEquals("测试科目－明细二", value(W_cli.data.GetSubjectOne("100301"), "i_km"));

		select(s, s.view, "1003-测试科目[借]");
		Screens.listButton(s, s.view, "删除");
		assertEquals("该科目存在下级科目，不能删除！", ShadowToast.getTextOfLatestToast());
		assertTrue(W_cli.List_Subject.contains("1003-测试科目[借]"));
	}

	/** Paints `u` four times enlarged; returns the pixels of its inner area whose 3x3 block is all dark. */
	private static int solid(View_Form_Base u, int x0, int y0, int x1, int y1) {
		Bitmap b = Bitmap.createBitmap((u.Left + u.Width) * 4, (u.Top + u.Height) * 4, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.scale(4, 4);
		u.UPaint(c, 4);
		int n = 0;
		for (int x = (u.Left + x0) * 4; x < (u.Left + u.Width - x1) * 4; x++)
			for (int y = (u.Top + y0) * 4; y < (u.Top + u.Height - y1) * 4; y++) {
				boolean dark = true;
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++)
						dark &= b.getPixel(x + dx, y + dy) >>> 24 == 0xff && (b.getPixel(x + dx, y + dy) & 0xffffff) < 0x808080;
				if (dark) n++;
			}
		return n;
	}

	/** The 外币名称 combo's value is painted in solid glyphs, and a box line (Style=2) as an outline. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void formComboTextIsSolidAndBoxLineIsOutlined() {
		Act_Subject s = open(Screens.openBook("外币", "2012", "1"), "会计科目", Act_Subject.class);
		select(s, s.view, "1001-库存现金[借]");
		Screens.listButton(s, s.view, "添加同级");
		Act_Subject_Set f = Screens.next(s, Act_Subject_Set.class);
		Screens.formUnit(f, f.view, "CheckBox", "外币");
		View_Form_Base combo = f.view.MU[f.view.FieldIdx("外币名称")];
		assertTrue(combo.Visible);
		assertTrue(solid(combo, 3, 3, 31, 3) > 100);
		View_Form_Line box = new View_Form_Line();
		box.SetV("Style", "2");
		assertEquals(0, solid(box, 2, 2, 2, 2));
	}

	@Test
	public void memoPhrasesAndSettlementModesAreKeptAndDeleted() {
		Act_Menu m = Screens.openBook("摘要", "2012", "1");
		Act_Memo memo = open(m, "摘要设置", Act_Memo.class);
		Screens.listButton(memo, memo.view, "添加");
		Screens.type(memo, "收回货款");
		Act_Mode mode = open(m, "结算方式设置", Act_Mode.class);
		Screens.listButton(mode, mode.view, "添加");
		Screens.type(mode, "托收承付");

		m = reopen("摘要");
		memo = open(m, "摘要设置", Act_Memo.class);
		select(memo, memo.view, "收回货款");
		Screens.listButton(memo, memo.view, "删除");
		confirm();
		mode = open(m, "结算方式设置", Act_Mode.class);
		select(mode, mode.view, "托收承付");
		Screens.listButton(mode, mode.view, "删除");
		confirm();

		m = reopen("摘要");
		assertFalse(open(m, "摘要设置", Act_Memo.class).view.DataList.contains("收回货款"));
		assertFalse(open(m, "结算方式设置", Act_Mode.class).view.DataList.contains("托收承付"));
	}

	/** 添加 (or 修改) in a master-data list: Act_BaseSet takes the given i_ fields, then 确定. */
	private static void record(Activity list, String... fields) {
		Act_BaseSet f = Screens.next(list, Act_BaseSet.class);
		for (int ii = 0; ii < fields.length; ii += 2) {
			Screens.formUnit(f, f.view, "Edit", fields[ii]);
			Screens.type(f, fields[ii + 1]);
		}
		Screens.formButton(f, f.view, "确定");
		Screens.result(list, f);
	}

	@Test
	public void cashFlowItemAndClientsAddChangeRefuseDuplicateDelete() {
		Act_Menu m = Screens.openBook("往来", "2012", "1");
		Act_Flow flow = open(m, "现金流量科目设置", Act_Flow.class);
		Screens.listButton(flow, flow.view, "添加");
		record(flow, "i_no", "99", "i_name", "测试流量");
		assertTrue(flow.view.DataList.contains("99 测试流量"));
		assertEquals("测试流量", value(W_cli.data.Get_Table_Text("FlowItem", "i_no", "99"), "i_name"));

		Act_Cli cli = open(m, "往来单位设置", Act_Cli.class);
		Screens.listButton(cli, cli.view, "添加");
		record(cli, "i_no", "C01", "i_name", "甲公司", "i_tel", "12345");
		select(cli, cli.view, "C01 甲公司");
		Screens.listButton(cli, cli.view, "修改");
		record(cli, "i_name", "乙公司");
		assertEquals("[C01 乙公司]", cli.view.DataList.toString());
		String rec = W_cli.data.Get_Table_Text("Client", "i_no", "C01");
		assertEquals("乙公司", value(rec, "i_name"));
		assertEquals("12345", value(rec, "i_tel"));

		Screens.listButton(cli, cli.view, "添加");
		record(cli, "i_no", "C01", "i_name", "丙公司");
		assertEquals("编号[C01]已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("[C01 乙公司]", cli.view.DataList.toString());

		select(cli, cli.view, "C01 乙公司");
		Screens.listButton(cli, cli.view, "删除");
		confirm();
		assertTrue(cli.view.DataList.isEmpty());
		assertEquals("", W_cli.data.Get_Table_Text("Client", "i_no", "C01"));
	}

	/** Edit_list, the pick list of the cash-flow items and clients: a list opened with no name keeps its 没有内容 to itself; a named list shows its own rows. */
	@Test
	public void namedListShowsItsOwnRows() throws Exception {
		Screens.openBook("列表", "2012", "1");
		Files.writeString(Path.of(W_cli.Voucher_Path, "客户.txt"), "甲公司=C01\r\n乙公司=C02");
		W_cli.bl_HTTP_Assets = true;
		assertEquals("[没有内容]", Robolectric.buildActivity(Edit_list.class).setup().get().List.toString());
		Edit_list e = Robolectric.buildActivity(Edit_list.class, new Intent().putExtra("ListName", "客户.txt")).setup().get();
		W_cli.bl_HTTP_Assets = false;
		assertEquals("[甲公司, 乙公司]", e.List.toString());
	}

	/** Opens 科目期初数 and waits for its timer to load the rows. */
	private static Act_Bg balances(Act_Menu m) throws Exception {
		Screens.menu(m, 0, "科目期初数");
		Act_Bg bg = Screens.nextLoading(m, Act_Bg.class);
		Screens.loaded(bg.view);
		return bg;
	}

	/** The grid row (first page) of subject `kmno`. */
	private static int row(Act_Bg bg, String kmno) {
		for (int ii = 0; ii < bg.view.Grid_Valid_RowCount(); ii++)
			if (bg.view.Grid_GetV(ii, "i_kmno").equals(kmno)) return ii;
		throw new AssertionError("no row " + kmno);
	}

	/** Pans the form to bring subject `kmno`'s 期初余额 cell to the middle, taps it and types `value`. */
	private static void enter(Act_Bg bg, String kmno, String value) {
		View_Form_Base u = bg.view.GU[(row(bg, kmno) + 1) * bg.view.Grid_ColCount + 5];
		drag(bg, 160, 200, 160 - u.Left - u.Width / 2, 200 - u.Top - u.Height / 2 + 1);
		Screens.formCell(bg, bg.view, row(bg, kmno), 5);
		Screens.type(bg, value);
	}

	@Test
	public void openingBalancesCheckBalanceAndAreSaved() throws Exception {
		Act_Bg bg = balances(Screens.openBook("期初", "2012", "1"));
		enter(bg, "1001", "1000");
		Screens.formButton(bg, bg.view, "平衡检查");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("期初数据不平衡！"));
		enter(bg, "1602", "1000");
		Screens.formButton(bg, bg.view, "平衡检查");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("余额合计:1000.0(借),1000.0(贷)\n\n期初数据平衡！"));
		Screens.formButton(bg, bg.view, "保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		bg = balances(reopen("期初"));
		assertEquals(1000, bg.view.Grid_GetN(row(bg, "1001"), "i_l"), 0);
		assertEquals(1000, bg.view.Grid_GetN(row(bg, "1602"), "i_l"), 0);

		// saved again with 1001 cleared: its old row goes, nothing else is lost
		enter(bg, "1001", "0");
		enter(bg, "1002", "1000");
		Screens.formButton(bg, bg.view, "保存");
		bg = balances(reopen("期初"));
		assertEquals("|1000|1000", bg.view.Grid_GetV(row(bg, "1001"), "i_l") + "|"
			+ bg.view.Grid_GetV(row(bg, "1002"), "i_l") + "|" + bg.view.Grid_GetV(row(bg, "1602"), "i_l"));
	}
}
