/*
 * Reads the device's ANDROID_ID from the system secure settings so callers can send it as app_oid.
 */
package com.rp.repai.myhelper;

import android.content.Context;
import android.provider.Settings;

/**
 * 应用与设备信息
 */
public class AppInfoHelper {

	/**
	 * @return 本设备的ANDROID_ID，作为请求中的app_oid
	 */
	public static String getAppoid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
