/*
 * The customer signs on a SignaturePad that onCreate adds below the merchant name, amount and
 * currency taken from the intent's extras. Strokes are kept in the pad's path while the finger is
 * down and painted into the pad's bitmap when it lifts. Save is refused until the pad has seen a
 * finger move, and save() then writes that bitmap and forwards the same intent on to Home.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The customer signs an approved card payment on the screen. Saving writes the signature as a PNG
 * into the cache dir, marks the payment done (AppConstants.paymentStatus) and starts Home, whose
 * Payment tab then shows Success with the receipt extras and the file's name ("fileName").
 */
public class Signature extends Activity {
	/**
	 * The one pad of this screen; the Clear and Save buttons both act on it.
	 */
	SignaturePad pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.showMerName)).setText(intent.getStringExtra("merName"));
		((TextView) findViewById(R.id.showAmount)).setText(intent.getStringExtra("Amount"));
		((TextView) findViewById(R.id.showCurr)).setText(CurrencyUtil.getCurrencyName(intent.getStringExtra("CurrCode")));

		pad = new SignaturePad(this);
		((LinearLayout) findViewById(R.id.linearlayout)).addView(pad, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		((Button) findViewById(R.id.clearsign)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pad.clear();
			}
		});
		((Button) findViewById(R.id.savesign)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only ACTION_MOVE sets signed, so a tap without moving still counts as unsigned.
				if (!pad.signed) {
					Toast.makeText(Signature.this, getString(R.string.please_sign), Toast.LENGTH_SHORT).show();
				} else {
					save();
				}
			}
		});
	}

	void save() {
		// A missing payRef extra gives "sign_null.png"; a second signature for the same payRef
		// replaces the earlier file.
		String fileName = "sign_" + getIntent().getStringExtra("payRef") + ".png";
		try {
			FileOutputStream out = new FileOutputStream(new File(getCacheDir(), fileName));
			// The bitmap holds only the strokes already finished by ACTION_UP, not the path of a
			// stroke still in progress.
			pad.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// A failed write is only printed: the payment is still marked done and Home still gets
			// the file name.
			e.printStackTrace();
		}
		AppConstants.paymentStatus = 1;
		// Home hands these receipt extras on to Success on its Payment tab.
		Intent home = new Intent(getIntent());
		home.setClass(Signature.this, Home.class);
		home.putExtra("fileName", fileName);
		// With CLEAR_TOP, any activities above a running Home are closed and Home comes back to
		// the top.
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		finish();
	}

	/** Draws the finger's path in black on a white bitmap. */
	static class SignaturePad extends View {
		Bitmap bitmap;
		Canvas canvas;
		Path path = new Path();
		Paint paint = new Paint();
		boolean signed = false;

		SignaturePad(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// createBitmap rejects a zero width or height, hence at least 1; each resize makes a
			// new blank bitmap, so the signature is lost on a layout change.
			bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			clear();
		}

		void clear() {
			// The canvas is null until the first onSizeChanged.
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
			}
			path.reset();
			signed = false;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas c) {
			if (bitmap != null) {
				// The finished strokes from the bitmap first, then the stroke in progress on top.
				c.drawBitmap(bitmap, 0, 0, null);
			}
			c.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(x, y);
				signed = true;
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				// The finished stroke is baked into the bitmap and the path emptied, so the bitmap
				// alone holds the signature that save() writes.
				canvas.drawPath(path, paint);
				path.reset();
				break;
			}
			invalidate();
			// Taking the gesture is what keeps the move and up events coming.
			return true;
		}
	}
}
