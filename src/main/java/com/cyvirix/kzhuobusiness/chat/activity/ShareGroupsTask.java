/*
 * Loads the game's details in the background using the fragment's gameId. Back on the main thread,
 * it stores a ShareInfo built from them in the fragment. A failed request or a non-"000" code
 * leaves fragment.shareInfo as it was.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.shares.ShareInfo;
import com.cyvirix.kzhuobusiness.shares.ShareMode;
import com.cyvirix.kzhuobusiness.utils.AppConfig;

import org.json.JSONObject;

/** Makes the card that shares the rice game into a group (up to maxCount groups), from the game's details. */
class ShareGroupsTask extends AsyncTask<String, Integer, Object> {
	final ShardGroupListFragment fragment;
	final ShareMode mode;
	final int maxCount;

	ShareGroupsTask(ShardGroupListFragment fragment, ShareMode mode, int maxCount) {
		this.fragment = fragment;
		this.mode = mode;
		this.maxCount = maxCount;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			JSONObject json = ShopApi.getGameInfo(fragment.gameId);
			// A missing data object throws inside the try, and that also ends as null.
			return "000".equals(json.optString("code")) ? json.optJSONObject("data").optJSONObject("myGame") : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result == null)
			return;
		JSONObject game = (JSONObject) result;
		ShareInfo info = new ShareInfo();
		info.imageUrl = game.optString("icon");
		info.shareTitle = game.optString("name") + "的筹饭";
		info.shareContent = game.optString("beg_explain");
		// For gameId 42 the link is the app base URL followed by game.html?gameId=42.
		info.targetUrl = AppConfig.APP_BASE_URL + "game.html?gameId=" + fragment.gameId;
		fragment.shareInfo = info;
	}
}
