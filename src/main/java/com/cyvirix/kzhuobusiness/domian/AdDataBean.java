/*
 * Wraps one ad's JSON object and reads each field on demand through the lenient opt accessors, so
 * a missing key gives an empty string or 0 instead of an exception. The same object answers the
 * ActionUtil.AdInfo queries for jump type, target URL and target ids.
 */
package com.cyvirix.kzhuobusiness.domian;

import com.cyvirix.kzhuobusiness.utils.ActionUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDataBean implements ActionUtil.AdInfo, Serializable {

	public JSONObject data;

	public AdDataBean(JSONObject data) {
		super();
		this.data = data;
	}

	/**
	 * 广告类型
	 */
	public int getAdType() {
		// A missing or unknown adType falls through to 0; "picture", "textPicture" and "webview"
		// map to 1, 2 and 3.
		String adType = data.optString("adType");
		int adTypeInt = 0;
		if ("picture".equals(adType)) {
			adTypeInt = 1;
		} else if ("textPicture".equals(adType)) {
			adTypeInt = 2;
		} else if ("webview".equals(adType)) {
			adTypeInt = 3;
		}
		return adTypeInt;
	}

	/**
	 * 广告id
	 */
	public String getAdId() {
		return data.optString("id") + "";
	}

	/**
	 * 展示位置
	 */
	public int getPosition() {
		return data.optInt("position");
	}

	public String[] getIcons() {
		// Stays null when the icons key is absent or not an array, so callers must null-check the
		// result.
		String[] icons = null;
		JSONArray jsonArray = data.optJSONArray("icons");
		if (jsonArray != null) {
			icons = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				icons[i] = jsonArray.optString(i);
			}
		}

		return icons;
	}

	public String getIcon(int position) {
		String icon = null;
		String[] icons = getIcons();

		// Negative or out-of-range positions return null instead of throwing; for example,
		// position 2 with two icons gives null.
		if (icons != null && position >= 0 && position < icons.length) {
			icon = icons[position];
		}

		return icon;
	}

	/**
	 * 标题
	 */
	public String getTitle() {
		return data.optString("title");
	}

	/**
	 * 广告内容
	 */
	public String getContent() {
		return data.optString("text");
	}

	/**
	 * 操作的按钮文案
	 */
	public String getBtnText() {
		return data.optString("bText");
	}

	/**
	 * 功能类型，取自jumpType
	 */
	@Override
	public int getFunType() {
		return data.optInt("jumpType");
	}

	@Override
	public String getWapUrl() {
		return data.optString("wapUrl");
	}

	@Override
	public String getUserId() {
		return data.optString("userId");
	}

	@Override
	public String getHxId() {
		return data.optString("hxId");
	}

	@Override
	public String getProviderId() {
		return data.optString("providerId");
	}

	@Override
	public String getGameId() {
		return data.optString("gameId");
	}
}
