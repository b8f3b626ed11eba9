/*
 * Exercises the network screens, using local HttpServers from Stub_Look and Stub_PC. Net_set saves
 * Code, Pass and a server list into mfin_sj.ini and refuses bad or repeated servers; its link test
 * is checked too. frm_comm fetches pages, and tapped rows, in the background; List_srv starts it
 * for a chosen server; Sys_set's buttons and List_icon's rows are also covered. Tests build W_cli
 * first so its static settings are loaded. Static fields they change (URL_Str1, bl_HTTP_Assets)
 * are restored in finally blocks. Because frm_comm loads off the main thread, waitPage polls the
 * main looper until the expected first row appears.
 */
package com.android.mfin2012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Stub_Look;
import stubs.Stub_PC;

/** Sys_set, Net_set, List_icon, List_srv and frm_comm against the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
	@Test
	public void netSetSavesSettingsAndRefusesASavedServer() {
		start(W_cli.class, null);
		Net_set n = start(Net_set.class, null);
		text(n, R.id.edcode, "127.0.0.1");
		text(n, R.id.edpass, "pw");
		n.findViewById(R.id.button_srv).performClick();
		// The first server is accepted, so no toast is shown.
		assertEquals("", addServer("办公室", "ABCD"));
		// Each row holds a name, a code and the expected toast: empty name, empty code, repeated
		// name, and "abcd" against the saved "ABCD", which is refused as a repeated code.
		String[][] bad = {{"", "X1", "服务器名称不能为空"}, {"家", "", "服务器远程码不能为空"},
			{"办公室", "X2", "服务器名称已存在"}, {"家", "abcd", "远程码已存在"}};
		n.findViewById(R.id.button_srv).performClick();
		for (String[] b : bad)
			assertEquals(b[2], addServer(b[0], b[1]));
		n.findViewById(R.id.button1).performClick();
		assertTrue(n.isFinishing());

		String ini = W_cli.ReadStr_FromFile("mfin_sj.ini");
		assertTrue(ini, ini.startsWith("Code=127.0.0.1\r\nPass=pw\r\n"));
		// A server is stored as name;code;secret, with the secret "x" that addServer always types.
		assertTrue(ini, ini.contains("\r\nNetType=0\r\nSRV_List=办公室;ABCD;x\r\nMsno="));
		start(W_cli.class, null);	// the launcher reads the saved settings back
		assertEquals("127.0.0.1", W_cli.PUB_Code);
		assertEquals("[办公室;ABCD;x]", W_cli.SRV_List.toString());
	}

	@Test
	public void netSetTestSkipsAnIpAndShowsTheLookupRefusal() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer look = Stub_Look.start(0);
		// URL_Str1 is static, so its value is kept for the finally block to restore.
		String url = W_cli.URL_Str1;
		try {
			start(W_cli.class, null);
			Net_set n = start(Net_set.class, null);
			W_cli.URL_Str1 = "http://127.0.0.1:" + look.getAddress().getPort() + "/asp/link/";
			// A code that is an IP address is not looked up; any other code goes to the lookup
			// server, whose refusal is shown.
			assertEquals("直接输入的IP地址，不用连接测试", linkTest(n, "127.0.0.1"));
			assertEquals("本机:远程码不存在或没有开通", linkTest(n, "ABCD1234"));
			// A failed lookup leaves NetType_ID at 0.
			assertEquals(0, W_cli.NetType_ID);
		} finally {
			W_cli.URL_Str1 = url;
			look.stop(0);
		}
	}

	@Test
	public void frmCommShowsThePageAndFetchesATappedRow() throws Exception {
		// Stub_PC listens on port 8009; stopping it in finally frees that port for later tests.
		HttpServer pc = Stub_PC.start(8009);
		try {
			start(W_cli.class, null);
			W_cli.PUB_Code = "127.0.0.1";
			frm_comm f = start(frm_comm.class, "JXC_LOGIN");
			waitPage(f, "JXC_LOGIN");
			// The first page is the title row, then the CODE and TELNO rows.
			assertEquals("[JXC_LOGIN, CODE:127.0.0.1, TELNO:" + W_cli.PUB_Telno + "]", f.lst.toString());
			Screens.listRow(f, f.view, "JXC_LOGIN");	// the title row has no command
			assertEquals("", f.view.Hint);
			Screens.listRow(f, f.view, "CODE:127.0.0.1");
			waitPage(f, "JXC_LOGIN_CODE");
			assertEquals(0, W_cli.NetType_ID);
			// Download_File stores the reply to the JXC_LOGIN POST in p.txt.
			W_cli.Download_File("p.txt", "JXC_LOGIN");
			assertTrue(W_cli.ReadStr_FromFile("p.txt").startsWith("JXC_LOGIN"));
			f.onBackPressed();
			assertTrue(f.isFinishing());
		} finally {
			pc.stop(0);
		}
	}

	@Test
	public void frmCommReadsAssetsAndShowsFailuresAsRows() throws Exception {
		start(W_cli.class, null);
		// With an empty code, frm_comm shows a message row instead of fetching.
		W_cli.PUB_Code = "";
		waitPage(start(frm_comm.class, "JXC_LOGIN"), "请设置远程码后再连接！");
		W_cli.PUB_Code = "ABCD1234";	// not an IP: HTTP_Post reaches no server without a login
		waitPage(start(frm_comm.class, "JXC_LOGIN"), "连接不成功");
		W_cli.PUB_Code = "127.0.0.2";	// no server there: the failed POST writes no file
		W_cli.Download_File("p.txt", "JXC_LOGIN");
		assertEquals("", W_cli.ReadStr_FromFile("p.txt"));
		// This flag makes frm_comm read d_cwzk1.txt from the app's assets. It is static, so
		// finally resets it.
		W_cli.bl_HTTP_Assets = true;
		try {
			frm_comm f = start(frm_comm.class, "d_cwzk1.txt");
			waitPage(f, "A1");
			assertEquals("[txt=财务状况变动表]", f.Com_List.toString());
			Screens.listRow(f, f.view, "A1");
			waitPage(f, "没有内容");
			assertTrue(W_cli.bl_HTTP_Assets);
		} finally {
			W_cli.bl_HTTP_Assets = false;
		}
	}

	@Test
	public void listSrvStartsFrmCommForTheChosenServer() throws Exception {
		HttpServer pc = Stub_PC.start(8009);
		try {
			start(W_cli.class, null);
			// List_srv entries are name;code;password; choosing one sets PUB_Pass to its third
			// field.
			W_cli.SRV_List.add("办公室;127.0.0.1;pw");
			List_srv s = start(List_srv.class, null);
			shadowOf((ListView) s.findViewById(R.id.listView1)).clickFirstItemContainingText("办公室");
			frm_comm f = Screens.next(s, frm_comm.class);
			waitPage(f, "JXC_LOGIN");
			assertEquals("CODE:127.0.0.1", f.lst.get(1));
			assertEquals("pw", W_cli.PUB_Pass);
		} finally {
			pc.stop(0);
		}
	}

	@Test
	public void sysSetOpensEachOfItsScreens() {
		Sys_set s = start(Sys_set.class, null);
		s.findViewById(R.id.button1).performClick();
		Screens.next(s, Net_set.class);
		s.findViewById(R.id.button2).performClick();
		Screens.next(s, List_icon.class);
		s.findViewById(R.id.button3).performClick();
		Screens.next(s, about.class);
		s.findViewById(R.id.button4).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void listIconShowsElevenIcons() {
		List_icon a = start(List_icon.class, null);
		ListView lv = a.findViewById(R.id.listView1);
		assertEquals(11, lv.getCount());
		// Each of rows 0 to 10 must show its index as text and the drawable p<index>.
		for (int ii = 0; ii <= 10; ii++) {
			View row = lv.getAdapter().getView(ii, null, lv);
			assertEquals("" + ii, ((TextView) row.findViewById(R.id.txt1)).getText().toString());
			ImageView img = row.findViewById(R.id.img1);
			assertEquals(a.getResources().getIdentifier("p" + ii, "drawable", a.getPackageName()),
				shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	/** Creates and draws the screen `cls`, with the extra Comtxt when given. */
	private static <T extends android.app.Activity> T start(Class<T> cls, String comtxt) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (comtxt != null) i.putExtra("Comtxt", comtxt);
		return Screens.show(Robolectric.buildActivity(cls, i).setup().get());
	}

	private static void text(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Fills Net_set's server dialog and presses 确定: the toast it shows, "" for none. */
	private static String addServer(String name, String code) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.edname)).setText(name);
		((EditText) d.findViewById(R.id.edcode)).setText(code);
		((EditText) d.findViewById(R.id.edsec)).setText("x");
		// Clearing earlier toasts means a refusal toast can only come from this click; no toast
		// maps to "".
		ShadowToast.reset();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		String t = ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t;
	}

	/** Presses Net_set's 测试 with the code `code`: the message it shows. */
	private static String linkTest(Net_set n, String code) {
		text(n, R.id.edcode, code);
		n.findViewById(R.id.button3).performClick();
		Screens.idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Runs the main looper until frm_comm's background fetch shows a page led by `first` (10 s at most). */
	private static void waitPage(frm_comm f, String first) throws InterruptedException {
		// Idles the main looper every 50 ms for up to 10 s, since the fetch thread posts its page
		// to the main thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			Screens.idle();
			if (!f.lst.isEmpty() && f.lst.get(0).equals(first))
				return;
		}
		// The failure message includes the rows shown last, to tell a wrong page from no page.
		fail("no page " + first + ": " + f.lst);
	}
}
