package com.android.mfin2012;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Drives the screens in tests as a user goes: taps, the screens they start and the results. */
public class Screens {
	public static final String OP = "张三", PASS = "123", USER = "测试公司";

	/** A tap at (x, y): down then up, dispatched through the activity as the window hands it on. */
	public static void tap(Activity a, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that `from` started last, created and drawn once, as a window shows it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return show(Robolectric.buildActivity(cls, i).setup().get());
	}

	/** As next, for a screen whose timer fills its grid 100 ms after onCreate: until the main thread idles, the grid waits. */
	public static <T extends Activity> T nextLoading(Activity from, Class<T> cls) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).create();
		Thread.sleep(300);
		assertEquals("正在准备数据...", ((View_Form) cls.getField("view").get(c.get())).Hint_Data);
		return show(c.start().postCreate(null).resume().visible().get());
	}

	/** Draws the screen once: the custom views make their bitmaps on the first draw. */
	public static <T extends Activity> T show(T a) {
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
		return a;
	}

	/** Types `text` into the Edit_txt that `parent` started last, presses OK and hands it back. */
	public static void type(Activity parent, String text) {
		Edit_txt e = next(parent, Edit_txt.class);
		((EditText) e.findViewById(R.id.editText1)).setText(text);
		e.findViewById(R.id.button1).performClick();
		result(parent, e);
	}

	/** Waits (10 s at most) for the timer task that fills a screen's grid 100 ms after it opens, idling the main thread. */
	public static void loaded(View_Form v) throws InterruptedException {
		for (int ii = 0; ii < 200 && !v.Hint_Data.equals(""); ii++) {
			Thread.sleep(50);
			idle();
		}
		Thread.sleep(50); // a task on the timer's thread paints once more after it clears Hint_Data
		idle();
	}

	/** Hands the result that the finished screen `child` set back to `parent`. */
	public static void result(Activity parent, Activity child) {
		ShadowActivity sc = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		idle();
	}

	/** The parameters Act_New hands to Data.NewData for a book of one voucher kind. */
	public static String para(String year, String mon) {
		return "Op_Name=" + OP + "\r\nOp_Pass=" + PASS + "\r\nbg_year=" + year + "\r\nbg_mon=" + mon
			+ "\r\nKM_Grade0=4\r\nKM_Grade1=2\r\nKM_Grade2=2\r\nKM_Grade3=2\r\nKM_Grade4=2\r\nKM_Grade5=0"
			+ "\r\nUser=" + USER + "\r\nMoneyCode=RMB\r\nMoneyName=人民币\r\nOnePz=1\r\nNewRuler=1\r\n";
	}

	/** Starts W_cli, makes the book `name` as the launcher does and logs into it: the main menu. */
	public static Act_Menu openBook(String name, String year, String mon) {
		W_cli w = show(Robolectric.buildActivity(W_cli.class).setup().get());
		W_cli.data.NewData(W_cli.Voucher_Path + "/" + name + ".wdb", para(year, mon));
		w.OpenBookB(name);
		return login(w, PASS);
	}

	/** Gives `pw` in the password dialog that the launcher `w` opened for a book: its main menu. */
	public static Act_Menu login(W_cli w, String pw) {
		Edit_password p = next(w, Edit_password.class);
		((EditText) p.findViewById(R.id.editText1)).setText(pw);
		p.findViewById(R.id.button1).performClick();
		result(w, p);
		return next(w, Act_Menu.class);
	}

	/** Taps the tab `tab` (0 期初 … 7 期末) of the main menu, then its row `caption`. */
	public static void menu(Act_Menu m, int tab, String caption) {
		View_Menu v = m.view;
		tap(m, (v.bn_x1[tab] + v.bn_x2[tab]) / 2, (v.bn_y1[tab] + v.bn_y2[tab]) / 2);
		for (int ii = 0; ii < v.DataList.size(); ii++) {
			if (caption.equals(v.DataList.get(ii).get("Name"))) {
				v.TopY = ii * v.ItemHeight;
				tap(m, v.book_left + 10, v.book_top + v.ItemHeight / 2);
				return;
			}
		}
		throw new AssertionError("no menu row " + caption);
	}

	/** The books that the launcher lists, sorted: the folder's order is the file system's. */
	public static String books() {
		return W_cli.File_List.stream().sorted().toList().toString();
	}

	/** Taps button `bn` of the launcher (0 open, 1 new, 2 delete, 3 settings, 4 PC, 5 about). */
	public static void mainButton(W_cli w, int bn) {
		View_Main v = W_cli.view;
		tap(w, (v.bn_x1[bn] + v.bn_x2[bn]) / 2, (v.bn_y1[bn] + v.bn_y2[bn]) / 2);
	}

	/** Taps the book `name` in the launcher's list. */
	public static void mainBook(W_cli w, String name) {
		View_Main v = W_cli.view;
		v.TopY = W_cli.File_List.indexOf(name) * v.ItemHeight;
		tap(w, v.book_left + 10, v.book_top + v.ItemHeight / 2);
	}

	/** Taps the button `caption` of a list screen's right-hand column. */
	public static void listButton(Activity a, View_List v, String caption) {
		int nn = v.ButtonList.indexOf(caption);
		if (nn < 0) throw new AssertionError("no button " + caption);
		int hh = (v.scr_height - (v.Button_Height * v.ButtonList.size() + (v.ButtonList.size() - 1) * 3)) / 2;
		tap(a, v.scr_width - v.Button_Width / 2 - 2, hh + nn * (v.Button_Height + 3) + v.Button_Height / 2);
	}

	/** Taps the row `row` of a list screen, scrolled to the top of the view. */
	public static void listRow(Activity a, View_List v, String row) {
		int nn = v.DataList.indexOf(row);
		if (nn < 0) throw new AssertionError("no row " + row + " in " + v.DataList);
		v.TopY = nn * v.ItemHeight;
		tap(a, 10, v.ItemHeight / 2);
	}

	/** Taps the bottom-strip button `caption` of a form. */
	public static void formButton(Activity a, View_Form v, String caption) {
		for (int ii = 0; ii < v.BU_ID; ii++) {
			View_Form_Base u = v.BU[ii];
			if (u.Visible && u.Text.equals(caption)) {
				tap(a, u.Left + u.Width / 2, v.BU_Top + u.Top + u.Height / 2);
				return;
			}
		}
		throw new AssertionError("no button " + caption);
	}

	/** Taps the unit of a form whose class is `uname` (Edit, CheckBox ...) and name `name`. */
	public static void formUnit(Activity a, View_Form v, String uname, String name) {
		for (int ii = 0; ii < v.MU_ID; ii++) {
			View_Form_Base u = v.MU[ii];
			if (u.Visible && u.UName.equalsIgnoreCase(uname) && u.GetName().equals(name)) {
				tapUnit(a, v, u);
				return;
			}
		}
		throw new AssertionError("no " + uname + " " + name);
	}

	/** Taps the grid cell of data row `row` (0 = first row under the header) and column `col`. */
	public static void formCell(Activity a, View_Form v, int row, int col) {
		tapUnit(a, v, v.GU[(row + 1) * v.Grid_ColCount + col]);
	}

	static void tapUnit(Activity a, View_Form v, View_Form_Base u) {
		tap(a, (u.Left + u.Width / 2f) * v.cv_Scale, (u.Top + u.Height / 2f) * v.cv_Scale);
	}
}
