/* Stand-in for the Umeng social share SDK's service factory: one share service per descriptor. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService s = SERVICES.get(descriptor);
		if (s == null) SERVICES.put(descriptor, s = new UMSocialService());
		return s;
	}
}
