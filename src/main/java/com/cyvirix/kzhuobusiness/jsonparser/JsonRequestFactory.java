/*
 * Builds requests to the API server. params gives every request the method name, user id, call
 * type, version, uuid, the caller's pairs and a sign. post sends these and blocks until the answer
 * comes; call and parse turn that answer into an ApiResult, and weibo wraps the same parameters in
 * a Volley POST that the caller must queue.
 */
package com.cyvirix.kzhuobusiness.jsonparser;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.weibo.bean.DanmuHistoryItem;
import com.cyvirix.weibo.bean.SubData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Requests to the API base's group, weibo and danmu servers, signed like ShopApi's: blocking calls for the
 * tasks (code, msg and the data as an ApiResult), and Volley requests for the weibo screens.
 */
public class JsonRequestFactory {
	/**
	 * One shared Gson instance reads every typed data payload in parse.
	 */
	static final Gson GSON = new Gson();

	/**
	 * kv holds names and values in turn: "pageNo", "2", "lastInsertTime", null puts only pageNo,
	 * because null values are skipped and a trailing name with no value is ignored.
	 */
	private static Map<String, String> params(String method, String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("method", method);
		p.put("userId", UserPrefs.getUserId());
		p.put("callType", "android");
		p.put("v", "1.0");
		p.put("uuid", AppConfig.userAvatarUrl);
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null)
				p.put(kv[i], kv[i + 1]);
		// The sign is computed last and is handed the finished map, so a parameter added after
		// this point is not covered by it; if signing throws, the map is returned without a sign.
		try {
			p.put("sign", CommonUtils.getSign(p, UserPrefs.getAccount()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/** POSTs method to API_BASE_URL + path; the answer's JSON. */
	public static JSONObject post(String path, String method, String... kv) throws Exception {
		Map<String, String> p = params(method, kv);
		// The sign is taken out of the map and passed to buildSignedParams apart from the other
		// pairs; a map without a sign gives null here.
		String sign = p.remove("sign");
		return HttpUtils2.getJSONObjFromUrlByPost(AppConfig.API_BASE_URL + path, CommonUtils.buildSignedParams(p, sign),
				true, "UTF-8");
	}

	/** A call whose data is read as type (the data's JSONObject when type is null); "attrs" become attributes. */
	public static <T> ApiResult<T> call(String path, String method, Type type, String... kv) throws Exception {
		// The answer's JSON is turned back into text and read again by parse.
		return parse(post(path, method, kv).toString(), type);
	}

	/** A server answer read as an ApiResult, its data as type (the data's JSONObject when type is null). */
	@SuppressWarnings("unchecked")
	public static <T> ApiResult<T> parse(String answer, Type type) {
		ApiResult<T> r = new ApiResult<T>();
		try {
			// Any failure, including data that does not fit type, keeps the fields already read
			// and sets code to "999".
			JSONObject json = new JSONObject(answer);
			// A missing code or msg becomes an empty string.
			r.code = json.optString("code");
			r.msg = json.optString("msg");
			Object data = json.opt("data");
			// Missing or JSON-null data leaves otherData unset; when type is null, the raw JSON
			// value is cast unchecked to T.
			if (data != null && data != JSONObject.NULL)
				r.otherData = type == null ? (T) data : (T) GSON.fromJson(data.toString(), type);
			JSONObject attrs = json.optJSONObject("attrs");
			if (attrs != null)
				for (Iterator<String> k = attrs.keys(); k.hasNext();) {
					String key = k.next();
					// Each attrs entry is stored under its own key, so {"total":5} gives the
					// attribute total with the value 5.
					r.putAttr(key, attrs.get(key));
				}
		} catch (Exception e) {
			e.printStackTrace();
			r.code = "999";
		}
		return r;
	}

	/** A group chat reward: to the member targetId, or to everyone online when it is empty. */
	public static JSONObject request(String anonymous, String targetId, String groupHxId, boolean inGroup) throws Exception {
		// inGroup is sent as "true" or "false"; a null targetId is left out of the request, like
		// any null value.
		return post("group", "reward", "anonymous", anonymous, "targetId", targetId, "groupHxId", groupHxId, "inGroup",
				String.valueOf(inGroup));
	}

	public static ApiResult<List<DanmuHistoryItem>> getDanmuHistory(String pageNo, String lastInsertTime) throws Exception {
		// The anonymous TypeToken subclass keeps the generic list type so that Gson can build a
		// list of items.
		return call("danmu", "history", new TypeToken<List<DanmuHistoryItem>>() {
		}.getType(), "pageNo", pageNo, "lastInsertTime", lastInsertTime);
	}

	public static ApiResult<List<SubData>> getDanmuList(String timestamp) throws Exception {
		return call("danmu", "list", new TypeToken<List<SubData>>() {
		}.getType(), "timestamp", timestamp);
	}

	// ---- Volley requests of the weibo server

	private static StringRequest weibo(String method, Response.Listener<String> ok, Response.ErrorListener err,
			String... kv) {
		// Parameters and sign are built when the request is created, not when Volley sends it, so
		// they carry the user and account of that moment.
		final Map<String, String> p = params(method, kv);
		return new StringRequest(Request.Method.POST, AppConfig.API_BASE_URL + "weibo", ok, err) {
			@Override
			protected Map<String, String> getParams() {
				return p;
			}
		};
	}

	public static StringRequest getWeiboList(Response.Listener<String> ok, Response.ErrorListener err, String count,
			String lastMsgId, String direction, String type) {
		return weibo("list", ok, err, "count", count, "lastMsgId", lastMsgId, "direction", direction, "type", type);
	}

	public static StringRequest getPersonalWeiboList(Response.Listener<String> ok, Response.ErrorListener err,
			String viewUserId, String count, String lastMsgId, String direction) {
		return weibo("personal", ok, err, "viewUserId", viewUserId, "count", count, "lastMsgId", lastMsgId, "direction",
				direction);
	}

	public static StringRequest deleteWeibo(String msgId, Response.Listener<String> ok, Response.ErrorListener err) {
		return weibo("delete", ok, err, "msgId", msgId);
	}

	/** type "0" makes a message id for pictures to attach to; "1" publishes the text (and danmu, when isDanmu). */
	public static StringRequest createPublishRequest(Response.Listener<String> ok, Response.ErrorListener err, String type,
			String msgId, String content, String atJson, int picCount, String publisherType, boolean isDanmu) {
		// picCount and isDanmu are sent as text, so 3 becomes "3" and true becomes "true"; null
		// arguments such as a missing msgId are left out.
		return weibo("publish", ok, err, "type", type, "msgId", msgId, "content", content, "atUsers", atJson, "picCount",
				String.valueOf(picCount), "publisherType", publisherType, "isDanmu", String.valueOf(isDanmu));
	}

	public static StringRequest createUploadImageRequest(String msgId, String base64, String imageType, String title,
			Response.Listener<String> ok, Response.ErrorListener err) {
		// The image is sent in the image field as the base64 string given.
		return weibo("uploadImage", ok, err, "msgId", msgId, "image", base64, "imageType", imageType, "title", title);
	}

	public static StringRequest createDeleteImageRequest(String imageId, Response.Listener<String> ok,
			Response.ErrorListener err) {
		return weibo("deleteImage", ok, err, "imageId", imageId);
	}

	public static StringRequest getWeiboReplies(String msgId, String lastReplyId, String count, String direction,
			String isToday, String type, Response.Listener<String> ok, Response.ErrorListener err) {
		return weibo("replies", ok, err, "msgId", msgId, "lastReplyId", lastReplyId, "count", count, "direction",
				direction, "isToday", isToday, "type", type);
	}

	public static StringRequest replyWeibo(String msgId, String content, String replyId, String replyUserId,
			String atJson, Response.Listener<String> ok, Response.ErrorListener err) {
		return weibo("reply", ok, err, "msgId", msgId, "content", content, "replyId", replyId, "replyUserId",
				replyUserId, "atUsers", atJson);
	}

	/** Rewards the post's publisher targetUserId; the answer carries the reward text for a chat message. */
	public static StringRequest rewardWeibo(String targetUserId, String amount, String msgId, boolean anonymous,
			Response.Listener<String> ok, Response.ErrorListener err) {
		// anonymous is sent as "true" or "false".
		return weibo("reward", ok, err, "targetUserId", targetUserId, "amount", amount, "msgId", msgId, "anonymous",
				String.valueOf(anonymous));
	}

	public static StringRequest createMentionMeRequest(String count, String sinceId, String direction,
			Response.Listener<String> ok, Response.ErrorListener err) {
		return weibo("mentionMe", ok, err, "count", count, "sinceId", sinceId, "direction", direction);
	}
}
