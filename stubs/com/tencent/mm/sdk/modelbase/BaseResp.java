package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response type (WeChat is not part of this build; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory): WeChat's answer to a request of the given type, with
 * its code (0 done, -1 failed, -2 cancelled by the user).
 */
public class BaseResp {
	private int type;
	public int errCode;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
