package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: there is no update check here, so nothing is asked or shown.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
