package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK, a billing stand-in: WeChat and its pay server are not part of this
 * build, so no payment is ever made. sendReq answers as WeChat does, by starting the calling app's
 * wxapi.WXPayEntryActivity, with an intent that carries the request's type and no code; handleIntent
 * reads a response from an intent and, with no code in it, answers -1 (failed). Only an intent that
 * a test builds itself may carry code 0.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_RESP_TYPE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0),
						intent.getIntExtra(EXTRA_ERR_CODE, -1)));
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				try {
					ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
							context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
					for (ActivityInfo activity : activities) {
						if (activity.name.endsWith(".wxapi.WXPayEntryActivity")) {
							Intent answer = new Intent().setClassName(context.getPackageName(), activity.name);
							answer.putExtra(EXTRA_RESP_TYPE, req.getType());
							answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(answer);
							return true;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// The calling app is not installed: nobody to answer.
				}
				return false;
			}
		};
	}
}
