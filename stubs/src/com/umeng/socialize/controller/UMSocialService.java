// Stand-in for the sharing SDK's UMSocialService: records what is to be shared and shows it in a plain dialog; nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class UMSocialService {

	/** The text and image of platforms whose content sets none. */
	private String mShareContent;
	private UMImage mShareImage;

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public void setShareMedia(UMImage image) {
		mShareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		getConfig().setContent(content);
	}

	/** Lists the platforms in their order, each with what it would share. */
	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] items = new String[platforms.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = platforms.get(i)
					+ getConfig().getContent(platforms.get(i)).describe(mShareContent, mShareImage);
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(items, null)
				.setNegativeButton("取消", null).show();
	}
}
