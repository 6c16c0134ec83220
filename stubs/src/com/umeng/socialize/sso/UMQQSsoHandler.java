// Stand-in for the sharing SDK's UMQQSsoHandler: the QQ handler, which also sets the title and link QQ shares.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(SHARE_MEDIA.QQ);
	}

	public void setTargetUrl(String url) {
		SocializeConfig.getSocializeConfig().getContent(mPlatform).setTargetUrl(url);
	}

	public void setTitle(String title) {
		SocializeConfig.getSocializeConfig().getContent(mPlatform).setTitle(title);
	}
}
