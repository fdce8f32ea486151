/*
 * Calls the reservation endpoints on the same appos.do URL: reserve, consume and resendVerifyCode
 * each build a signed parameter map, POST it with GBK encoding and read the success flag of the
 * JSON reply. On success, reserve splits the reply's code on ':' into a code and a name, and
 * resendVerifyCode splits it into a reservation id and a verify code. Failures carry the server's
 * message, and reserve and resendVerifyCode substitute fixed texts when that message is empty.
 */
package com.cyvirix.kzhuobusiness.api;

import com.cyvirix.kzhuobusiness.model.PaymentRecord;
import com.cyvirix.kzhuobusiness.model.entity.ConsumeResult;
import com.cyvirix.kzhuobusiness.model.entity.QueryResult;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订座API
 */
public class ReserveApi {

	private static String apiUrl() {
		return AppConfig.SERVER + "shopApp/mobile/appos.do?";
	}

	/**
	 * 订座
	 * 
	 * @param userId
	 * @param shopId
	 * @param totalAmount
	 * @param phone
	 * @return 订座结果
	 * @throws Exception
	 */
	public static PaymentRecord reserve(String userId, String shopId,
			String totalAmount, String phone) throws Exception {

		Map<String, String> params = new HashMap<String, String>();
		// The shop id travels as cardId and the user id as mainCardId.
		params.put("cardId", shopId);
		params.put("amount", totalAmount);
		params.put("phoneNum", phone);
		params.put("callType", "android");
		params.put("method", "reserve");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("mainCardId", userId);
		params.put("appType", "kzhuoshop");

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		// Built without the sign and used only for logging.
		String tempUrl = apiUrl() + CommonUtils.buildParams(params);
		Logger.logWithLocation("retrieveOrder", tempUrl);

		JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(apiUrl(), CommonUtils.buildSignedParams(params, signMsg), false, "GBK");

		PaymentRecord ret = new PaymentRecord();
		ret.setPaid(json.getBoolean("success"));
		// On failure the orderId field carries the URL-decoded message instead of an id; an empty
		// message becomes a fixed error text.
		if (!ret.isPaid()) {
			ret.setOrderId(URLDecoder.decode(json.getString("message"), "GBK"));
			if ("".equals(ret.getOrderId())) {
				ret.setOrderId("用户名错误");
			}
		} else {
			ret.setOrderId("");
			// The code must hold a colon: "A1:B2" gives code A1 and name B2, and without a colon
			// index 1 throws ArrayIndexOutOfBoundsException out of reserve.
			ret.setName(json.optString("code").split(":")[1]);
			ret.setCode(json.getString("code").split(":")[0]);
		}
		return ret;
	}

	/**
	 * Sends the reservation code as reserveId together with the verify code; the result only
	 * reports success and, on failure, the server message.
	 */
	public static ConsumeResult consume(String shopId, String userId,
			String code, String verifyCode) throws Exception {

		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", shopId);
		params.put("reserveId", code);
		params.put("verifyCode", verifyCode);
		params.put("callType", "android");
		params.put("method", "consume");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("appType", "kzhuoshop");
		params.put("mainCardId", userId);

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);

		JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(apiUrl(), CommonUtils.buildSignedParams(params, signMsg), false, "GBK");
		// The log URL is built after the request has already returned.
		String urlPayment = apiUrl() + CommonUtils.buildSignedParams(params, signMsg);
		Logger.logWithLocation("retrievePay", urlPayment);

		ConsumeResult result = new ConsumeResult();
		result.setSuccess(json.getBoolean("success"));
		Logger.logWithLocation("isSuccess?", json.getBoolean("success") + "");
		if (!result.isSuccess()) {
			result.setMessage(json.getString("message"));
		} else {
			result.setMessage("");
		}
		return result;
	}

	/**
	 * 重新发送验证码
	 * 
	 * @param mainCardId
	 * @param cardId
	 * @param reserveId
	 * @param phoneNum
	 * @return
	 * @throws Exception
	 */
	public static QueryResult resendVerifyCode(String mainCardId, String cardId,
			String reserveId, String phoneNum) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("reserveId", reserveId);
		params.put("phoneNum", phoneNum);
		params.put("callType", "android");
		params.put("method", "resendVerifyCode");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("appType", "kzhuoshop");
		params.put("mainCardId", mainCardId);

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);

		JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(apiUrl(), CommonUtils.buildSignedParams(params, signMsg), false, "GBK");

		QueryResult result = new QueryResult();
		result.setSuccess(json.getBoolean("success"));
		if (!result.isSuccess()) {
			// An empty server message is replaced by a fixed fallback text.
			if (json.getString("message") != null
					&& !"".equals(json.getString("message")))
				result.setMessage(json.getString("message"));
			else {
				result.setMessage("未知接口错误");
			}
		} else {
			String date = json.getString("code");
			// For example "77:4821" sets reserve id 77 and verify code 4821; a code with no colon
			// leaves both unset, and any parts after the second are ignored.
			if (!date.equals("") && date.split(":").length > 1) {
				result.setReserveId(date.split(":")[0]);
				result.setVerifyCode(date.split(":")[1]);
			}
			result.setMessage("");
		}
		return result;
	}
}
