package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request type (WeChat is not part of this build; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory): a request that the app sends to WeChat.
 */
public abstract class BaseReq {

	public abstract int getType();
}
