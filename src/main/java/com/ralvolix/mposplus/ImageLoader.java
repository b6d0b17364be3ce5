package com.ralvolix.mposplus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the partner logo into an ImageView off the main thread.
 */
public class ImageLoader {

	/**
	 * Fetches url in the background and shows it in view. An empty or null code (no logo) leaves the
	 * view as it is, and so does a failed fetch.
	 */
	public static void loadImage(final ImageView view, final String url, String code) {
		if (code == null || code.length() == 0) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
