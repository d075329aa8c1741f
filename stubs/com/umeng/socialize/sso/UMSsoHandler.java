package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng share and sign-in SDK's handler type (the SDK is not part of this build):
 * takes the answer of an outside sign-in screen.
 */
public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
