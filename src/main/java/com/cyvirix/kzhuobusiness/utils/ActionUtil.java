package com.cyvirix.kzhuobusiness.utils;

/** What an ad or a feed item leads to when it is tapped. */
public class ActionUtil {

	public interface AdInfo {
		/** The kind of action; -1 for none. */
		int getFunType();

		String getWapUrl();

		String getUserId();

		String getHxId();

		String getProviderId();

		String getGameId();
	}
}
