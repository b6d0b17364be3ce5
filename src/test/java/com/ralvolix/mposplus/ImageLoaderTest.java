/*
 * Checks that ImageLoader.loadImage sets a drawable only when its code argument is non-empty. A
 * 4×4 PNG is written to a temporary folder and loaded through its file URI. AsyncTask work runs
 * inline, so only the main looper needs idling before reading the view.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(MposTestRunner.class)
public class ImageLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void logoIsShownOnlyForACode() throws Exception {
		File png = folder.newFile("logo.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		String url = png.toURI().toString();
		// Runnable::run as the executor runs each task's background part at once on the calling
		// thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		ImageLoader.loadImage(view, url, "");
		ImageLoader.loadImage(view, url, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Neither an empty nor a null code leaves a drawable on the view.
		assertNull(view.getDrawable());

		ImageLoader.loadImage(view, url, "P01");
		shadowOf(Looper.getMainLooper()).idle();
		// With code "P01", the same URL loads into the view.
		assertNotNull(view.getDrawable());
	}
}
