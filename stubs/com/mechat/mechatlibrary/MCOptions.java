package com.mechat.mechatlibrary;

import android.content.Context;

/**
 * Stand-in for the MeChat customer chat SDK's options (no chat server here, so no conversation
 * shows the options).
 */
public class MCOptions {

	public MCOptions(Context context) {
	}

	public void setShowAgentJoinEvent(boolean show) {
	}
}
