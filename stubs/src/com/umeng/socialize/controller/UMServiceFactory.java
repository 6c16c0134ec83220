// Stand-in for the sharing SDK's UMServiceFactory: one share service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static UMSocialService getUMSocialService(String descriptor) {
		if (!SERVICES.containsKey(descriptor)) {
			SERVICES.put(descriptor, new UMSocialService());
		}
		return SERVICES.get(descriptor);
	}
}
