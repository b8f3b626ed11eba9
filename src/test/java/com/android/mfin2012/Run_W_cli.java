package com.android.mfin2012;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: W_cli under Robolectric with native graphics. The books (*.wdb) of the folder
 * given by -Dbooks=DIR are put in <sd>/mfin first; the books that W_cli lists are printed and its
 * screen is saved as target/W_cli.png. Run: mvn -q test -Dtest=Run_W_cli [-Dbooks=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Run_W_cli {
	@Test
	public void start() throws Exception {
		File mfin = new File(Environment.getExternalStorageDirectory(), "mfin");
		mfin.mkdirs();
		File[] books = new File(System.getProperty("books", ".")).listFiles((d, n) -> n.endsWith(".wdb"));
		for (File f : books) Files.copy(f.toPath(), new File(mfin, f.getName()).toPath());

		W_cli act = Robolectric.buildActivity(W_cli.class).setup().get();
		System.out.println("W_cli lists " + W_cli.File_List.size() + " book(s): " + W_cli.File_List);

		Bitmap bmp = Bitmap.createBitmap(W_cli.view.getWidth(), W_cli.view.getHeight(), Bitmap.Config.ARGB_8888);
		W_cli.view.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/W_cli.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/W_cli.png");
	}
}
