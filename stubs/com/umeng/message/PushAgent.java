package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK: there is no push server here, so enabling push and reporting the
 * app's start do nothing.
 */
public class PushAgent {
	private static PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
