/*
 * Image helpers for the app that keep no shared state. They resolve a picked Uri to a file path,
 * decode files with downsampling and read EXIF rotation. They also rotate and JPEG-compress a
 * bitmap for upload, cache PNG bytes, launch the camera and draw QR codes with an optional centred
 * logo. decodeScaledFile depends on calculateSampleSize, compressBitmapForUpload on rotateBitmap,
 * and createQrCode on addLogoToBitmap. Bitmaps returned by the decode methods are left for the
 * caller to recycle.
 */
package com.teltedor.zqbang.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.brasavik.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片操作的工具类
 *
 */
public class ImageUtil {

	/**
	 * A Uri with no scheme or a file scheme gives its path directly. A content Uri is queried for
	 * the media DATA column and yields the value from the first row. Any other scheme, an empty
	 * cursor or a missing column gives null.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}

		String path = null;
		String scheme = uri.getScheme();
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		}

		return path;
	}

	/**
	 * 保存bitmap到缓存
	 *
	 * @param context  上下文
	 * @param bitmap   图片
	 * @param fileName 文件名
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
		// Writes full PNG bytes into the external cache directory. An IOException is only printed,
		// so the caller gets no signal that the write failed.
		byte[] bytes = bitmapToPngBytes(bitmap);
		// This is the same path that getCacheFilePath builds, so a file saved here can be located
		// through that method.
		String path = context.getExternalCacheDir() + "/" + fileName;
		File file = new File(path);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			os.write(bytes);
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造缓存路径
	 *
	 * @param context  上下文
	 * @param fileName 文件名
	 */
	public static String getCacheFilePath(Context context, String fileName) {
		return context.getExternalCacheDir() + "/" + fileName;
	}

	/**
	 * bitmap转换为byte[]
	 *
	 * @param bitmap 图片
	 */
	public static byte[] bitmapToPngBytes(final Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 按照指定大小读取bitmap<br>
	 * ********<br>
	 * 读取完毕后，需要手动调用bitmap.recycle()
	 *
	 * @param stringUri  文件路径
	 * @param sampleSize 下采样参数
	 */
	public static Bitmap decodeFileWithSampleSize(String stringUri, int sampleSize) {
		return BitmapFactory.decodeFile(stringUri, createDecodeOptions(sampleSize));
	}

	public static BitmapFactory.Options createDecodeOptions(final int sampleSize) {
		// Asks the VM to collect garbage before every decode that uses these options.
		System.gc();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		// A sample size of N keeps one pixel in N along each axis; for example, 2 keeps a quarter
		// of the pixels.
		opts.inSampleSize = sampleSize;
		return opts;
	}

	/**
	 * 按缩放系数读取图片，尺寸限制在1280x720之内<br>
	 * ********<br>
	 * 手动调用bitmap.recycle()
	 *
	 * @param path 路径
	 */
	public static Bitmap decodeScaledFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass returns null and only fills outWidth and
		// outHeight. The second pass then decodes the pixels using the sample size derived from
		// those bounds.
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = calculateSampleSize(opts);
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}

	/**
	 * 计算BitmapFactory.Options对应的下采样系数
	 *
	 * @param opts BitmapFactory.Options
	 */
	public static int calculateSampleSize(BitmapFactory.Options opts) {
		int sampleSize = 1;
		int height = opts.outHeight, width = opts.outWidth;
		// Takes the smaller of the two rounded ratios, so the image is never shrunk below the
		// looser limit. For example, height 4000 and width 3000 give round(3.125)=3 and
		// round(4.17)=4, so the result is 3. A ratio can round to 0: 1300 by 300 gives min(1,
		// 0)=0, which the decoder treats as 1. The decoder also rounds any other value down to a
		// power of two.
		if (height > 1280 || width > 720) {
			int scaleHeight = Math.round((float) height / (float) 1280);
			int scaleWidth = Math.round((float) width / (float) 720);
			sampleSize = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;
		} else {
			sampleSize = 1;
		}
		return sampleSize;
	}

	/**
	 * 读取图片标签里面的角度信息
	 *
	 * @param path 图片路径
	 * @return 角度
	 */
	public static int readExifRotation(String path) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only the three plain rotations map to degrees. A normal, missing, mirrored or
			// transposed orientation gives 0, and so does a file that cannot be read.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * 压缩图片，并按照设定的角度旋转
	 *
	 * @param bitmap 图片
	 * @return 压缩旋转后的图片的字节数组
	 */
	public synchronized static byte[] compressBitmapForUpload(Bitmap bitmap, int degree) {
		Bitmap bt = rotateBitmap(bitmap, degree);

		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bt.compress(Bitmap.CompressFormat.JPEG, options, baos);

		//循环压缩图片直到不大于200KB，每次压缩质量减少10，最低到60
		while (baos.toByteArray().length / 1024 > 200) {
			baos.reset();
			options -= 10;
			bt.compress(Bitmap.CompressFormat.JPEG, options, baos);
			if (options == 60)
				break;
		}
		byte[] bytes = baos.toByteArray();
		LogUtil.e("图片压缩后大小：" + bytes.length / 1024);
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 旋转bitmap
	 *
	 * @param bitmap 原图片
	 * @param angle  角度
	 * @return bitmap
	 */
	public synchronized static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Filtering smooths the pixels when the angle is not a multiple of 90. With an angle of 0
		// the matrix is identity, and createBitmap may hand back the source object itself.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * @return app相关文件的目录
	 */
	public static String getAppDirectory() {
		// Creates the zqb folder under external storage if it is missing, without checking the
		// mkdirs result. The returned path ends with a slash.
		final String root = Environment.getExternalStorageDirectory() + "/zqb/";
		File dir = new File(root);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return root;
	}

	/**
	 * 启动系统拍照程序
	 *
	 * @return 图片保存的位置
	 */
	public static Uri startCameraCapture(Context c) {
		// The context must be an Activity, or this cast throws ClassCastException. An empty
		// MediaStore row titled with the current date and time becomes the camera's output target,
		// and the result arrives with request code 24.
		Activity context = (Activity) c;
		//打开系统相机
		DateFormat format = SimpleDateFormat.getDateTimeInstance();
		String timeStamp = format.format(new Date());

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, timeStamp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		context.startActivityForResult(intent, 24);
		return uri;
	}

	/**
	 * 创建二维码图片
	 *
	 * @param url     二维码要扫描的内容
	 * @param logoBit logo
	 * @return 二维码图片
	 */
	public static Bitmap createQrCode(String url, Bitmap logoBit) {
		try {
			// Returns null for a null or empty string, or when encoding throws WriterException.
			if (url == null || "".equals(url)) {
				return null;
			}

			//编码方式
			Map<EncodeHintType, Object> ints = new HashMap<>();
			ints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			//设置二维码的纠错等级
			ints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			ints.put(EncodeHintType.MARGIN, 1);

			//生成二维码矩阵信息
			//第一次获取大小
			BitMatrix bitMatrix1 = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 800, 800);
			int w1 = bitMatrix1.getWidth();
			int h1 = bitMatrix1.getHeight();

			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w1, h1, ints);

			//按矩阵填充黑白像素
			int[] pixels = new int[w1 * h1];
			for (int y = 0; y < h1; y++) {
				for (int x = 0; x < w1; x++) {
					if (bitMatrix.get(x, y)) {
						//是qr二维码的内容
						pixels[y * w1 + x] = 0xff000000;
					} else {
						pixels[y * w1 + x] = 0xFFFFFFFF;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w1, 0, 0, w1, h1);

			if (logoBit != null) {
				//二维码上添加logo
				return addLogoToBitmap(bitmap, logoBit);
			} else {
				return bitmap;
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在bitmap正中间添加logo位图
	 *
	 * @param src       要添加logo的背景位图
	 * @param logoBitmap logo
	 * @return bitmap
	 */
	private static Bitmap addLogoToBitmap(Bitmap src, Bitmap logoBitmap) {
		// Returns null for a null or zero-sized background, and the background itself for a null
		// or zero-sized logo. Otherwise it returns a new ARGB_8888 bitmap with the logo drawn over
		// the centre.
		Bitmap bitmap = null;
		if (src == null) {
			return bitmap;
		}
		if (logoBitmap == null) {
			return src;
		}
		//获取图片尺寸
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();

		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();

		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		//logo占二维码图片大小
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			canvas.scale(scaleFactor * 2 / 3f, scaleFactor * 2 / 3f, srcWidth / 2, srcHeight / 2);
			// This offset centres the unscaled logo. Because scaling pivots on the centre, the
			// logo stays centred after scaling.
			canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}

		return bitmap;
	}
}
