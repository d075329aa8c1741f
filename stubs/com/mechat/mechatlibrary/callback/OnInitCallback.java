package com.mechat.mechatlibrary.callback;

/**
 * Stand-in for the MeChat customer chat SDK's callback type (the SDK is not part of this build):
 * told whether the chat client started.
 */
public interface OnInitCallback {

	void onSuccess(String s);

	void onFailed(String s);
}
