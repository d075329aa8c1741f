package com.tencent.android.tpush;

/**
 * Stand-in for the Xinge push SDK's callback type (the push SDK is not part of this build): told
 * whether the registration for push worked.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
