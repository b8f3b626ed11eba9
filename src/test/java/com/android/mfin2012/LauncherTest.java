/*
 * Drives the launcher W_cli under Robolectric and checks its main buttons: deleting a book after
 * first cancelling, installing demo.wdb on a first start, raising and lowering the font size in
 * SetActivity, serving books over FTP on port 2121 while ActFTPServer is open, showing ActInfo's
 * text, and the quit dialog. The helpers build a launcher over given books, send back as a key
 * down/up pair, and click a button of the latest AlertDialog, each ending with Screens.idle so
 * posted work runs before the asserts. The FTP test speaks the protocol over plain sockets through
 * cmd, which reads multi-line replies, and data, which opens passive data connections. Tests share
 * W_cli's static fields (data, File_List, fontsize), so each one starts its own launcher first.
 */
package com.android.mfin2012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The launcher: the first start's demo book, delete a book, display settings, connect with the PC, about, quit. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/** W_cli started on the books `names`, made as the launcher makes them. */
	private static W_cli start(String... names) {
		// This first launcher exists before any book is written, so W_cli.data and Voucher_Path
		// are ready for NewData below.
		W_cli w = Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
		for (String n : names)
			W_cli.data.NewData(W_cli.Voucher_Path + "/" + n + ".wdb", Screens.para("2012", "1"));
		// When books were added, a second launcher is built so its list is read again and includes
		// them. For example, start("甲", "乙") gives a File_List of three: demo plus both books.
		return names.length == 0 ? w : Screens.show(Robolectric.buildActivity(W_cli.class).setup().get());
	}

	/** Back pressed and released on `a`. */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Screens.idle();
	}

	/**
	 * Clicks button `which` of the most recently shown dialog, then lets the work it posts run.
	 */
	private static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Screens.idle();
	}

	@Test
	public void deleteBook() {
		W_cli w = start("甲", "乙");
		// the last book listed (the folder's order is the file system's)
		String b = W_cli.File_List.get(2);
		File f = new File(W_cli.Voucher_Path, b + ".wdb");
		Screens.mainBook(w, b);
		Screens.next(w, Edit_password.class).findViewById(R.id.button2).performClick();
		Screens.mainButton(w, 2);
		// Cancelling first shows that the negative button leaves both the file and the list
		// untouched.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(f.exists());
		assertEquals("[demo, 乙, 甲]", Screens.books());
		Screens.mainButton(w, 2);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("[" + b + "]"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(f.exists());
		assertEquals(2, W_cli.File_List.size());
		assertFalse(W_cli.File_List.contains(b));
		// the selection still points past the list: nothing is selected
		Screens.mainButton(w, 2);
		// File_List now has 2 entries while the selection index is still 2, so button 2 finds no
		// book and button 0 starts no screen.
		assertEquals("未选帐套", ShadowToast.getTextOfLatestToast());
		Screens.mainButton(w, 0);
		assertNull(shadowOf(w).getNextStartedActivity());
	}

	@Test
	public void firstStartInstallsTheDemoBook() {
		start();
		assertTrue(new File(W_cli.Voucher_Path, "demo.wdb").exists());
		// Only the .wdb remains in the book folder; no demo.zip is left beside it.
		assertFalse(new File(W_cli.Voucher_Path, "demo.zip").exists());
		// A second start must not add another demo book: the list stays exactly [demo].
		W_cli w = start();
		assertEquals("[demo]", W_cli.File_List.toString());
		Screens.mainBook(w, "demo");
		Screens.login(w, "123");
		assertEquals("主管", W_cli.SYS_Operator);
		assertEquals("示例单位", W_cli.SYS_User);
	}

	@Test
	public void fontSizeRaisedIsSavedAndLaidOut() throws Exception {
		W_cli w = start();
		int f0 = W_cli.fontsize;
		Screens.mainButton(w, 3);
		SetActivity s = Screens.next(w, SetActivity.class);
		SetView v = s.view;
		// The tap is half an up-button width in from the right edge and in the top quarter of the
		// first row. fontSizeLoweredStopsAtOne taps the lower half of the same spot.
		Screens.tap(s, v.scr_width - v.bn_up_w / 2, v.ItemHeight / 4);
		assertEquals(f0 + 1, W_cli.fontsize);
		back(s);
		assertEquals(8888, shadowOf(s).getResultCode());
		s.onDestroy();	// the press timer stops with the screen
		// After onDestroy the flag and counter are set by hand. If a timer were still running, the
		// counter would have grown during the 400 ms sleep.
		v.bl_mouse_down = true;
		v.mouse_down_times = 0;
		Thread.sleep(400);
		assertEquals(0, v.mouse_down_times);
		Screens.result(w, s);
		// The ini stores the size as a fontsize= line delimited by CRLF, and the launcher's
		// word_width and view FontSize follow it.
		assertTrue(W_cli.ReadStr_FromFile("mfin_sj.ini").contains("\r\nfontsize=" + (f0 + 1) + "\r\n"));
		assertEquals(f0 + 1, W_cli.word_width);
		assertEquals(f0 + 1, W_cli.view.FontSize);
		// A fresh launcher reads mfin_sj.ini back, so the raised size survives a restart.
		start();
		assertEquals(f0 + 1, W_cli.fontsize);
	}

	@Test
	public void fontSizeLoweredStopsAtOne() {
		W_cli w = start();
		Screens.mainButton(w, 3);
		SetActivity s = Screens.next(w, SetActivity.class);
		SetView v = s.view;
		// Taps fontsize + 1 times, more than enough to reach the floor: starting at 10, eleven
		// taps would go below zero without a limit, yet the value stays at 1.
		for (int ii = W_cli.fontsize; ii >= 0; ii--)
			Screens.tap(s, v.scr_width - v.bn_up_w / 2, v.ItemHeight * 3 / 4);
		assertEquals(1, W_cli.fontsize);
		back(s);
		Screens.result(w, s);	// the launcher is laid out again with rows of 3 px
		assertEquals(3, W_cli.view.ItemHeight);
	}

	@Test
	public void ftpServesBooksWhileOpen() throws Exception {
		W_cli w = start("甲");
		// No WLAN: W_cli then sends no address report to the vendor site (tests never reach out).
		WifiManager wm = (WifiManager) w.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setAccessWifiStatePermission(false);
		Screens.mainButton(w, 4);
		// Access is restored right after the press, so only that press sees no WLAN.
		shadowOf(wm).setAccessWifiStatePermission(true);
		Intent i = shadowOf(w).getNextStartedActivity();
		assertEquals("没有网络WLAN", i.getStringExtra("Text"));
		// The controller c is kept so the screen can later be paused, stopped and destroyed, which
		// must close port 2121.
		ActivityController<ActFTPServer> c = Robolectric.buildActivity(ActFTPServer.class, i).setup();
		ActFTPServer a = Screens.show(c.get());
		assertTrue(a.view.Text.startsWith(i.getStringExtra("Text")));
		assertTrue(a.view.Text.contains("2121"));

		byte[] book = Files.readAllBytes(new File(W_cli.Voucher_Path, "甲.wdb").toPath());
		// The expected replies in order: greeting 220, user accepted 331, logged in 230, binary
		// type 200.
		try (Socket s = new Socket("127.0.0.1", 2121)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			assertTrue(cmd(in, out, null).startsWith("220"));
			assertTrue(cmd(in, out, "USER anonymous").startsWith("331"));
			assertTrue(cmd(in, out, "PASS a@b").startsWith("230"));
			assertTrue(cmd(in, out, "TYPE I").startsWith("200"));
			String names = new String(data(in, out, "NLST"), StandardCharsets.UTF_8);
			assertTrue(names, names.contains("甲.wdb"));
			assertArrayEquals(book, data(in, out, "RETR 甲.wdb"));
		}
		back(a);
		assertTrue(a.isFinishing());
		// After the lifecycle ends, a connection to 2121 must be refused; the ConnectException
		// caught below is the expected outcome.
		c.pause().stop().destroy();
		try {
			new Socket("127.0.0.1", 2121).close();
			fail("port 2121 still open");
		} catch (ConnectException e) {
		}
	}

	/** Sends the FTP command `c` (none: only reads) and returns the last line of its reply. */
	private static String cmd(BufferedReader in, Writer out, String c) throws IOException {
		if (c != null) {
			out.write(c + "\r\n");
			out.flush();
		}
		// The first three characters are the reply code. A '-' in the fourth column starts a
		// multi-line reply, which ends at the line starting with the same code and a space, for
		// example "230-..." ending at "230 ...".
		String l = in.readLine(), code = l.substring(0, 3);
		if (l.charAt(3) == '-')
			while (!l.startsWith(code + " ")) l = in.readLine();
		return l;
	}

	/** Runs the FTP command `c` over a passive data connection and returns what it sent. */
	private static byte[] data(BufferedReader in, Writer out, String c) throws IOException {
		String r = cmd(in, out, "PASV");
		// A PASV reply carries "(h1,h2,h3,h4,p1,p2)", and the port is p1*256+p2: (127,0,0,1,8,1)
		// gives 2049. The host bytes are not used; loopback is dialled.
		String[] p = r.substring(r.indexOf('(') + 1, r.indexOf(')')).split(",");
		// The data socket opens before the command is sent, so the server has a connection to
		// write to.
		try (Socket d = new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]))) {
			String r1 = cmd(in, out, c);
			assertTrue(r1, r1.startsWith("150") || r1.startsWith("125"));
			// Reads until the server closes the data connection, then expects 226 on the control
			// connection.
			byte[] b = d.getInputStream().readAllBytes();
			assertTrue(cmd(in, out, null).startsWith("226"));
			return b;
		}
	}

	@Test
	public void aboutShowsTheTextPassed() {
		W_cli w = start();
		Screens.mainButton(w, 5);
		ActInfo a = Screens.next(w, ActInfo.class);
		String txt = a.getIntent().getStringExtra("Text");
		StringBuilder shown = new StringBuilder();
		// The first 4 characters of each shown row are dropped. The rest, joined, must equal the
		// passed text with its CRLFs removed.
		for (String row : a.view.DataList) shown.append(row.substring(4));
		assertEquals(txt.replace("\r\n", ""), shown.toString());
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		W_cli w = start();
		// The pid is taken beforehand so ShadowProcess.wasKilled can check that this process
		// ended.
		int pid = android.os.Process.myPid();
		back(w);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().startsWith("确认要退出"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		assertFalse(ShadowProcess.wasKilled(pid));
		assertFalse(w.isFinishing());
		back(w);
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming kills the process rather than only finishing the activity.
		assertTrue(ShadowProcess.wasKilled(pid));
	}
}
