package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu analytics SDK, which is not part of this build: nothing is recorded or sent.
 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
