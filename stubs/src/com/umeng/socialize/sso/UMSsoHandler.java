// Stand-in for the sharing SDK's UMSsoHandler: a platform's handler, which adds the platform to the share panel.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {

	protected SHARE_MEDIA mPlatform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(mPlatform);
	}

	/** This stand-in authorizes nowhere, so getSsoHandler answers no handler to call this on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		throw new UnsupportedOperationException("no authorization in this stand-in");
	}
}
