/*
 * Seeds the external-storage mfin folder with one .wdb database and one text file, then starts
 * W_cli through Robolectric. It checks the static book list, the view's data list and blOnlyLook.
 */
package com.android.mfin2012;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher lists the books of <sd>/mfin and, with no licence file, runs in trial mode. */
@RunWith(RobolectricTestRunner.class)
public class W_cliTest {
	@Test
	public void startListsBooksInTrialMode() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "mfin");
		dir.mkdirs();
		DB_Base db = new DB_Base();
		db.OpenDB(new File(dir, "帐套一.wdb").getPath());
		db.fsm.close();
		// This file is not a .wdb, so the list check below expects it to be left out.
		new File(dir, "notes.txt").createNewFile();

		Robolectric.buildActivity(W_cli.class).setup();

		// The list holds the name without its .wdb extension.
		assertEquals("[帐套一]", W_cli.File_List.toString());
		assertSame(W_cli.File_List, W_cli.view.DataList);
		assertTrue(W_cli.blOnlyLook);
	}
}
