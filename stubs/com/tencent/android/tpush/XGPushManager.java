package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Xinge push SDK: there is no push server here, so a registration always fails and
 * the callback is told so.
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, -1, "no push server");
	}
}
