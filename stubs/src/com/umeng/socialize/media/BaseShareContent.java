// Stand-in for the sharing SDK's share content: the title, text, link and image one platform shares.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent {

	private final SHARE_MEDIA mPlatform;
	private String mTitle;
	private String mShareContent;
	private String mTargetUrl;
	private UMImage mShareImage;

	public BaseShareContent(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return mPlatform;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	/** A line for each part set; text and image not set here are the given ones. */
	public String describe(String text, UMImage image) {
		StringBuilder sb = new StringBuilder();
		for (Object part : new Object[] { mTitle, mShareContent != null ? mShareContent : text, mTargetUrl,
				mShareImage != null ? mShareImage : image }) {
			if (part != null && part.toString().length() > 0) {
				sb.append('\n').append(part);
			}
		}
		return sb.toString();
	}
}
