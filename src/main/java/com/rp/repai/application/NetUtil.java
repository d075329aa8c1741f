/*
 * Classifies the active network as none, Wi-Fi or mobile, using ConnectivityManager.
 */
package com.rp.repai.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态：无网络、WIFI或移动网络
 */
public class NetUtil {
	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network info when nothing is up; a network that is present but not
		// connected also counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		// Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
		return NETWORN_MOBILE;
	}
}
