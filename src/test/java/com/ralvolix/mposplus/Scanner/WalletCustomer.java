package com.ralvolix.mposplus.Scanner;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ralvolix.mposplus.R;
import java.util.Arrays;

/**
 * The customer of a wallet payment (tests and the start harness): shows CameraCapture's camera the
 * payment code, a QR code drawn into an NV21 preview frame that the camera shadow delivers.
 */
public class WalletCustomer {

    public static void showCode(CameraCapture capture, String code) throws Exception {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        BitMatrix qr = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    frame[(y + size.height / 4) * size.width + x + size.width / 4] = 0;
                }
            }
        }
        shadowOf(capture.camera).invokePreviewCallback(frame);
    }
}
