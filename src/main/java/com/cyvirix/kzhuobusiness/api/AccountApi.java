/*
 * Calls the shop account endpoints. Each method fills a parameter map with the same client fields
 * plus its method name, signs the map with CommonUtils.getSign and the app directory name, and
 * sends it to the appos.do URL. createAccount and modifyAccount POST the map with the sign
 * attached, while modifyAccountStatus and getAccountList add the sign to the map and issue a GET.
 * Replies are JSON carrying a success flag and are turned into result objects, and a reply missing
 * an expected key throws. getTodayIncome sends no income request itself and only returns the
 * signed query string.
 */
package com.cyvirix.kzhuobusiness.api;

import com.cyvirix.kzhuobusiness.model.Employee;
import com.cyvirix.kzhuobusiness.model.entity.CreateAccountResult;
import com.cyvirix.kzhuobusiness.model.entity.ModifyResult;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收营账号API
 */
public class AccountApi {

	/**
	 * Shared base URL; the trailing '?' lets a query string be appended directly.
	 */
	private static String apiUrl() {
		return AppConfig.SERVER + "shopApp/mobile/appos.do?";
	}

	/**
	 * 创建收营员账户
	 * 
	 * @param shopId
	 * @param mainCardId
	 * @param cardId
	 * @param empName
	 * @param empPhone
	 * @param empPassword
	 * @return 创建收营员账户结果
	 * @throws Exception
	 */
	public static CreateAccountResult createAccount(String shopId,
			String mainCardId, String cardId, String empName, String empPhone,
			String empPassword) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", shopId);
		params.put("cardId", cardId);
		// The name is URL-encoded in GBK before signing, so the sign is computed over the encoded
		// value.
		params.put("empName", CommonUtils.urlEncode(empName, "GBK"));
		params.put("empPhoneNum", empPhone);
		// The password goes through CommonUtils.encryptPassword; the plain value is not put in the
		// map.
		params.put("empPwd", CommonUtils.encryptPassword(empPassword));
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "createAccount");
		params.put("mainCardId", mainCardId);
		params.put("appType", "kzhuoshop");

		// The sign must be computed after the last put, since it is derived from the map as it
		// stands; it is passed to buildSignedParams with the map rather than stored in it.
		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);

		JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(apiUrl(), CommonUtils.buildSignedParams(params, signMsg), false, "GBK");
		// Built only for the log line; the request above has already been sent.
		String createUrl = apiUrl() + CommonUtils.buildSignedParams(params, signMsg);
		Logger.logWithLocation("createUrl", createUrl);

		CreateAccountResult ret = new CreateAccountResult();
		// getBoolean throws JSONException when the reply has no success key; on failure the server
		// text under "message" is returned.
		if (json.getBoolean("success")) {
			ret.setSuccess(true);
			ret.setMessage("");
		} else {
			ret.setSuccess(false);
			ret.setMessage(json.getString("message"));
		}
		return ret;
	}

	/**
	 * 修改服务员账号
	 * 
	 * @return
	 * @throws Exception
	 */
	public static ModifyResult modifyAccount(String shopId,
			String mainCardId, String cardId, String empId,
			String empName, String empPhone) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", shopId);
		params.put("cardId", cardId);
		params.put("mainCardId", mainCardId);
		params.put("empCardId", empId);
		params.put("empName", CommonUtils.urlEncode(empName, "GBK"));
		params.put("empPhoneNum", empPhone);
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "modifyAccount");
		params.put("appType", "kzhuoshop");

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		// This reply is read as UTF-8, unlike the GBK of the other calls here, and its failure
		// text comes from "msg".
		JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(apiUrl(), CommonUtils.buildSignedParams(params, signMsg), false, "UTF-8");

		ModifyResult ret = new ModifyResult();
		if (json.getBoolean("success")) {
			ret.setSuccess(true);
			ret.setMessage("");
		} else {
			ret.setSuccess(false);
			ret.setMessage(json.getString("msg"));
		}
		return ret;
	}
	
	/**
	 * 删除修改服务员账号状态
	 * @param mainCardId 主账号的id
	 * @param cardId 操作者的id 
	 * @param providerId 商家id
	 * @param empCardId 员工id
	 * @param status 修改的状态（禁用、启用、删除）
	 * @return 成功与否
	 * @throws Exception
	 */
	public static ModifyResult modifyAccountStatus(String providerId, String mainCardId,
			String cardId, String empCardId, String status) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("cardId", cardId);
		params.put("empCardId", empCardId);
		params.put("empStatus", status);
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "modifyAccountStatus");
		params.put("mainCardId", mainCardId);
		params.put("appType", "kzhuoshop");

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		// Here the sign is put into the map itself after being computed, so the whole map goes out
		// as one GET query.
		params.put("sign", signMsg);
		String tempUrl = apiUrl() + CommonUtils.buildParams(params);
		Logger.logWithLocation("modifyAccount", tempUrl);

		JSONObject json = HttpUtils2.getJSONObjFromUrlByGet(tempUrl, false, "GBK");
		ModifyResult ret = new ModifyResult();
		if (json.getBoolean("success")) {
			ret.setSuccess(true);
			ret.setMessage("");
		} else {
			ret.setSuccess(false);
			ret.setMessage(json.getString("msg"));
		}
		return ret;
	}

	/**
	 * 获取商家收营员账户列表-----相当于获取员工列表
	 * 
	 * @param shopId
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<Employee> getAccountList(String mainCardId,
			String cardId, String shopId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", shopId);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "accountList");
		params.put("appType", "kzhuoshop");
		params.put("mainCardId", mainCardId);

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		params.put("sign", signMsg);
		String tempUrl = apiUrl() + CommonUtils.buildParams(params);
		Logger.logWithLocation("EmpUrl", tempUrl);

		// Each array entry becomes an Employee; the server field status is stored through
		// setPosition and statusName through setAvatar.
		JSONArray jsonArray = HttpUtils2.getJSONArrayFromUrlByGet(tempUrl,
				false, "GBK");
		System.out.println("收营员:数据为空" + jsonArray);
		ArrayList<Employee> accounts = new ArrayList<Employee>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			// A null entry ends the loop, so any entries after it are not read.
			if (json == null) {
				break;
			}
			Employee employee = new Employee();
			employee.setName(json.getString("name"));
			Logger.logWithLocation("getAccountList", json.getString("name"));
			employee.setPhone(json.getString("phoneNum"));
			employee.setPosition(json.getString("status"));
			employee.setAvatar(json.getString("statusName"));
			employee.setEmployeeId(json.getString("empCardId"));
			accounts.add(employee);
		}
		return accounts;
	}

	/**
	 * 生成今日营业收入请求的签名参数
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getTodayIncome(String providerId, String mainCardId,
			String cardId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "todayIncome");
		params.put("mainCardId", mainCardId);

		// The server's current time is fetched first and trimmed, then added as the time parameter
		// so that the sign covers it.
		String urltime = AppConfig.SERVER_TIME_URL;
		String reString = HttpUtils2.getReturnStrFromUrl(1,
				urltime, null, false, "GBK").trim();
		params.put("time", reString);

		params.put("appType", "kzhuoshop");

		String signMsg = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		params.put("sign", signMsg);
		// Only the signed query string is returned; the caller sends the income request with it.
		return CommonUtils.buildParams(params);
	}

}
