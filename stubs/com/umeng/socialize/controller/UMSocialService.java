package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share and sign-in SDK's service type (the SDK is not part of this build):
 * no share or sign-in platform is set up here, so the config has no handler for any request code.
 */
public interface UMSocialService {

	Config getConfig();

	class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
