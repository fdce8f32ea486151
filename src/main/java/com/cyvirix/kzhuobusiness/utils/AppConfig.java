/*
 * Holds static settings. The static block runs setServer once when the class is first used, so
 * every base URL is set before any of them is read.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.os.Environment;

/**
 * The app's settings. The server address is one setting, the Java system property "kzhuo.server"
 * (always ending in "/"); every base URL is computed from it.
 */
public class AppConfig {

	public static String SERVER, SHOP_BASE_URL, APP_BASE_URL, API_BASE_URL, FALLBACK_API_URL, SERVER_TIME_URL;

	static {
		setServer(System.getProperty("kzhuo.server", "https://app.shop.example/"));
	}

	/** Points the app at another server and recomputes the base URLs. */
	public static void setServer(String base) {
		// A null base fails here. A base of "srv" becomes "srv/", which gives SHOP_BASE_URL
		// "srv/shop/" and SERVER_TIME_URL "srv/time".
		if (!base.endsWith("/"))
			base += "/";
		// Writing the property back keeps it equal to SERVER after a change.
		System.setProperty("kzhuo.server", base);
		SERVER = base;
		SHOP_BASE_URL = base + "shop/";
		APP_BASE_URL = base + "app/";
		API_BASE_URL = base + "api/";
		FALLBACK_API_URL = base + "fb/";
		SERVER_TIME_URL = base + "time";
	}

	/** The app's folder name; the appos.do and web pages sign with it. */
	public static final String APP_DIR_NAME = "kzhuoshop";

	/** Sent with every request as "uuid"; set at start-up by KzhuoshopApplication. */
	public static String userAvatarUrl = "";

	/** UnionPay mode: "00" is the live one. */
	public static final String DEFAULT_CODE = "00";

	/**
	 * Both avatar paths are fixed when the class loads, from the storage root at that moment.
	 */
	public static final String AVATAR_FILE_PATH = Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME + "/avatar.jpg";

	public static final String AVATAR_ICON_FILE_PATH = Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME + "/avatar_icon.jpg";
}
