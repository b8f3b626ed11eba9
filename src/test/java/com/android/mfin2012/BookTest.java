package com.android.mfin2012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create a book with Act_New's three steps and log into it. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/** Button 1, the three steps, 创建帐套; W_cli lists the book and its operator logs in. */
	@Test
	public void wizardMakesBookAndLogsIn() {
		W_cli w = Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
		Screens.mainButton(w, 1);
		Act_New a = Screens.next(w, Act_New.class);
		edit(a, "EdBook", "新帐");
		edit(a, "EdUnit", "某公司");
		edit(a, "EdYear", "2013");
		edit(a, "EdMon", "4");
		Screens.formUnit(a, a.view, "RadioBox", "收款/付款/转帐凭证");
		Screens.formButton(a, a.view, "下一步");
		edit(a, "KMG2", "2");
		Screens.formButton(a, a.view, "下一步");
		edit(a, "EdOp1", "李四");
		edit(a, "Edpass11", "456");
		Screens.formButton(a, a.view, "创建帐套");
		assertTrue(a.isFinishing());
		Screens.result(w, a);

		assertEquals("[demo, 新帐]", Screens.books());
		Edit_password p = Screens.next(w, Edit_password.class);
		assertEquals("李四", ((Spinner) p.findViewById(R.id.spinner1)).getSelectedItem());
		pass(p, "456");
		Screens.result(w, p);
		Screens.next(w, Act_Menu.class);
		assertEquals("李四", W_cli.SYS_Operator);
		assertEquals("某公司", W_cli.SYS_User);
		assertFalse(W_cli.SYS_OnePZ);
		assertEquals(2, W_cli.PUB_KMGrade[1]);
		assertEquals("[1=2013,4=]", W_cli.Period_List.toString());
		assertEquals("1001 1002 4103 1602 2211", W_cli.SYS_KM_XJ + " " + W_cli.SYS_KM_YHCK + " "
			+ W_cli.SYS_KM_BNLR + " " + W_cli.SYS_KM_LJZJ + " " + W_cli.SYS_KM_YFGZ);
	}

	/** Step 1's book name left empty: 创建帐套 is refused and no book is made. */
	@Test
	public void emptyBookNameRefused() {
		W_cli w = Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
		Screens.mainButton(w, 1);
		Act_New a = Screens.next(w, Act_New.class);
		edit(a, "EdUnit", "某公司");
		Screens.formButton(a, a.view, "下一步");
		Screens.formButton(a, a.view, "下一步");
		edit(a, "EdOp1", "李四");
		Screens.formButton(a, a.view, "创建帐套");
		assertEquals("帐套名称未输入", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(new File(W_cli.Voucher_Path + "/.wdb").exists());
	}

	/** Logging in again: two wrong passwords are refused, the third closes the dialog; then the book reads the same. */
	@Test
	public void reopenRefusesWrongPasswords() {
		Screens.openBook("旧帐", "2012", "1");
		List<String> km = new ArrayList<String>(), km2 = new ArrayList<String>();
		W_cli.data.GetSubject(true, true, km);
		List<String> ops = new ArrayList<String>(W_cli.Operator_List);
		// A new start of the app has no operators loaded yet.
		W_cli.Operator_List.clear();

		W_cli w = Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
		Screens.mainBook(w, "旧帐");
		Edit_password p = Screens.next(w, Edit_password.class);
		pass(p, "000");
		assertEquals("密码不对，你还有2次试密码机会", ShadowToast.getTextOfLatestToast());
		pass(p, "");
		assertEquals("密码不对，你还有1次试密码机会", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		pass(p, "12");
		assertTrue(p.isFinishing());
		Screens.result(w, p);
		assertNull(shadowOf(w).getNextStartedActivity());

		Screens.mainBook(w, "旧帐");
		p = Screens.next(w, Edit_password.class);
		pass(p, Screens.PASS);
		Screens.result(w, p);
		Screens.next(w, Act_Menu.class);
		W_cli.data.GetSubject(true, true, km2);
		assertEquals(km, km2);
		assertTrue(km.contains("4103-本年利润[贷]"));
		assertEquals(ops, W_cli.Operator_List);
		assertEquals("[" + Screens.OP + "\t" + Screens.PASS + "\t1111111111]", ops.toString());
	}

	/** Taps the Edit `caption` of the form, types `text` in Edit_txt and presses OK. */
	private static void edit(Act_New a, String caption, String text) {
		Screens.formUnit(a, a.view, "Edit", caption);
		Screens.type(a, text);
	}

	/** Types `pw` in the login dialog and presses OK. */
	private static void pass(Edit_password p, String pw) {
		((EditText) p.findViewById(R.id.editText1)).setText(pw);
		p.findViewById(R.id.button1).performClick();
	}
}
