// Stand-in for the sharing SDK's UMImage: the image to share, kept as its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public UMImage(Context context, int resId) {
		mUrl = "android.resource://" + context.getPackageName() + "/" + resId;
	}

	@Override
	public String toString() {
		return mUrl;
	}
}
