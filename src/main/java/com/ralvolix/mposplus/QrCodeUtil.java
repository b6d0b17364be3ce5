package com.ralvolix.mposplus;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Draws ZXing QR codes into Android bitmaps and can stamp a logo, scaled to a fifth of the code's
 * width, over the centre of a code.
 */
public class QrCodeUtil {

	private static final int BLACK_COLOR = 0xff000000;
    /**
     * Returns null for a null or zero-size code, and returns the same code bitmap for a null or
     * zero-size logo. It also returns null if drawing throws.
     */
    public static Bitmap overlayLogo(Bitmap qrCodeBitmap,
                                     Bitmap logoBitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return qrCodeBitmap;
        }

        int qrCodeBitmapWidth = qrCodeBitmap.getWidth();
        int qrCodeBitmapHeight = qrCodeBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        if (qrCodeBitmapWidth == 0 || qrCodeBitmapHeight == 0) {
            return null;
        }

        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrCodeBitmap;
        }

        // The logo is scaled so that it ends up one fifth of the code's width, and its height is
        // scaled by the same factor. For example, a 500 px code with a 200 px logo gives 500/5/200
        // = 0.5.
        float scaleFactor = qrCodeBitmapWidth * 1.0f / 5 / logoBitmapWidth;
        Bitmap overlayBitmap = Bitmap.createBitmap(qrCodeBitmapWidth, qrCodeBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling about the centre keeps the centred logo centred. Continuing the example, the
            // unscaled x offset (500-200)/2 = 150 maps to 250+(150-250)*0.5 = 200, so the 100 px
            // logo spans 200-300.
            canvas.scale(scaleFactor, scaleFactor, qrCodeBitmapWidth / 2, qrCodeBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrCodeBitmapWidth - logoBitmapWidth) / 2, (qrCodeBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }catch (Exception e) {
            e.getStackTrace();
            overlayBitmap = null;
        }
        return overlayBitmap;
    }

	/**
	 * Encodes content as UTF-8 at the requested size and throws WriterException if encoding fails.
	 */
	public static Bitmap encodeQrCode(String content, int widthHeightPixel) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		BitMatrix bitMatrix = multiFormatWriter.encode(content,
				BarcodeFormat.QR_CODE, widthHeightPixel,
				widthHeightPixel, hints);
		int matrixWidth = bitMatrix.getWidth();
		int matrixHeight = bitMatrix.getHeight();
		//二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[matrixWidth * matrixHeight];

		// Pixels are stored row by row, so (x=2, y=1) in a 300-wide matrix is index 302. Unset
		// entries stay 0, which is fully transparent in ARGB_8888, so the light modules have no
		// background colour.
		for (int y = 0; y < matrixHeight; y++) {
			for (int x = 0; x < matrixWidth; x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * matrixWidth + x] = BLACK_COLOR;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,Bitmap.Config.ARGB_8888);

		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

		return bitmap;
	}
}
