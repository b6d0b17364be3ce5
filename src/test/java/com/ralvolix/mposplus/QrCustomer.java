package com.ralvolix.mposplus;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ETC customer (tests and the start harness): reads DynamicQR's code with a phone and pays on the gateway's page. */
public final class QrCustomer {
	private QrCustomer() {}

	/** What a phone's camera reads from the screen's QR code (clear pixels show the white screen). */
	public static String scan(DynamicQR screen) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.showQR)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] >>> 24 < 128) {
				pixels[i] = 0xffffffff;
			}
		}
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
				.getText();
	}

	public static String http(String url, String body) throws Exception {
		// as a browser does, characters outside ASCII go out percent-encoded in UTF-8
		HttpURLConnection con = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		if (body != null) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = con.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The customer opens the page and submits its form with a card and the button pressed (pay or reject). */
	public static void pay(String url, String action) throws Exception {
		String page = http(url, null);
		StringBuilder form = new StringBuilder("cardNo=4111111111111111&cardHolder=Chan+Tai+Man&epMonth=12&epYear=2099&action=" + action);
		Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
		while (hidden.find()) {
			// the page writes characters as "&#NN;", which a browser reads back before it submits
			String value = Pattern.compile("&#(\\d+);").matcher(hidden.group(2)).replaceAll(
					c -> Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(c.group(1))))));
			form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		http(url.substring(0, url.indexOf('?')), form.toString());
	}
}
