/*
 * Checks three pieces of the Scanner package under MposTestRunner. CameraCapture keeps waiting on
 * a frame with no code and finishes with RESULT_CANCELED on Cancel. ErrorMessages falls back to
 * the general reason and advice for a code it does not know. Success_scan hides the surcharge row
 * when the intent carries no surcharge.
 */
package com.ralvolix.mposplus.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralvolix.mposplus.AppConstants;
import com.ralvolix.mposplus.ErrorMessages;
import com.ralvolix.mposplus.MposTestRunner;
import com.ralvolix.mposplus.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class ScannerTest {

    @Test
    public void cameraWaitsForACodeAndCancelReturnsCanceled() {
        CameraCapture capture = Robolectric.buildActivity(CameraCapture.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Robolectric never creates a real surface, so each callback on the fake holder is told by
        // hand that the surface exists, as it would be on a device.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // An all-zero 640×480 NV21 frame is 307200 luma bytes plus 153600 chroma bytes (460800 in
        // all) and holds no code, so the activity must not finish.
        shadowOf(capture.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(capture.isFinishing());

        capture.findViewById(R.id.cancelButton).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }

    @Test
    public void unknownErrorCodeGetsTheGeneralReasonAndAdvice() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.unknown_error), ErrorMessages.getReason("Http Request Error", context));
        assertEquals(context.getString(R.string.try_again), ErrorMessages.getAdvice("Http Request Error", context));
    }

    @Test
    public void successWithoutASurchargeHidesTheSurchargeRowOfAMerchantWithARate() {
        Context context = RuntimeEnvironment.getApplication();
        // A 2.5 rate is stored first, so the row is hidden because the intent has no surcharge,
        // not because the merchant lacks a rate.
        context.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit().putString(AppConstants.KEY_RATE, "2.5").commit();
        Intent intent = new Intent(context, Success_scan.class).putExtra("payRef", "5000001").putExtra("Amount", "12.5");
        Success_scan screen = Robolectric.buildActivity(Success_scan.class, intent).setup().get();
        assertEquals(View.GONE, screen.surchargeRow.getVisibility());
    }
}
