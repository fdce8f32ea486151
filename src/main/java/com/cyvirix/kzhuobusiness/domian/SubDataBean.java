/*
 * Holds one feed entry (text, image URL, user id, show time), or an ad slot when an AdDataBean is
 * attached, and answers the ActionUtil.AdInfo queries from the optional extData JSON. hashCode
 * keys ads by ad id and ordinary entries by their content fields, and getHashKey builds on that
 * hash.
 */
package com.cyvirix.kzhuobusiness.domian;

import com.cyvirix.kzhuobusiness.utils.ActionUtil;

import java.util.LinkedList;

import org.json.JSONObject;

public final class SubDataBean implements ActionUtil.AdInfo {
	public static final LinkedList<SubDataBean> SUBDATATASK = new LinkedList<SubDataBean>();

	/**
	 * Caches the hash, with 0 meaning not yet computed.
	 */
	private int hashcode = 0;
	public final String subString;
	public final String subImageUrl;
	public final String userId;
	public final String showTime;

	public JSONObject extData;

	/**
	 * extData 为空时返回 -1，否则返回 type 字段.
	 */
	@Override
	public int getFunType() {
		return extData == null ? -1 : extData.optInt("type");
	}

	@Override
	public String getWapUrl() {
		return extData.optString("wapUrl");
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getProviderId() {
		return extData.optString("providerId");
	}

	@Override
	public String getHxId() {
		return extData.optString("hxId");
	}

	@Override
	public String getGameId() {
		return extData.optString("gameId");
	}

	/**
	 * 是否是自己发表的
	 */
	public boolean sendByOwn;

	public void setSendByOwn(boolean sendByOwn) {
		this.sendByOwn = sendByOwn;
	}

	public SubDataBean(String content, String imgUrl, String user_id, String time) {
		subString = content;
		subImageUrl = imgUrl;
		userId = user_id;
		showTime = time;
	}

	/**
	 * The argument order differs from the four-argument constructor: the user id comes first and
	 * the content last.
	 */
	public SubDataBean(String user_id, String imgUrl, String content) {
		subString = content;
		subImageUrl = imgUrl;
		userId = user_id;
		showTime = null;
	}

	public SubDataBean() {
		this(null, null, null);
	}


	/**
	 * Object.toString is not overridden here, so the key is the class name plus the hex form of
	 * hashCode().
	 */
	public String getHashKey() {
		return toString();
	}

	@Override
	public int hashCode() {
		// Once computed the value sticks, so attaching an ad later does not change it; null fields
		// concatenate as "null".
		if (hashcode == 0) {
			if (isForAd()) {
				hashcode = getAdData().getAdId().hashCode();
			} else {
				hashcode = (subString + subImageUrl + userId).hashCode();
			}
		}
		return hashcode;
	}

	/**
	 * 广告信息
	 */
	public AdDataBean mAdData;

	public void setAdData(AdDataBean mAdData) {
		this.mAdData = mAdData;
	}

	public AdDataBean getAdData() {
		return mAdData;
	}

	public boolean isForAd() {
		return mAdData != null;
	}

	public String getShowTime() {
		return showTime;
	}

}
