// Stand-in for the sharing SDK's configuration: the platforms the share panel offers, in order, and what each shares.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One configuration for the app: platform handlers register with it without a service at hand.
 * The built-in platforms come first; handlers add theirs.
 */
public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.SINA,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN));
	private final Map<SHARE_MEDIA, BaseShareContent> mContents = new HashMap<SHARE_MEDIA, BaseShareContent>();

	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return mPlatforms;
	}

	public void addPlatform(SHARE_MEDIA platform) {
		if (!mPlatforms.contains(platform)) {
			mPlatforms.add(platform);
		}
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mPlatforms.removeAll(Arrays.asList(platforms));
	}

	/** The given platforms come first, in the given order; the others keep theirs after them. */
	public void setPlatformOrder(SHARE_MEDIA... order) {
		List<SHARE_MEDIA> rest = new ArrayList<SHARE_MEDIA>(mPlatforms);
		mPlatforms.clear();
		for (SHARE_MEDIA platform : order) {
			if (rest.remove(platform)) {
				mPlatforms.add(platform);
			}
		}
		mPlatforms.addAll(rest);
	}

	/** What the platform shares; an empty content until something is set. */
	public BaseShareContent getContent(SHARE_MEDIA platform) {
		if (!mContents.containsKey(platform)) {
			mContents.put(platform, new BaseShareContent(platform));
		}
		return mContents.get(platform);
	}

	public void setContent(BaseShareContent content) {
		mContents.put(content.getTargetPlatform(), content);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	/** No authorization screen is ever started here, so no activity result belongs to a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** Nothing here registers share listeners, so there are none to clear. */
	public void cleanListeners() {
	}
}
