package xtom.frame.util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;

/**
 * 图片工具：圆角、按尺寸解码、压缩
 */
public class XtomImageUtil {
	/** Rounds the corners with the default radius of 10 pixels. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		return getRoundedCornerBitmap(bitmap, 10f);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		// ARGB_8888 keeps alpha, so the pixels outside the rounded rectangle stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
		// where that mask is.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** Crops the centre square, then rounds its corners. */
	public static Bitmap getSquareRoundedCornerBitmap(Bitmap bitmap, float radius) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: 400x300 gives side 300 and offsets (50, 0).
		return getRoundedCornerBitmap(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side), radius);
	}

	/** Decodes the file at about width x height and rounds its corners. */
	public static Bitmap getRoundedCornerBitmap(String path, float radius, int width, int height) throws IOException {
		return getRoundedCornerBitmap(decode(path, width, height), radius);
	}

	/**
	 * Scales the picture to fit maxWidth x maxHeight, turns it upright by its EXIF orientation and
	 * saves it as JPEG in saveDir.
	 * 
	 * @return the path of the new file
	 */
	public static String compressPictureWithSaveDir(String path, int maxWidth, int maxHeight, int quality, String saveDir, Context context) throws IOException {
		// Sampling only halves. The matrix scale below finishes the exact fit.
		Bitmap bitmap = decode(path, maxWidth, maxHeight);
		// Capped at 1, so the image is never enlarged. Example: a 6000x8000 file with max
		// 1000x1000 decodes at 1500x2000, then scale 0.5 gives 750x1000.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The limits apply to the stored, unrotated orientation, so a 90° picture ends up
		// 1000x750. Flip orientations are left as they are.
		switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;
		}
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// saveDir must end with '/', as getTempFileDir's does.
		String savePath = saveDir + System.currentTimeMillis() + ".jpg";
		FileOutputStream out = new FileOutputStream(savePath);
		// quality is Bitmap.compress's 0–100 JPEG quality.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		out.close();
		return savePath;
	}

	/** Decodes with the largest power-of-two sample size that keeps at least width x height. */
	private static Bitmap decode(String path, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// When the file cannot be read, outWidth is -1, the loop is skipped, and the decode below
		// returns null.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height)
			options.inSampleSize *= 2;
		// Must be reset, or the second call returns no pixels.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			throw new IOException("Cannot decode " + path);
		return bitmap;
	}
}
