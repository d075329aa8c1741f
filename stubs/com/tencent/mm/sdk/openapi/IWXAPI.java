package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API type (WeChat is not part of this build; see WXAPIFactory). A
 * response travels in an intent as its type under EXTRA_RESP_TYPE and its code under
 * EXTRA_ERR_CODE.
 */
public interface IWXAPI {
	String EXTRA_RESP_TYPE = "wxapi_stand_in_resp_type";
	String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
