/*
 * Small static helpers: a click throttle shared by all callers, MD5 hex digests, and
 * rounded-corner bitmaps.
 */
package com.rp.repai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;

import java.security.MessageDigest;

/**
 * 常用小工具
 */
public class SomeUtil {
	/**
	 * -1 means no click has been accepted yet. The field is static, so an accepted click anywhere
	 * blocks every other throttled click for 500 ms.
	 */
	private static long lastClickTime = -1;

	/**
	 * 上次有效点击后500毫秒内的再次点击为快速点击，返回true，使一次点击只响应一次
	 */
	public static synchronized boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		long timeD = time - lastClickTime;
		// For example, clicks at 1000 and 1300 ms give a timeD of 300, so the second is rejected
		// and lastClickTime is not moved. A click at 1600 then passes because 600 is not below
		// 500.
		if (lastClickTime >= 0 && 0 <= timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * @return 字符串UTF-8字节的MD5值，小写十六进制
	 */
	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking each byte to 0..255 and padding to two digits gives 32 hex characters
				// for the 16-byte digest.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return 圆角图片，圆角半径为短边的四分之一
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first; SRC_IN then keeps the source bitmap only where
		// that shape was painted. For example, a 200x100 bitmap gets a 25 px radius.
		float roundPx = Math.min(width, height) / 4f;
		canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
