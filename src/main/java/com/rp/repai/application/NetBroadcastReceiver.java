/*
 * Keeps the connection state current. On each connectivity broadcast it stores NetUtil's network
 * type in MyApplication.mNetWorkState and sets AppFlag's connected flag to whether that type is
 * anything other than none.
 */
package com.rp.repai.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.rp.repai.util.AppFlag;

/**
 * 网络变化时保存新的网络状态
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with other actions are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			MyApplication.mNetWorkState = NetUtil.getNetworkState(context);
			AppFlag.setIsConnectInternet(MyApplication.mNetWorkState != NetUtil.NETWORN_NONE);
		}
	}
}
