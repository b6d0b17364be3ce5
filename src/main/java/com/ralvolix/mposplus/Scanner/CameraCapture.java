package com.ralvolix.mposplus.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralvolix.mposplus.R;

import java.io.IOException;

/**
 * Scans the customer's payment code for PaymentTab's wallet buttons. The camera's preview frames
 * are decoded with zxing (QR and 1D codes) until one holds a code; it is returned as "auth_code"
 * with the extras PaymentTab sent, the currency code sent as "currCode1" coming back as
 * "currcode1", the key PaymentTab reads. Cancel or back returns RESULT_CANCELED.
 */
public class CameraCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	Camera camera;
	SurfaceHolder holder;
	boolean hasSurface = false;
	MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_capture);

		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);

		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	// The preview starts once both the camera and the surface are there, whichever comes last.
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	/**
	 * Each frame is NV21, whose first width x height bytes are the luminance zxing reads. A frame
	 * without a code waits for the next one.
	 */
	public void onPreviewFrame(byte[] frame, Camera previewCamera) {
		Camera.Size size = previewCamera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			previewCamera.setPreviewCallback(null);

			Intent reply = new Intent();
			reply.putExtras(getIntent());
			reply.putExtra("currcode1", getIntent().getStringExtra("currCode1"));
			reply.putExtra("auth_code", result.getText());
			setResult(RESULT_OK, reply);
			finish();
		} catch (NotFoundException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
	}
}
