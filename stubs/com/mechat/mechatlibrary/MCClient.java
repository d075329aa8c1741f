package com.mechat.mechatlibrary;

import android.content.Context;
import android.widget.Toast;

import com.mechat.mechatlibrary.callback.OnInitCallback;

/**
 * Stand-in for the MeChat customer chat SDK: there is no chat server here, so starting the client
 * fails and a conversation only tells the user that no agent is online.
 */
public class MCClient {
	private static MCClient instance = new MCClient();
	private Context context;

	public static void init(Context context, String appKey, OnInitCallback callback) {
		instance.context = context;
		callback.onFailed("no chat server");
	}

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
		Toast.makeText(context, "客服暂不在线", Toast.LENGTH_SHORT).show();
	}
}
