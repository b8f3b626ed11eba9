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

	/** Draws the screen once: the custom views make their bitmaps on the first draw. */
	public static <T extends Activity> T show(T a) {
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
		return a;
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

	/** Starts W_cli, makes the book `name` as L2 does and logs into it: the main menu. */
	public static Act_Menu openBook(String name, String year, String mon) {
		W_cli w = show(Robolectric.buildActivity(W_cli.class).setup().get());
		W_cli.data.NewData(W_cli.Voucher_Path + "/" + name + ".wdb", para(year, mon));
		w.OpenBookB(name);
		Edit_password p = next(w, Edit_password.class);
		((EditText) p.findViewById(R.id.editText1)).setText(PASS);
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
}
