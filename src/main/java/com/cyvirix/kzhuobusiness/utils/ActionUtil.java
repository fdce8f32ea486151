/*
 * Reads an item only through the AdInfo interface, so any ad or feed model can be routed here by
 * implementing it.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.content.Intent;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.PushCampaignCenterActivity;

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

	/** Does what the item leads to: a web page (1) or a user's home page (6); other kinds do nothing. */
	public static void run(Context context, AdInfo info) {
		// Type 1 needs a non-empty wap URL, which is passed as "page_url"; type 6 needs a non-null
		// user id. No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
		if (info.getFunType() == 1 && info.getWapUrl() != null && info.getWapUrl().length() > 0)
			context.startActivity(new Intent(context, PushCampaignCenterActivity.class).putExtra("page_url", info.getWapUrl()));
		else if (info.getFunType() == 6 && info.getUserId() != null)
			context.startActivity(PersonalHomePageActivity.getLaunchIntent(context, info.getUserId()));
	}
}
