/*
 * Wraps the shop app's server calls as static helpers that each build a parameter map, sign it,
 * send it over HTTP and copy the JSON reply into a response model. Most methods run the same steps
 * in the same order. They fill a map with request fields plus callType, v and uuid, then pass the
 * map to CommonUtils.getSign. Then they either add sign and encode everything as a GET query with
 * buildParams, or hand map and sign to buildSignedParams for a POST through HttpUtils2. Replies
 * are first checked with isErrorCode, and on those codes only the code is kept. A cached pay-mode
 * JSON file is shared: refreshPayMethods writes it and getPayMethods reads it.
 */
package com.cyvirix.kzhuobusiness.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.model.BankCodeInfo;
import com.cyvirix.kzhuobusiness.model.BannerItem;
import com.cyvirix.kzhuobusiness.model.BegRecord;
import com.cyvirix.kzhuobusiness.model.ChargeReturn;
import com.cyvirix.kzhuobusiness.model.DiscountInfo;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;
import com.cyvirix.kzhuobusiness.model.KeyValuePair;
import com.cyvirix.kzhuobusiness.model.ItemGroup;
import com.cyvirix.kzhuobusiness.model.ItemDetail;
import com.cyvirix.kzhuobusiness.model.PayMethodsData;
import com.cyvirix.kzhuobusiness.model.PayModeGroup;
import com.cyvirix.kzhuobusiness.model.PayModeInfo;
import com.cyvirix.kzhuobusiness.model.PayOrderResult;
import com.cyvirix.kzhuobusiness.model.PictureItem;
import com.cyvirix.kzhuobusiness.model.ProfileInfo;
import com.cyvirix.kzhuobusiness.model.RecentVisitorsResponse;
import com.cyvirix.kzhuobusiness.model.SettingItem;
import com.cyvirix.kzhuobusiness.model.ShareInfo;
import com.cyvirix.kzhuobusiness.model.UiConfig;
import com.cyvirix.kzhuobusiness.model.Visitor;
import com.cyvirix.kzhuobusiness.model.WeixinPayInfo;
import com.cyvirix.kzhuobusiness.model.ProductItem;
import com.cyvirix.kzhuobusiness.model.TransactionRecord;
import com.cyvirix.kzhuobusiness.model.ConfigItem;
import com.cyvirix.kzhuobusiness.model.ContactInfo;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.PayMethodsResult;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.model.response.BankCodeResponse;
import com.cyvirix.kzhuobusiness.model.response.BannerListResult;
import com.cyvirix.kzhuobusiness.model.response.ClientUpdateResponse;
import com.cyvirix.kzhuobusiness.model.response.DiscountHistoryResponse;
import com.cyvirix.kzhuobusiness.model.response.DiscountListResponse;
import com.cyvirix.kzhuobusiness.model.response.DiscountRateResponse;
import com.cyvirix.kzhuobusiness.model.response.FrontDeskTelResponse;
import com.cyvirix.kzhuobusiness.model.response.ImageUploadResponse;
import com.cyvirix.kzhuobusiness.model.response.IncomeResponse;
import com.cyvirix.kzhuobusiness.model.response.LoginResponse;
import com.cyvirix.kzhuobusiness.model.response.OrdersResponse;
import com.cyvirix.kzhuobusiness.model.response.PhoneNumResponse;
import com.cyvirix.kzhuobusiness.model.response.PicturesResponse;
import com.cyvirix.kzhuobusiness.model.response.ProfileResponse;
import com.cyvirix.kzhuobusiness.model.response.ScoreResponse;
import com.cyvirix.kzhuobusiness.model.response.ShopCommentResponse;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.model.response.TagsResponse;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.model.response.BankCardCheckResponse;
import com.cyvirix.kzhuobusiness.utils.JsonUtil;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state. Every method is static and reads identity and signing data from
 * UserPrefs and base URLs from AppConfig at call time, so a result depends on who is logged in
 * when the call runs. Each call returns only after HttpUtils2 has handed back the parsed reply,
 * and any exception from building, sending or parsing goes straight to the caller.
 */
public class ShopApi {

	/**
	 * File names in internal storage. Within this class only PAY_METHODS_CACHE_KEY is read or
	 * written, by getPayMethods and refreshPayMethods, so both must keep using the same name for
	 * the cached pay-mode JSON to be found.
	 */
	private final static String SIDEBAR_CACHE_KEY = "kzhuo_sidebar_json", QUESTION_CACHE_KEY = "kzhuo_question_json",
			PAY_METHODS_CACHE_KEY = "kzhuo_pay_methods_json";
	/**
	 * Values for the type argument of getPayMethods. They only matter when no cached file exists,
	 * where they choose which default string resource seeds the list.
	 */
	private static final int TYPE_CHARGE = 0, TYPE_PAY = 1;

	/**
	 * Logs a shop user in and returns the session fields plus one LoginInfoBean per card or
	 * provider entry in the reply's list. The request is a signed GET, and every field including
	 * the processed password travels in the query string.
	 */
	public static LoginResponse login(String phoneNum, String cardId, String providerId, String password) throws Exception {
		LoginResponse result = new LoginResponse();
		List<LoginInfoBean> items = new ArrayList<LoginInfoBean>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("userName", phoneNum);
		params.put("providerId", providerId);
		params.put("callType", "android");
		// The password goes through CommonUtils.encryptPassword before it enters the map, so both
		// the signature and the query carry the processed value and the map never holds the raw
		// input.
		params.put("pwd", CommonUtils.encryptPassword(password));
		params.put("loginType", "kzhuoshop");
		params.put("v", CommonUtils.getVersionName(KzhuoshopApplication.getInstance()));
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("returnType", "json");
		// Signed with the fixed literal key instead of UserPrefs.getAccount(). The same holds for
		// checkClientUpdate, sendForgetPasswordSms and both nearby searches, so a change to that
		// key affects all of them together.
		String sign = CommonUtils.getSign(params, "SHOP_SIGN_KEY");
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String loginUrl = AppConfig.SHOP_BASE_URL + "login?" + paramsStr;
		// the query string carries the password, so only the endpoint is logged
		Logger.logWithLocation("LoginActivity", AppConfig.SHOP_BASE_URL + "login");
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(loginUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		// On a code accepted by isErrorCode only the code is set. msg, sig, the chat credentials,
		// userId and the list all stay at LoginResponse's defaults, so callers must check the code
		// before reading any of them.
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setMsg(jsonObj.optString("msg"));
			result.setSig(jsonObj.optString("sig"));
			result.setHxUserName(jsonObj.optString("hxUserName"));
			result.setHxPassword(jsonObj.optString("hxPassword"));
			result.setHxPassword(jsonObj.optString("hxPassword"));
			String userId = jsonObj.optString("userId");
			result.setUserId(userId);
			JSONArray ja = jsonObj.optJSONArray("list");
			// A missing or empty list still reaches setmList with the empty ArrayList created at
			// the top, so a non-error login never leaves the list unset.
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonObject_list = ja.getJSONObject(i);
					LoginInfoBean bean = new LoginInfoBean();
					bean.setApproveStatus(jsonObject_list.optString("approve_status"));
					bean.setCardId(jsonObject_list.optString("card_id"));
					bean.setProviderType(jsonObject_list.optString("provider_type"));
					// provider_id is copied only when the key is present. An entry without it
					// keeps LoginInfoBean's own default rather than the empty string optString
					// would give.
					if(jsonObject_list.has("provider_id")){
						bean.setProviderId(jsonObject_list.optString("provider_id"));
					}
					bean.setOuterCardId(jsonObject_list.optString("outer_card_id"));
					bean.setRole(jsonObject_list.optString("role"));
					bean.setProviderName(jsonObject_list.optString("provider_name"));
					bean.setAccountStatus(jsonObject_list.optString("account_status"));
					bean.setAddress(jsonObject_list.optString("address"));
					bean.setFailMsg(jsonObject_list.optString("fail_msg"));
					items.add(bean);
				}
			}
			result.setmList(items);
		}
		return result;
	}

	/**
	 * Asks appShopUpdate.php about a newer build and maps the reply onto UiConfig's generic
	 * fields: filePath goes to link, isFresh to visible, isMustUpdate to enabled, updateTime to
	 * subtitle and version to title. The request is unsigned and built by concatenation, so appV
	 * and androidChannel are appended to the URL exactly as passed.
	 */
	public static UiConfig checkAppUpdate(String appV, String androidChannel) throws Exception {
		UiConfig newVersionInfo = new UiConfig();
		String urlStr = AppConfig.APP_BASE_URL + "appShopUpdate.php?appV=" + appV + "&androidChannel=" + androidChannel
				+ "&v=1.0&returnType=json&callType=android" + "&uuid=" + AppConfig.userAvatarUrl;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(urlStr, true, "UTF-8");
		// getString and getBoolean throw JSONException when filePath, isFresh, isMustUpdate,
		// updateTime or version is missing or has the wrong type, so those five are required. The
		// campaign fields below use opt methods and tolerate absence.
		newVersionInfo.setLink(jsonObj.getString("filePath"));
		newVersionInfo.setVisible(jsonObj.getBoolean("isFresh"));
		newVersionInfo.setEnabled(jsonObj.getBoolean("isMustUpdate"));
		newVersionInfo.setSubtitle(jsonObj.getString("updateTime"));
		newVersionInfo.setTitle(jsonObj.getString("version"));
		newVersionInfo.setTag(jsonObj.optString("description"));
		newVersionInfo.setHint(jsonObj.optString("campaignShowContent"));
		// campaignShowType falls back to 1000 when it is absent or not a number. The other
		// campaign strings fall back to empty and haveNewCampaign to false.
		newVersionInfo.setCount(jsonObj.optInt("campaignShowType", 1000));
		newVersionInfo.setFooter(jsonObj.optString("campaignTitle"));
		newVersionInfo.setLabel(jsonObj.optString("campaignUrl"));
		newVersionInfo.setChecked(jsonObj.optBoolean("haveNewCampaign"));
		return newVersionInfo;
	}

	/**
	 * Reports a reservation as consumed at the verification endpoint. tradeId is sent under the
	 * reserveId key. Unlike the other calls, uuid comes from CommonUtils.getUuid(context) rather
	 * than AppConfig.userAvatarUrl, and v is 1.1.
	 */
	public static ApiResponse verifyConsumption(Context context, String cardId, String tradeId, String providerId) throws Exception {
		ApiResponse result = new ApiResponse();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("reserveId", tradeId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.1");
		params.put("uuid", CommonUtils.getUuid(context));
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String modifyPwdUrl = AppConfig.SHOP_BASE_URL + "verification?" + paramsStr;
		Logger.logWithLocation("Verification", modifyPwdUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(modifyPwdUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			// Consume details are read for both 000 and 001, while any other non-error code
			// returns only the code. On those two codes the reply must include consumeInfo:
			// optJSONObject returns null when it is absent, and the next call on it would throw
			// NullPointerException.
			if ("000".equals(result.getCode()) || "001".equals(result.getCode())) {
				ProfileInfo profileInfo = new ProfileInfo();
				JSONObject jsonObject_consumeInfo = jsonObj.optJSONObject("consumeInfo");
				profileInfo.setEmail(jsonObject_consumeInfo.optString("consumeStatus"));// consumeInfo_status
				profileInfo.setAddress(jsonObject_consumeInfo.optString("consumeTime"));// consumeInfo_time
				profileInfo.setPhone(jsonObject_consumeInfo.optString("fakeConsumeAmt"));// consumeInfo_fakeConumeAmt
				profileInfo.setCompany(jsonObject_consumeInfo.optString("consumePhoneNumber"));// consumeInfo_consumePhoneNumber
				profileInfo.setTitle(jsonObject_consumeInfo.optString("checkConsumeTime"));// consumeInfo_checkTime
				result.setConsumeInfo(profileInfo);
			}
		}
		return result;
	}

	/**
	 * Changes the account password. Both the old and the new value pass through encryptPassword
	 * before signing, and only the reply code is returned; both branches set it the same way.
	 */
	public static ApiResult changePassword(String oldPwd, String newPwd, String cardId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("originalPwd", CommonUtils.encryptPassword(oldPwd));
		params.put("newPwd", CommonUtils.encryptPassword(newPwd));
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String resetPwdUrl = AppConfig.SHOP_BASE_URL + "modifyPwd?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(resetPwdUrl, true, "UTF-8");
		ApiResult result = new ApiResult();
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Fetches income totals for one time level. Every figure stays the server's string, so any
	 * arithmetic or formatting is left to the caller, and a field missing from the reply becomes
	 * an empty string.
	 */
	public static IncomeResponse getIncomeSummary(String cardId, String timeLevel) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("timeLevel", timeLevel);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getIncomeSummaryUrl = AppConfig.SHOP_BASE_URL + "searchStoreIncomeSummary?" + paramsStr;
		Logger.logDebug(getIncomeSummaryUrl);
		IncomeResponse result = new IncomeResponse();

		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getIncomeSummaryUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setConsumeCount(jsonObj.optString("consumeCount"));
			result.setConsumeIncome(jsonObj.optString("consumeIncome"));
			result.setConsumeIncomeTotal(jsonObj.optString("consumeIncomeTotal"));
			result.setStoreCount(jsonObj.optString("storeCount"));
			result.setStoreCountTotal(jsonObj.optString("storeCountTotal"));
			result.setStoreIncome(jsonObj.optString("storeIncome"));
			result.setStoreIncomeTotal(jsonObj.optString("storeIncomeTotal"));
			result.setTotalIncome(jsonObj.optString("totalIncome"));
			result.setTotalIncomeTotal(jsonObj.optString("totalIncomeTotal"));
			result.setSettleAmt(jsonObj.optString("settleAmt"));
		}
		return result;
	}

	/**
	 * Lists orders for a card and provider as TransactionRecords, together with the provider
	 * status.
	 */
	public static OrdersResponse getOrders(String cardId, String providerId) throws Exception {
		OrdersResponse orderList = new OrdersResponse();
		List<TransactionRecord> mList = new ArrayList<TransactionRecord>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getOrdersUrl = AppConfig.SHOP_BASE_URL + "orders?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getOrdersUrl, true, "UTF-8");

		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			orderList.setCode(jsonObj.optString("code"));
		} else if ("313".equals(orderList.getCode())) {
			orderList.setCode(jsonObj.optString("code"));
		} else {
			orderList.setCode(jsonObj.optString("code"));
			orderList.setProviderStatus(jsonObj.optString("providerStatus"));
			JSONArray ja = jsonObj.optJSONArray("list");
			// On a non-error code the reply must contain list, because optJSONArray returns null
			// when the key is absent and ja.length() would then throw NullPointerException. An
			// empty array still gives the response an empty list.
			if (ja.length() > 0) {

				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonObject_smsDetail = ja.getJSONObject(i);
					TransactionRecord record = new TransactionRecord();
					// The record's setters do not match the JSON keys: reserveId goes to dealNo,
					// phoneNum to tel and consumeNum to consumptionMoney. Match on the keys when
					// changing this mapping.
					record.setDealNo(jsonObject_smsDetail.optString("reserveId"));
					record.setTel(jsonObject_smsDetail.optString("phoneNum"));
					record.setTradeId(jsonObject_smsDetail.optString("tradeId"));
					record.setConsumeType(jsonObject_smsDetail.optString("consumeType"));
					record.setConsumptionMoney(jsonObject_smsDetail.optString("consumeNum"));
					record.setTime(jsonObject_smsDetail.optString("consumeTime"));
					record.setStatus(jsonObject_smsDetail.optString("consumeStatus"));
					record.setCheckStatus(jsonObject_smsDetail.optString("checkStatus"));
					record.setCheckTime(jsonObject_smsDetail.optString("checkTime"));
					// comments defaults to the string 100 when the entry has no comments key. All
					// the other fields default to an empty string.
					record.setComments(jsonObject_smsDetail.optString("comments", "100"));
					mList.add(record);
				}
			}
			orderList.setList(mList);
		}
		return orderList;
	}

	/**
	 * Ends the server session for the card and the stored user id. The raw code string is returned
	 * with no isErrorCode check, so callers compare it themselves.
	 */
	public static String logout(String cardId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("userId", UserPrefs.getUserId());
		params.put("callType", "android");
		params.put("v", "1.1");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String logoutUrl = AppConfig.SHOP_BASE_URL + "logout?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(logoutUrl, true, "UTF-8");
		return jsonObj.optString("code");
	}

	/**
	 * Reads the provider profile. The caller supplies the signing key instead of it being read
	 * from UserPrefs, so the sign is only as right as that argument.
	 */
	public static ShopInfoResponse getProviderInfo(String cardId, String signKey) throws Exception {
		ShopInfoResponse result = new ShopInfoResponse();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, signKey);
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopInfoUrl = AppConfig.SHOP_BASE_URL + "getProviderInfo?" + paramsStr;

		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopInfoUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setProviderName(jsonObj.optString("providerName"));
			result.setProviderAddress(jsonObj.optString("address"));
			result.setProviderCategory(jsonObj.optString("providerTradeName"));
			result.setProviderOwner(jsonObj.optString("principal"));
			result.setProviderOwnerPhone(jsonObj.optString("phoneNum"));
			result.setLng(jsonObj.optString("lng"));
			result.setLat(jsonObj.optString("lat"));
			// optBoolean yields false when isBindingBank or isUploadPic is missing or not a
			// boolean, so an absent flag reads the same as an explicit false.
			result.setIsBindingBank(jsonObj.optBoolean("isBindingBank"));
			result.setIsUploadPic(jsonObj.optBoolean("isUploadPic"));
			result.setIcon(jsonObj.optString("icon"));
		}
		return result;
	}
	
	
	/**
	 * Loads the bank code and bank name pairs used for card binding, plus totalCount kept as a
	 * string.
	 */
	public static BankCodeResponse getBankCodes(String cardId) throws Exception {
		BankCodeResponse result = new BankCodeResponse();
		List<BankCodeInfo> mList = new ArrayList<BankCodeInfo>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getBankCodeUrl = AppConfig.SHOP_BASE_URL + "searchBankcode" + "?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getBankCodeUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setTotalCount(jsonObj.optString("totalCount"));
			JSONArray ja = jsonObj.optJSONArray("list");
			// A null or empty list only writes a debug log. The response still gets the empty
			// ArrayList, never null.
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonObject_list = ja.getJSONObject(i);
					BankCodeInfo bankCodeInfo = new BankCodeInfo();
					bankCodeInfo.setBankCode(jsonObject_list.optString("bank_code"));
					bankCodeInfo.setBankName(jsonObject_list.optString("bank_name"));
					mList.add(bankCodeInfo);
				}
			} else {
				Logger.logDebug("返回的list出错");
			}
			result.setList(mList);
		}
		return result;
	}

	/**
	 * Binds a settlement bank card by POST. The signature is passed to buildSignedParams next to
	 * the map rather than stored in it, and only the endpoint, not the card details, goes to the
	 * log.
	 */
	public static ApiResponse2 bindBankCard(String cardId, String bankName, String bankCode, String accountName,
			String bankcardId, String bankcardCity) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("bank", bankName);
		params.put("bankcode", bankCode);
		params.put("issuingCity", bankcardCity);
		params.put("accountName", accountName);
		params.put("bankcardId", bankcardId);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		params.put("callType", "android");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		Logger.logWithLocation("bindingBankcard", AppConfig.SHOP_BASE_URL + "bindingBankCard");
		String bindingBankCardUrl = AppConfig.SHOP_BASE_URL + "bindingBankCard?";

		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(bindingBankCardUrl, paramsStr, true, "UTF-8");
		// The code is set here without any condition, so the isErrorCode branch below assigns the
		// same value again, and the result always carries the reply code.
		result.setCode(jsonObj.optString("code"));
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Asks appClientUpdate whether a newer client exists. Every field is copied as a string,
	 * including isFresh and isMustUpdate, so callers compare against the server's text rather than
	 * a boolean.
	 */
	public static ClientUpdateResponse checkClientUpdate(String appV) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("callType", "android");
		params.put("appV", appV);
		params.put("v", "1.1");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, "SHOP_SIGN_KEY");
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getAppClientUpdateUrl = AppConfig.SHOP_BASE_URL + "appClientUpdate?" + paramsStr;
		Logger.logWithLocation("update", getAppClientUpdateUrl);
		ClientUpdateResponse result = new ClientUpdateResponse();
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getAppClientUpdateUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setIsFresh(jsonObj.optString("isFresh"));
			result.setVersion(jsonObj.optString("version"));
			result.setUpdateTime(jsonObj.optString("updateTime"));
			result.setIsMustUpdate(jsonObj.optString("isMustUpdate"));
			result.setCode(jsonObj.optString("code"));
			result.setIsQcodeHide(jsonObj.optString("isQcodeHide"));
			result.setContent(jsonObj.optString("content"));
			result.setFilePath(jsonObj.optString("filePath"));
		}
		return result;
	}

	/**
	 * Only builds a signed settlement URL; no request is made here, and pageNo is fixed at 1. The
	 * endpoint depends on accountType: consume maps to settleWap, issuingCard to
	 * newmemberIncomeWap, and any other value returns null, so callers must check before loading
	 * it.
	 */
	public static String buildSettleUrl(String cardId, String accountType, String timeLevel) throws Exception {
		String getSettleUrl = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "1");
		params.put("incomeType", accountType);
		params.put("timeLevel", timeLevel);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		if ("consume".equals(accountType)) {
			getSettleUrl = AppConfig.SHOP_BASE_URL + "settleWap?" + paramsStr;
		} else if ("issuingCard".equals(accountType)) {
			getSettleUrl = AppConfig.SHOP_BASE_URL + "newmemberIncomeWap?" + paramsStr;
		}
		return getSettleUrl;
	}

	/**
	 * Builds the signed URL for the first page of the consumption list (page 1, 10 rows) without
	 * requesting it, and logs the full URL.
	 */
	public static String buildConsumeListUrl(String cardId, String timeLevel) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "1");
		params.put("pageSize", "10");
		params.put("timeLevel", timeLevel);
		params.put("cardId", cardId);
		params.put("v", "1.0");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getSettleUrl = AppConfig.SHOP_BASE_URL + "newconsumeList?" + paramsStr;
		Logger.logWithLocation("consumeList", getSettleUrl);
		return getSettleUrl;
	}

	/**
	 * Asks the server to send a verification SMS to phoneNum for this card, signed with the
	 * account key. Only the reply code comes back.
	 */
	public static ApiResponse2 sendSmsCode(String cardId, String phoneNum) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("phoneNum", phoneNum);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.1");
		params.put("callType", "android");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String sendSmsCodeUrl = AppConfig.SHOP_BASE_URL + "sendSMSCode?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(sendSmsCodeUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Sends the forgotten-password SMS from the phone number alone. No cardId is included, and the
	 * sign uses the fixed literal key rather than the stored account.
	 */
	public static ApiResponse2 sendForgetPasswordSms(String phoneNum) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phoneNum);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.1");
		params.put("callType", "android");
		String sign = CommonUtils.getSign(params, "SHOP_SIGN_KEY");
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String forgetSendSmsUrl = AppConfig.SHOP_BASE_URL + "forgetPwdSendSMS?" + paramsStr;

		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(forgetSendSmsUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Checks an SMS code for a phone number, sending it under the verify key. Unlike
	 * sendForgetPasswordSms, it is signed with UserPrefs.getAccount().
	 */
	public static ApiResponse2 verifySmsCode(String phoneNum, String verifyCode) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("phoneNum", phoneNum);
		paramsMap.put("verify", verifyCode);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String sendSmsCodeUrl = AppConfig.SHOP_BASE_URL + "verifyCode?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(sendSmsCodeUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Sets a new password from a phone number and verify code. The new password is processed by
	 * encryptPassword before it enters the map, while the verify code is sent as given.
	 */
	public static ApiResponse2 resetPassword(String phoneNum, String newPwd, String verify) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phoneNum", phoneNum);
		paramsMap.put("password", CommonUtils.encryptPassword(newPwd));
		paramsMap.put("verify", verify);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.1");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String resetForgetPwdUrl = AppConfig.SHOP_BASE_URL + "forgetPassword?" + paramsStr;
		// the query string carries the password, so only the endpoint is logged
		Logger.logWithLocation("forgetPwd", AppConfig.SHOP_BASE_URL + "forgetPassword");
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(resetForgetPwdUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Binds phoneNum to the card and proves it with verify. Only the reply code comes back, and
	 * the full URL is written to the debug log.
	 */
	public static ApiResponse2 bindPhoneNum(String cardId, String phoneNum, String verify) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("phoneNum", phoneNum);
		paramsMap.put("verify", verify);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String bindingPhoneNumUrl = AppConfig.SHOP_BASE_URL + "bindingPhoneNum?" + paramsStr;
		Logger.logDebug(bindingPhoneNumUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(bindingPhoneNumUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Replaces originalNum with phoneNum on the card. It needs both the SMS verify code and the
	 * account password, and the password is processed by encryptPassword before signing.
	 */
	public static ApiResponse2 modifyPhoneNum(String cardId, String phoneNum, String verify, String originalNum,
			String password) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("phoneNum", phoneNum);
		paramsMap.put("verify", verify);
		paramsMap.put("originalNum", originalNum);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("password", CommonUtils.encryptPassword(password));
		paramsMap.put("v", "1.1");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String modifyPhoneNumUrl = AppConfig.SHOP_BASE_URL + "modifyPhoneNum?" + paramsStr;
		// the query string carries the password, so only the endpoint is logged
		Logger.logWithLocation("modifyPhone", AppConfig.SHOP_BASE_URL + "modifyPhoneNum");
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(modifyPhoneNumUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Reads the provider's current discount. On code 000 the reply must include an info object,
	 * because getJSONObject throws JSONException when it is missing; other codes leave info unset.
	 */
	public static DiscountRateResponse getMarketing(String cardId, String providerId) throws Exception {
		DiscountRateResponse result = new DiscountRateResponse();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("providerId", providerId);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String marketingUrl = AppConfig.SHOP_BASE_URL + "marketing?" + paramsStr;
		Logger.logWithLocation("marketing", marketingUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(marketingUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				DiscountInfo mS = new DiscountInfo();
				JSONObject jsonObject_info = jsonObj.getJSONObject("info");
				mS.setDiscount(jsonObject_info.optString("discount"));
				result.setInfo(mS);
			}
		}
		return result;
	}

	/**
	 * Creates a discount campaign. The discount values and the validity window are sent as the
	 * given strings under lowercase keys such as newdiscount and starttime.
	 */
	public static ApiResponse2 addDiscount(String cardId, String providerId, String afterDiscount, String activetype,
			String starttime, String endtime, String newDiscount, String pwd) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("providerId", providerId);
		paramsMap.put("newdiscount", newDiscount);
		paramsMap.put("afterdiscount", afterDiscount);
		paramsMap.put("activetype", activetype);
		paramsMap.put("starttime", starttime);
		paramsMap.put("endtime", endtime);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String addDiscountUrl = AppConfig.SHOP_BASE_URL + "addDiscount?" + paramsStr;

		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(addDiscountUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			// A 999 reply clears msg to an empty string, while every other non-error code passes
			// the server's msg through. A caller showing msg therefore shows nothing for 999.
			if ("999".equals(result.getCode())) {
				result.setMsg("");
			} else {
				result.setMsg(jsonObj.optString("msg"));
			}
		}
		return result;
	}

	/**
	 * Pages through earlier discounts. The reply's count goes into pageNum, and each data entry
	 * becomes a ConfigItem with discount in key, effectivetime in remark and providerId in value.
	 */
	public static DiscountHistoryResponse getHistoryDiscounts(String cardId, String providerId, String pageNo)
			throws Exception {
		DiscountHistoryResponse result = new DiscountHistoryResponse();
		List<ConfigItem> itemList = new ArrayList<ConfigItem>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("pageNo", pageNo);
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String historyDiscountUrl = AppConfig.SHOP_BASE_URL + "getHistoryDiscount?" + paramsStr;
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(historyDiscountUrl, true, "UTF-8");
		String code = jsonObject.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObject.optString("code"));
		} else {
			result.setCode(jsonObject.optString("code"));
			result.setPageNum(jsonObject.optString("count"));
			// The list is set only for code 000 with a data key, and other codes leave it at the
			// response default. When set, data must be an array, since optJSONArray returns null
			// for any other type and length() would then throw.
			if ("000".equals(result.getCode()) && jsonObject.has("data")) {
				JSONArray ja = jsonObject.optJSONArray("data");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject_data = ja.getJSONObject(i);
						ConfigItem c = new ConfigItem();
						c.setKey(jsonObject_data.optString("discount"));
						c.setRemark(jsonObject_data.optString("effectivetime"));
						c.setValue(jsonObject_data.optString("providerId"));
						itemList.add(c);
					}
				}
				result.setList(itemList);
			}
		}
		return result;
	}

	/**
	 * Updates the redbag value for the card and returns only the reply code.
	 */
	public static ApiResponse2 modifyRedbag(String cardId, String redbag) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("redbag", redbag);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String marketingUrl = AppConfig.SHOP_BASE_URL + "modifyRedbag?" + paramsStr;
		Logger.logWithLocation("marketing", marketingUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(marketingUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Reads the bound bank card. accountName is stored via setAccount and issuingCity via
	 * setBankCityName.
	 */
	public static BankCardResponse getBankInfo(String cardId, String providerId) throws Exception {
		BankCardResponse result = new BankCardResponse();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		params.put("callType", "android");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String bindBankCardUrl = AppConfig.SHOP_BASE_URL + "getBankInfo?" + paramsStr;
		Logger.logWithLocation("bankInfo", bindBankCardUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(bindBankCardUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setCardId(jsonObj.optString("cardId"));
			result.setAccount(jsonObj.optString("accountName"));
			result.setBankName(jsonObj.optString("bankName"));
			result.setBankCityName(jsonObj.optString("issuingCity"));
		}
		return result;
	}

	/**
	 * Reads the phone number bound to the card, empty when the reply lacks phoneNum.
	 */
	public static PhoneNumResponse getPhoneNum(String cardId) throws Exception {
		PhoneNumResponse result = new PhoneNumResponse();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", cardId);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("v", "1.0");
		paramsMap.put("callType", "android");
		String sign = CommonUtils.getSign(paramsMap, UserPrefs.getAccount());
		paramsMap.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String getPhoneInfoUrl = AppConfig.SHOP_BASE_URL + "getPhoneNum?" + paramsStr;
		Logger.logWithLocation("getPhoneInfo", getPhoneInfoUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getPhoneInfoUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setPhoneNum(jsonObj.optString("phoneNum"));
		}
		return result;
	}

	/**
	 * Stores coordinates for the card. The signature key is AppConfig.APP_DIR_NAME rather than the
	 * account from UserPrefs, unlike the neighbouring account calls.
	 */
	public static ApiResponse2 bindPosition(String lat, String lng, String cardId) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String resetPwdUrl = AppConfig.SHOP_BASE_URL + "bindingPosition?" + paramsStr;
		Logger.logDebug(resetPwdUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(resetPwdUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Fetches shop banners from app/ad.php on AppConfig.SERVER with method kzShopBanner. The
	 * request carries no sign or uuid. The reply is a top-level JSON array rather than an object
	 * with a code, so there is no isErrorCode check.
	 */
	public static BannerListResult getShopBanners(String providerId) throws Exception {
		BannerListResult result = new BannerListResult();
		List<BannerItem> accountList = new ArrayList<BannerItem>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("providerId", providerId);
		paramsMap.put("callType", "android");
		paramsMap.put("method", "kzShopBanner");
		paramsMap.put("v", "1.0");
		String paramsStr = CommonUtils.buildParams(paramsMap);
		String getShopBannerUrl = AppConfig.SERVER + "app/ad.php?" + paramsStr;
		JSONArray ja = HttpUtils2.getJSONArrayFromUrlByGet(getShopBannerUrl, true, "UTF-8");

		if (ja.length() > 0) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				BannerItem mC = new BannerItem();
				// imgUrl is stored in bankName, title in accountNo and url in holderName. Readers
				// of BannerItem must use those getters to reach the banner values.
				mC.setBankName(o.optString("imgUrl"));
				mC.setAccountNo(o.optString("title"));
				mC.setHolderName(o.optString("url"));
				accountList.add(mC);
			}
		}
		result.setList(accountList);
		return result;
	}

	/**
	 * Uploads one album picture by POST. The bitmap is compressed to JPEG, Base64-encoded and sent
	 * in imageData together with the title and tag. The server's iconUrl and imageName come back
	 * on success.
	 */
	public static ImageUploadResponse uploadImage(Bitmap bmp, String cardId, String providerId, String title,
			String tagId) throws Exception {
		ImageUploadResponse result = new ImageUploadResponse();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 20 out of 100 keeps the upload small. Flag 0 below is Base64.DEFAULT, which
		// wraps lines at 76 characters. Example: 30000 JPEG bytes become 40000 Base64 characters
		// in 527 lines, so imageData is 40527 characters including newlines.
		bmp.compress(Bitmap.CompressFormat.JPEG, 20, out);
		out.flush();
		out.close();
		byte[] buffer = out.toByteArray();
		byte[] encodedBytes = Base64.encode(buffer, 0);
		String imageData = new String(encodedBytes);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("imageData", imageData);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("userId", UserPrefs.getUserId());
		params.put("tagid", tagId);
		params.put("title", title);
		// getSign receives the map with imageData in it, and the sign is handed to
		// buildSignedParams separately instead of being stored. The map that was signed is
		// therefore the same object that is posted.
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "uploadImage?";
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			// iconUrl and imageName are read only on 000, while msg is copied for every non-error
			// code, so a rejection reason still reaches the caller.
			if ("000".equals(result.getCode())) {
				result.setIconUrl(jsonObj.optString("iconUrl"));
				result.setImgName(jsonObj.optString("imageName"));
			}
			result.setMsg(jsonObj.optString("msg"));
		}
		return result;
	}

	/**
	 * Same compression, encoding and POST as uploadImage, but sent to flashUpload with uploadType
	 * 2 and with v set to the app's version name instead of 1.0.
	 */
	public static ImageUploadResponse uploadFlashImage(Bitmap bmp, String cardId, String providerId, String title,
			String tagId) throws Exception {
		ImageUploadResponse result = new ImageUploadResponse();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 20, out);
		out.flush();
		out.close();
		byte[] buffer = out.toByteArray();
		byte[] encodedBytes = Base64.encode(buffer, 0);
		String imageData = new String(encodedBytes);

		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("imageData", imageData);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", CommonUtils.getVersionName(KzhuoshopApplication.getInstance()));
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("userId", UserPrefs.getUserId());
		params.put("uploadType", "2");
		params.put("tagid", tagId);
		params.put("title", title);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "flashUpload?";
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				result.setIconUrl(jsonObj.optString("iconUrl"));
				result.setImgName(jsonObj.optString("imageName"));
			}
			result.setMsg(jsonObj.optString("msg"));
		}
		return result;
	}

	/**
	 * Deletes a stored image by imageName through a signed GET. The method declares Throwable as
	 * well as Exception, so callers must handle Throwable.
	 */
	public static ApiResponse2 deleteImage(String cardId, String imageName, String providerId) throws Exception,
			Throwable {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("imageName", imageName);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("userId", UserPrefs.getUserId());
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String deleteImageUrl = AppConfig.SHOP_BASE_URL + "deleteImage?" + paramsStr;
		Logger.logDebug(deleteImageUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(deleteImageUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Changes the title and tag of an existing image by POST. Unlike uploadImage, sign is put into
	 * the map before both the map and the sign are passed to buildSignedParams.
	 */
	public static ApiResponse2 modifyImageTitle(String cardId, String providerId, String imageName, String title,
			String tagId) throws Exception, Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("imageName", imageName);
		params.put("title", title);
		params.put("tagid", tagId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "modifyTitle?";
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Lists album pictures with their title, size, sort order and view count. This happens only
	 * for code 000, and data must then be an array.
	 */
	public static PicturesResponse getImagesAndTitles(String cardId, String providerId) throws Exception {
		PicturesResponse result = new PicturesResponse();
		List<PictureItem> list = new ArrayList<PictureItem>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getImageAndTitleUrl = AppConfig.SHOP_BASE_URL + "getImageAndTitle?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getImageAndTitleUrl, true, "UTF-8");

		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				JSONArray ja = jsonObj.optJSONArray("data");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject_data = ja.getJSONObject(i);
						PictureItem pictureItem = new PictureItem();
						pictureItem.setDescription(jsonObject_data.optString("description"));
						pictureItem.setImageName(jsonObject_data.optString("imageName"));
						pictureItem.setProviderId(jsonObject_data.optString("providerId"));
						pictureItem.setSize(jsonObject_data.optString("size"));
						pictureItem.setSorting(jsonObject_data.optString("sorting"));
						pictureItem.setSrc(jsonObject_data.optString("src"));
						pictureItem.setTitle(jsonObject_data.optString("title"));
						pictureItem.setViewtimes(jsonObject_data.optString("viewtimes"));
						list.add(pictureItem);
					}
				}
				result.setList(list);
			}
		}
		return result;
	}

	/**
	 * Saves the shop description text under the contents key by POST and returns only the code.
	 */
	public static ApiResponse2 addShopInfo(String cardId, String providerId, String contents) throws Exception,
			Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("contents", contents);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "addShopInfo?";
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Posts a message for the provider and returns the raw reply object. The code is not checked,
	 * so callers must read it themselves.
	 */
	public static JSONObject sendMessage(String cardId, String providerId, String content) throws Exception, Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("content", content);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "sendMessage?";
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		return jsonObj;
	}

	/**
	 * Posts a provider reply to the comment replyPostId. Two maps with identical entries are
	 * built: mParams is only used to compute the sign with the fixed user literal key, and params
	 * is what gets posted. A key added to one must be added to the other, or the posted fields
	 * stop matching what was signed.
	 */
	public static ApiResponse2 replyProviderPost(String cardId, String providerId, String content, String replyPostId)
			throws Exception, Exception {
		ApiResponse2 response = new ApiResponse2();
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("providerId", providerId);
		mParams.put("replyPostId", replyPostId);
		mParams.put("content", content);
		mParams.put("method", "postProviderReply");
		mParams.put("v", "1.0");
		mParams.put("uuid", AppConfig.userAvatarUrl);
		mParams.put("cardId", cardId);
		mParams.put("callType", "android");
		mParams.put("returnType", "json");
		String sig = CommonUtils.getSign(mParams, "USER_SIGN_KEY");
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("replyPostId", replyPostId);
		params.put("content", content);
		params.put("method", "postProviderReply");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("returnType", "json");
		List<NameValuePair> paramsString = CommonUtils.buildSignedParams(params, sig);
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "ProviderReplyComment?";
		Logger.logDebug(uploadImageUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsString, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			response.setCode(jsonObj.optString("code"));
		} else {
			response.setCode(jsonObj.optString("code"));
		}
		return response;
	}

	/**
	 * Saves the shop notice text under contents by POST, including the stored userId.
	 */
	public static ApiResponse2 saveShopNotice(String cardId, String providerId, String content) throws Exception,
			Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("contents", content);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", cardId);
		params.put("userId", UserPrefs.getUserId());
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String uploadImageUrl = AppConfig.SHOP_BASE_URL + "saveShopNotice?";
		Logger.logDebug(uploadImageUrl);
		List<NameValuePair> paramsStr = CommonUtils.buildSignedParams(params, sign);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uploadImageUrl, paramsStr, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Withdraws the shop notice through a signed GET with the same identity fields as
	 * saveShopNotice, minus the text.
	 */
	public static ApiResponse2 cancelShopNotice(String cardId, String providerId) throws Exception, Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", cardId);
		params.put("userId", UserPrefs.getUserId());
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String cancelShopNoticeUrl = AppConfig.SHOP_BASE_URL + "cancelShopNotice?" + paramsStr;
		Logger.logDebug(cancelShopNoticeUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(cancelShopNoticeUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Reads the saved shop description. contents is set only for code 000 with a data key, and
	 * data must then be an object.
	 */
	public static ProfileResponse getShopInfo(String cardId, String providerId) throws Exception, Exception {
		ProfileResponse result = new ProfileResponse();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopInfoUrl = AppConfig.SHOP_BASE_URL + "getShopInfo?" + paramsStr;
		Logger.logDebug(getShopInfoUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopInfoUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				if (jsonObj.has("data")) {
					JSONObject jsonObject_data = jsonObj.optJSONObject("data");
					result.setContents(jsonObject_data.optString("contents"));
				}
			}
		}
		return result;
	}

	/**
	 * Pages through user comments on the shop. They are read from providerPost, whose count is
	 * stored in an ItemGroup along with the parsed entries.
	 */
	public static ShopCommentResponse getShopComments(String cardId, String providerId, String pageNo) throws Exception,
			Exception {
		ShopCommentResponse result = new ShopCommentResponse();
		ItemGroup itemGroup = new ItemGroup();
		List<ItemDetail> list = new ArrayList<ItemDetail>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("providerId", providerId);
		params.put("pageNo", pageNo);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopCommentUrl = AppConfig.SHOP_BASE_URL + "getShopComment?" + paramsStr;
		Logger.logDebug("shopcomment" + getShopCommentUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopCommentUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				JSONObject jsonObject_providerPost = jsonObj.optJSONObject("providerPost");
				itemGroup.setCount(jsonObject_providerPost.optInt("count"));
				// The post array is read only when count is at least 1. With a count of 0 the
				// group is still attached with that count and an empty list. With a count of 1 or
				// more, post must be present or ja.length() throws.
				if (itemGroup.getCount() >= 1) {
					JSONArray ja = jsonObject_providerPost.optJSONArray("post");
					if (ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsonObject_list = ja.getJSONObject(i);
							ItemDetail itemDetail = new ItemDetail();
							// The ItemDetail fields are reused for the comment: content goes to
							// imageUrl, gender to note, icon to status, name to category, post_id
							// to title, post_time to price, provider_id to subtitle and user_id to
							// unit.
							itemDetail.setImageUrl(jsonObject_list.optString("content"));
							itemDetail.setNote(jsonObject_list.optString("gender"));
							itemDetail.setStatus(jsonObject_list.optString("icon"));
							itemDetail.setCategory(jsonObject_list.optString("name"));
							itemDetail.setTitle(jsonObject_list.optString("post_id"));
							itemDetail.setPrice(jsonObject_list.optString("post_time"));
							itemDetail.setSubtitle(jsonObject_list.optString("provider_id"));
							itemDetail.setUnit(jsonObject_list.optString("user_id"));
							list.add(itemDetail);
						}
					}
				}
				itemGroup.setItems(list);
				result.setComment(itemGroup);
			}
		}
		return result;
	}

	/**
	 * Reads the shop score items into SettingItems: name as name, desc as phone, score as email
	 * and isSuccess as enabled. Non-000 codes store the server msg instead of a list.
	 */
	public static ScoreResponse getShopScore(String cardId) throws Exception {
		ScoreResponse result = new ScoreResponse();
		List<SettingItem> list = new ArrayList<SettingItem>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getshopScoreUrl = AppConfig.SHOP_BASE_URL + "shopScore?" + paramsStr;
		Logger.logDebug("shopscore" + getshopScoreUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getshopScoreUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				if (jsonObj.has("data")) {
					JSONArray ja = jsonObj.optJSONArray("data");
					if (ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject object = ja.optJSONObject(i);
							SettingItem settingItem = new SettingItem();
							settingItem.setName(object.optString("name"));
							settingItem.setPhone(object.optString("desc"));
							settingItem.setEmail(object.optString("score"));
							settingItem.setEnabled(object.optBoolean("isSuccess"));
							list.add(settingItem);
						}
					}
					result.setList(list);
				}
			} else {
				result.setMsg(jsonObj.optString("msg"));
			}
		}
		return result;
	}

	/**
	 * Checks a bank card number. msg is copied for every non-error code. data is parsed by
	 * JsonUtil into BankCardData only for 000 when it is present and is an object; otherwise
	 * result.data keeps its default.
	 */
	public static BankCardCheckResponse checkBankCard(String bankcardId) throws Exception {
		BankCardCheckResponse result = new BankCardCheckResponse();
		Map<String, String> params = new HashMap<String, String>();
		params.put("bankcardId", bankcardId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String checkBankUrl = AppConfig.SHOP_BASE_URL + "checkBankCard?" + paramsStr;
		Logger.logDebug("shopscore" + checkBankUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(checkBankUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			result.setMsg(jsonObj.optString("msg"));
			if ("000".equals(result.getCode())) {
				if (jsonObj.has("data")) {
					JSONObject object = jsonObj.optJSONObject("data");
					if (object != null) {
						result.data = JsonUtil.parseJson(object, BankCardCheckResponse.BankCardData.class);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Lists the provider's discount batches as ContactInfo: batchId as name, discount as phone,
	 * effective as email, endtime as type, providerId as id, starttime as remark and status as
	 * address.
	 */
	public static DiscountListResponse getShopDiscount(String cardId, String providerId) throws Exception {
		DiscountListResponse result = new DiscountListResponse();
		Map<String, String> params = new HashMap<String, String>();
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopDiscountUrl = AppConfig.SHOP_BASE_URL + "getShopDiscount?" + paramsStr;
		Logger.logDebug("getShopDiscount" + getShopDiscountUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopDiscountUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
			if ("000".equals(result.getCode())) {
				result.setMsg(jsonObj.optString("msg"));
				if (jsonObj.has("data")) {
					JSONArray ja = jsonObj.optJSONArray("data");
					// setList runs only when the array has at least one entry. An empty data array
					// leaves the response's list at its default rather than setting an empty list.
					if (ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsonObject_list = ja.getJSONObject(i);
							ContactInfo contactInfo = new ContactInfo();
							contactInfo.setName(jsonObject_list.optString("batchId"));
							contactInfo.setPhone(jsonObject_list.optString("discount"));
							contactInfo.setEmail(jsonObject_list.optString("effective"));
							contactInfo.setType(jsonObject_list.optString("endtime"));
							contactInfo.setId(jsonObject_list.optString("providerId"));
							contactInfo.setRemark(jsonObject_list.optString("starttime"));
							contactInfo.setAddress(jsonObject_list.optString("status"));
							list.add(contactInfo);
						}
						result.setList(list);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Stops the discount batch batchId for the provider and returns only the reply code.
	 */
	public static ApiResponse2 stopDiscount(String cardId, String providerId, String batchId) throws Exception {
		ApiResponse2 result = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("batchId", batchId);
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("callType", "android");
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String stopDiscount = AppConfig.SHOP_BASE_URL + "stopDiscount?" + paramsStr;
		Logger.logDebug("stopDiscount" + stopDiscount);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(stopDiscount, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			result.setCode(jsonObj.optString("code"));
		} else {
			result.setCode(jsonObj.optString("code"));
		}
		return result;
	}

	/**
	 * Sends newUuid to the server for the card and returns only the reply code, without an
	 * isErrorCode check.
	 */
	public static ApiResponse2 updateUuid(String cardId, String newUuid) throws Exception {
		ApiResponse2 mApiResponse = new ApiResponse2();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardId", cardId);
		map.put("callType", "android");
		map.put("uuid", AppConfig.userAvatarUrl);
		map.put("v", "1.0");
		map.put("newUuid", newUuid);
		// sign
		String flag = UserPrefs.getString(KzhuoshopApplication.getInstance(), "loginStatus");
		String sig = null;
		// Only the exact stored value loginednew counts as logged in. Any other value, or no
		// stored value, takes the branch that sends the fixed key.
		if ("loginednew".equals(flag)) {
			sig = CommonUtils.getSign(map, UserPrefs.getAccount());
		} else {
			// when not logged in, the fixed key itself is sent as the sign
			sig = "SHOP_SIGN_KEY";
		}
		map.put("sign", sig);
		String url = AppConfig.SHOP_BASE_URL + "updateUuid?" + CommonUtils.buildParams(map);
		Logger.logWithLocation("baiduUUIDurl", url);
		// call
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		mApiResponse.setCode(jsonObject.optString("code"));
		return mApiResponse;
	}

	/**
	 * Fetches the album tags as id and name pairs. The code is set before the error check, so it
	 * is present on every path.
	 */
	public static TagsResponse getTags(String cardId) throws Exception {
		TagsResponse result = new TagsResponse();
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardId", cardId);
		map.put("callType", "android");
		map.put("uuid", AppConfig.userAvatarUrl);
		map.put("v", "1.0");
		String sig = CommonUtils.getSign(map, UserPrefs.getAccount());
		map.put("sign", sig);
		String url = AppConfig.SHOP_BASE_URL + "getTags?" + CommonUtils.buildParams(map);
		Logger.logWithLocation("getTags", url);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		result.setCode(jsonObject.optString("code"));
		if (isErrorCode(jsonObject.optString("code"))) {
			result.setCode(jsonObject.optString("code"));
		} else {
			if ("000".equals(result.getCode())) {
				JSONArray ja = jsonObject.optJSONArray("data");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject mJsonObject = ja.optJSONObject(i);
						KeyValuePair pair = new KeyValuePair();
						pair.setId(mJsonObject.optString("id"));
						pair.setName(mJsonObject.optString("name"));
						list.add(pair);
					}
				}
				result.setList(list);
			}
		}
		return result;
	}

	/**
	 * Saves the front-desk contact: name, area code, telephone, extension and mobile are all sent
	 * as the given strings through a signed GET.
	 */
	public static ApiResponse2 saveFrontDeskTel(String cardId, String providerId, String name, String areaCode,
			String telephone, String ext, String mobile) throws Exception {
		ApiResponse2 response = new ApiResponse2();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardId", cardId);
		map.put("providerId", providerId);
		map.put("name", name);
		map.put("areaCode", areaCode);
		map.put("telephone", telephone);
		map.put("ext", ext);
		map.put("mobile", mobile);
		map.put("callType", "android");
		map.put("uuid", AppConfig.userAvatarUrl);
		map.put("v", "1.0");
		String sig = CommonUtils.getSign(map, UserPrefs.getAccount());
		map.put("sign", sig);
		String url = AppConfig.SHOP_BASE_URL + "saveFrontDeskTel?" + CommonUtils.buildParams(map);
		Logger.logWithLocation("saveDeskTel", url);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		String code = jsonObject.optString("code");
		if (isErrorCode(code)) {
			response.setCode(jsonObject.optString("code"));
		} else {
			response.setCode(jsonObject.optString("code"));
		}
		return response;
	}

	/**
	 * Reads the front-desk contact back into ShareInfo: areaCode as url, ext as content, mobile as
	 * channel, name as title and telephone as imageUrl. On 000 with a data key, data must be an
	 * object.
	 */
	public static FrontDeskTelResponse getFrontDeskTel(String cardId, String providerId) throws Exception, Exception {
		FrontDeskTelResponse response = new FrontDeskTelResponse();
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("cardId", cardId);
		mMap.put("providerId", providerId);
		mMap.put("callType", "android");
		mMap.put("v", "1.0");
		mMap.put("uuid", AppConfig.userAvatarUrl);
		String sig = CommonUtils.getSign(mMap, UserPrefs.getAccount());
		mMap.put("sign", sig);
		String url = AppConfig.SHOP_BASE_URL + "getFrontDeskTel?" + CommonUtils.buildParams(mMap);
		Logger.logWithLocation("getDeskTel", url);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		String code = jsonObject.optString("code");
		if (isErrorCode(code)) {
			response.setCode(jsonObject.optString("code"));
		} else {
			response.setCode(jsonObject.optString("code"));
			if ("000".equals(response.getCode())) {
				if (jsonObject.has("data")) {
					JSONObject o = jsonObject.optJSONObject("data");
					ShareInfo shareInfo = new ShareInfo();
					shareInfo.setUrl(o.optString("areaCode"));
					shareInfo.setContent(o.optString("ext"));
					shareInfo.setChannel(o.optString("mobile"));
					shareInfo.setTitle(o.optString("name"));
					shareInfo.setImageUrl(o.optString("telephone"));
					response.setInfo(shareInfo);
				}
			}
		}
		return response;
	}

	/**
	 * Asks whether the discount may be changed. The answer is carried only in the reply's code and
	 * msg.
	 */
	public static ApiResponse2 checkCanUseModifyDidcount(String cardId, String providerId) throws Exception, Exception {
		ApiResponse2 response = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopInfoUrl = AppConfig.SHOP_BASE_URL + "checkCanUseModifyDidcount?" + paramsStr;
		Logger.logWithLocation("checkCanUseModifyDidcount", getShopInfoUrl);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopInfoUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			response.setCode(jsonObj.optString("code"));
		} else {
			response.setCode(jsonObj.optString("code"));
			response.setMsg(jsonObj.optString("msg"));
		}
		return response;
	}

	/**
	 * Asks whether the photo album may be used. As with the discount check, the answer is only the
	 * code and msg.
	 */
	public static ApiResponse2 checkCanUsePhotoAlbum(String cardId, String providerId) throws Exception, Exception {
		ApiResponse2 response = new ApiResponse2();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", cardId);
		params.put("providerId", providerId);
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramsStr = CommonUtils.buildParams(params);
		String getShopInfoUrl = AppConfig.SHOP_BASE_URL + "checkCanUsePhotoAlbum?" + paramsStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(getShopInfoUrl, true, "UTF-8");
		String code = jsonObj.optString("code");
		if (isErrorCode(code)) {
			response.setCode(jsonObj.optString("code"));
		} else {
			response.setCode(jsonObj.optString("code"));
			response.setMsg(jsonObj.optString("msg"));
		}
		return response;
	}

	/**
	 * Calls campaign/beg.php with method virtualGame and v 3.0, identified by the stored user and
	 * provider, and returns the raw reply.
	 */
	public static JSONObject requestVirtualGame(String begUserId, String gameId, String wantGiveAmt) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getUserId());
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("method", "virtualGame");
		// A null wantGiveAmt or gameId leaves that key out of the map, so it is absent from both
		// the sign and the query rather than sent empty.
		if (wantGiveAmt != null)
			params.put("wantGiveAmt", wantGiveAmt);
		params.put("begUserId", begUserId);
		params.put("frompid", UserPrefs.getProviderId());
		if (gameId != null)
			params.put("gameId", gameId);
		params.put("v", "3.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramStr = CommonUtils.buildParams(params);
		String url = AppConfig.APP_BASE_URL + "campaign/beg.php?" + paramStr;
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		return jsonObj;
	}

	/**
	 * Looks up a chat user by the hxUserIds string and builds a ChatUser from the first entry of
	 * the reply's list only.
	 */
	public static ChatUser getUsersInfo(String userIds) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("hxUserIds", userIds);
		params.put("uuid", AppConfig.userAvatarUrl);
		String flag = UserPrefs.getString(KzhuoshopApplication.getInstance(), "loginStatus");
		String sign = null;
		// When logged in, userId is added before signing so the account-keyed sign covers it.
		// Otherwise no userId is sent and the fixed user literal key is used.
		if ("loginednew".equals(flag)) {
			params.put("userId", UserPrefs.getUserId());
			sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		} else {
			sign = CommonUtils.getSign(params, "USER_SIGN_KEY");
		}
		params.put("sign", sign);
		String uri = AppConfig.API_BASE_URL + "usersInfo?" + CommonUtils.buildParams(params);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(uri, true, "UTF-8");
		// null is returned when the code is not 000, when list is missing, or when its first
		// element is not an object. Callers must handle null, not just a ChatUser.
		if (jsonObject != null && "000".equals(jsonObject.optString("code"))) {
			ChatUser user = new ChatUser();
			JSONArray array = jsonObject.optJSONArray("list");
			if (array == null)
				return null;
			JSONObject mObject = array.optJSONObject(0);
			if (mObject == null)
				return null;
			user.userId = mObject.optString("userId");
			user.nickname = mObject.optString("name");
			user.avatarUrl = mObject.optString("icon");
			user.username = mObject.optString("hxUserId");
			user.type = mObject.optInt("userType");
			return user;
		}
		return null;
	}

	/**
	 * Pages through the stores stayedUserId has visited. userId is the logged-in user and userId1
	 * the other user, with a fixed page size of 10; the raw reply is returned.
	 */
	public static JSONObject getStayedStores(String stayedUserId, String pageNo) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getUserId());
		params.put("userId1", stayedUserId);
		params.put("pageNo", pageNo);
		params.put("pageSize", "10");
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("method", "curGame");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String paramStr = CommonUtils.buildParams(params);
		String url = AppConfig.API_BASE_URL + "stayedStore?" + paramStr;
		Logger.logDebug("HaveBeenShop:url:" + url);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		return jsonObj;
	}

	/**
	 * Fetches the current game for stayedUserId from campaign/beg3.php. Here userId is the given
	 * user, not the logged-in one, and the sign uses the fixed user literal key.
	 */
	public static JSONObject getCurGameInfo(String stayedUserId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("userId", stayedUserId);
		params.put("method", "curGame");
		params.put("callType", "android");
		params.put("v", "3.0");
		String sign = CommonUtils.getSign(params, "USER_SIGN_KEY");
		params.put("sign", sign);
		String paramStr = CommonUtils.buildParams(params);
		String url = AppConfig.APP_BASE_URL + "campaign/beg3.php?" + paramStr;
		Logger.logDebug("url:" + url);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		return jsonObject;
	}

	/**
	 * Pages through recent visitors by POST. The literal MY leaves out userId1, so only the
	 * logged-in userId is sent. Example: ("MY", 2, 20) sends pageNo "2" and pageSize "20" with no
	 * userId1.
	 */
	public static RecentVisitorsResponse getRecentVisitors(String stayedUserId, int pageNo, int count) throws Exception {
		RecentVisitorsResponse recentVisits = new RecentVisitorsResponse();
		Map<String, String> params = new HashMap<String, String>();
		if (!"MY".equals(stayedUserId)) {
			params.put("userId1", stayedUserId);
		}
		params.put("userId", UserPrefs.getUserId());
		params.put("pageNo", pageNo + "");
		params.put("pageSize", count + "");
		params.put("callType", "android");
		params.put("v", "1.1");
		params.put("returnType", "json");
		params.put("uuid", AppConfig.userAvatarUrl);
		String uri = AppConfig.API_BASE_URL + "recentVisitors";
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		Logger.logDebug("url地址:" + uri);
		JSONObject jsonObj = HttpUtils2.getJSONObjFromUrlByPost(uri, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");
		Logger.logDebug("最近访客的返回结果：" + jsonObj.toString());
		String code = jsonObj.optString("code");
		String msg = jsonObj.optString("msg");
		String totalVisitors = jsonObj.optString("count");
		// There is no isErrorCode check here. code, msg and count are copied as returned, and a
		// missing list yields an empty list.
		recentVisits.setCode(code);
		recentVisits.setMsg(msg);
		recentVisits.setCount(totalVisitors);
		JSONArray listJson = jsonObj.optJSONArray("list");
		ArrayList<Visitor> list = new ArrayList<Visitor>();
		if (listJson != null) {
			int length = listJson.length();
			for (int i = 0; i < length; i++) {
				// The cast throws ClassCastException if a list element is not an object, whereas
				// optJSONObject would have given null.
				JSONObject visitor_i = (JSONObject) listJson.get(i);
				Visitor visitor = new Visitor();
				visitor.setName(visitor_i.optString("name"));
				visitor.setIcon(visitor_i.optString("icon"));
				visitor.setUserId(visitor_i.optString("userId"));
				visitor.setScanTime(visitor_i.optString("scanTime"));
				visitor.setBirthday(visitor_i.optString("birthday"));
				visitor.setScannedBefore(visitor_i.optString("scannedBefore"));
				visitor.setGender(visitor_i.optString("gender"));
				list.add(visitor);
			}
		}
		recentVisits.setList(list);
		return recentVisits;
	}

	/**
	 * Pages through beg users for the stored provider in pages of 10. DefaultParams already
	 * supplies userId, uuid, returnType and callType, so only the call-specific keys are added
	 * here.
	 */
	public static ServerReturn<List<BegRecord>> getBegUsers(int pageNum) throws Exception {
		DefaultParams params = new DefaultParams();
		params.put("v", "3.0");
		params.put("method", "begUser");
		params.put("pageNo", pageNum + "");
		params.put("pageSize", "10");
		params.put("frompid", UserPrefs.getProviderId());
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String url = AppConfig.APP_BASE_URL + "campaign/beg.php?" + CommonUtils.buildParams(params);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		ServerReturn<List<BegRecord>> serverReturn = new ServerReturn<List<BegRecord>>();
		serverReturn.code = jsonObject.optString("code");
		serverReturn.msg = jsonObject.optString("msg");
		// The reply must contain a data object, since a null from optJSONObject makes the chained
		// call throw. otherData is set only when begUser has at least one parsable entry, and
		// entries JsonUtil returns as null are skipped.
		JSONArray ja = jsonObject.optJSONObject("data").optJSONArray("begUser");
		if (ja != null && ja.length() > 0) {
			ArrayList<BegRecord> mList = new ArrayList<BegRecord>();
			for (int i = 0; i < ja.length(); i++) {
				BegRecord mBegRecord = JsonUtil.parseJson(ja.getJSONObject(i), BegRecord.class);
				if (mBegRecord != null)
					mList.add(mBegRecord);
			}
			serverReturn.otherData = mList;
		}
		return serverReturn;
	}

	/**
	 * Pages through users of one kind by POST. Types 0 and 1 both use gonnaConsumeUserList, 2 uses
	 * memberList, and 3 uses fans with the stored userId added. Any other type leaves url null.
	 */
	public static ServerReturn<List<UserInfo>> getUserList(int pageNum, int pageSize, int type) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardId", UserPrefs.getCardId());
		params.put("providerId", UserPrefs.getProviderId());
		params.put("pageNo", "" + pageNum);
		params.put("pageSize", "" + pageSize);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid", AppConfig.userAvatarUrl);
		String url = null;
		if (0 == type) {
			url = AppConfig.SHOP_BASE_URL + "gonnaConsumeUserList";
		} else if (1 == type) {
			url = AppConfig.SHOP_BASE_URL + "gonnaConsumeUserList";
		} else if (2 == type) {
			url = AppConfig.SHOP_BASE_URL + "memberList";
		} else if (3 == type) {
			params.put("userId", UserPrefs.getUserId());
			url = AppConfig.SHOP_BASE_URL + "fans";
		}

		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		// buildSignedParams is called twice, once for the log and once for the request, so both
		// see the same map and sign.
		Logger.logWithLocation("info", CommonUtils.buildSignedParams(params, sign).toString());
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByPost(url, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");
		ServerReturn<List<UserInfo>> serverReturn = new ServerReturn<List<UserInfo>>();
		if (isErrorCode(jsonObject.optString("code"))) {
			serverReturn.code = jsonObject.optString("code");
		} else {
			serverReturn.code = jsonObject.optString("code");
			serverReturn.msg = jsonObject.optString("msg");
			// On a non-error code the reply must contain a data object. Its count is stored as the
			// count attribute, and otherData is set only when list has at least one parsable
			// entry.
			serverReturn.putAttr("count", jsonObject.optJSONObject("data").optString("count"));
			JSONArray ja = jsonObject.optJSONObject("data").optJSONArray("list");
			if (ja != null && ja.length() > 0) {
				ArrayList<UserInfo> mList = new ArrayList<UserInfo>();
				for (int i = 0; i < ja.length(); i++) {
					UserInfo mUserInfo = JsonUtil.parseJson(ja.getJSONObject(i), UserInfo.class);
					if (mUserInfo != null)
						mList.add(mUserInfo);
				}
				serverReturn.otherData = mList;
			}
		}
		return serverReturn;
	}

	/**
	 * Follows a user by userId, by mobileNumber or by both. When both are null no request is made
	 * and null is returned, so callers must handle a null ServerReturn.
	 */
	public static ServerReturn<Object> attentUser(String userId, String mobileNumber) throws Exception {
		ServerReturn<Object> serverReturn = null;
		if (userId != null || mobileNumber != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uuid", AppConfig.userAvatarUrl);
			params.put("returnType", "json");
			params.put("callType", "android");
			params.put("v", "1.0");
			if (userId != null)
				params.put("attendUserId", userId);
			if (mobileNumber != null)
				params.put("mobileNumber", mobileNumber);

			String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
			params.put("sign", sign);

			String url = AppConfig.API_BASE_URL + "attention?" + CommonUtils.buildParams(params);
			JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
			serverReturn = new ServerReturn<Object>();
			if (isErrorCode(jsonObject.optString("code"))) {
				serverReturn.code = jsonObject.optString("code");
			} else {
				serverReturn.code = jsonObject.optString("code");
				serverReturn.msg = jsonObject.optString("msg");
				if ("000".equals(serverReturn.code)) {
					ChatUser user = new ChatUser();
					user.userId = jsonObject.optString("userId");
					user.nickname = jsonObject.optString("name");
					// The JSON keys land in differently named ChatUser fields: gender in initial,
					// age in gender, signature in pinyin and constellation in phone. Anything
					// reading the cached user must follow this mapping.
					user.initial = jsonObject.optString("gender");
					user.gender = jsonObject.optInt("age");
					user.pinyin = jsonObject.optString("signature");
					user.phone = jsonObject.optString("constellation");
					user.avatarUrl = jsonObject.optString("icon");
					user.username = jsonObject.optString("hxUserId");
					// On 000 the followed user is written to ChatUserCache with a null second
					// argument and 1 as the third, so the chat screens can find them without
					// another lookup.
					ChatUserCache.saveUser(user, null, 1);
				}
			}
		}
		return serverReturn;
	}

	/**
	 * Sends a beg to giveUserId through campaign/beg.php with method beg and returns the raw
	 * reply.
	 */
	public static JSONObject sendBeg(String giveUserId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("method", "beg");
		params.put("giveUserId", giveUserId);
		params.put("v", "3.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);
		String uri = AppConfig.APP_BASE_URL + "campaign/beg.php?" + CommonUtils.buildParams(params);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(uri, true, "UTF-8");
		return jsonObject;
	}

	/**
	 * Posts the broadcast text under content for the stored card, user and provider, and returns
	 * the raw reply.
	 */
	public static JSONObject sendBroadcast(String msg) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("cardId", UserPrefs.getCardId());
		params.put("userId", UserPrefs.getUserId());
		params.put("providerId", UserPrefs.getProviderId());
		params.put("content", msg);
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String uri = AppConfig.SHOP_BASE_URL + "broadcast";
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByPost(uri, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");
		return jsonObject;
	}

	/**
	 * Posts a reward for a fan: begUserId goes under the force key and the amount under rewardAmt.
	 * The raw reply is returned.
	 */
	public static JSONObject rewardFans(String begUserId, String wantGiveAmt) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("cardId", UserPrefs.getCardId());
		params.put("userId", UserPrefs.getUserId());
		params.put("providerId", UserPrefs.getProviderId());
		params.put("force", begUserId);
		params.put("rewardAmt", wantGiveAmt);
		params.put("v", "1.0");
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String uri = AppConfig.SHOP_BASE_URL + "rewardFans";
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByPost(uri, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");
		return jsonObject;
	}

	/**
	 * Searches a bounding box: xpos carries latitudes and ypos longitudes, pair 1 is the
	 * south-west corner and pair 2 the north-east. Example: lat 31.1 to 31.3 and lng 121.3 to
	 * 121.6 give xpos1=31.1, ypos1=121.3, xpos2=31.3, ypos2=121.6. The reply must contain a data
	 * object.
	 */
	public static ServerReturn<List<HomeItem>> getNearbyShops(String latSouth, String lngWest, String latNorth,
			String lngEast, String lat, String lng, String type, int pageNum, int pageSize) throws Exception {
		Map<String, String> params = new DefaultParams();
		params.put("xpos1", latSouth);
		params.put("ypos1", lngWest);
		params.put("xpos2", latNorth);
		params.put("ypos2", lngEast);
		params.put("xposCenter", lat);
		params.put("yposCenter", lng);
		params.put("type", type);
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		params.put("pageNo", "" + pageNum);
		params.put("pageSize", "" + pageSize);
		params.put("returnType", "json");
		String sign = CommonUtils.getSign(params, "SHOP_SIGN_KEY");
		params.put("sign", sign);
		String url = AppConfig.SHOP_BASE_URL + "near?" + CommonUtils.buildParams(params);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		ServerReturn<List<HomeItem>> serverReturn = new ServerReturn<List<HomeItem>>();
		serverReturn.code = jsonObject.optString("code");
		serverReturn.msg = jsonObject.optString("msg");
		serverReturn.putAttr("count", jsonObject.optJSONObject("data").optString("count"));
		JSONArray ja = jsonObject.optJSONObject("data").optJSONArray("list");
		if (ja != null && ja.length() > 0) {
			ArrayList<HomeItem> mList = new ArrayList<HomeItem>();
			for (int i = 0; i < ja.length(); i++) {
				HomeItem mHomeItem = JsonUtil.parseJson(ja.getJSONObject(i), HomeItem.class);
				if (mHomeItem != null)
					mList.add(mHomeItem);
			}
			serverReturn.otherData = mList;
		}
		return serverReturn;
	}

	/**
	 * Sends exactly the same near request as getNearbyShops. Only the class JsonUtil parses each
	 * list entry into differs, here HomeProvider.
	 */
	public static ServerReturn<List<HomeProvider>> getNearbyUsers(String latSouth, String lngWest, String latNorth,
			String lngEast, String lat, String lng, String type, int pageNum, int pageSize) throws Exception {
		Map<String, String> params = new DefaultParams();
		params.put("xpos1", latSouth);
		params.put("ypos1", lngWest);
		params.put("xpos2", latNorth);
		params.put("ypos2", lngEast);
		params.put("xposCenter", lat);
		params.put("yposCenter", lng);
		params.put("type", type);
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("v", "1.0");
		params.put("pageNo", "" + pageNum);
		params.put("pageSize", "" + pageSize);
		params.put("returnType", "json");
		String sign = CommonUtils.getSign(params, "SHOP_SIGN_KEY");
		params.put("sign", sign);
		String url = AppConfig.SHOP_BASE_URL + "near?" + CommonUtils.buildParams(params);
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByGet(url, true, "UTF-8");
		ServerReturn<List<HomeProvider>> serverReturn = new ServerReturn<List<HomeProvider>>();
		serverReturn.code = jsonObject.optString("code");
		serverReturn.msg = jsonObject.optString("msg");
		serverReturn.putAttr("count", jsonObject.optJSONObject("data").optString("count"));
		JSONArray ja = jsonObject.optJSONObject("data").optJSONArray("list");
		if (ja != null && ja.length() > 0) {
			ArrayList<HomeProvider> mList = new ArrayList<HomeProvider>();
			for (int i = 0; i < ja.length(); i++) {
				HomeProvider mHomeProvider = JsonUtil.parseJson(ja.getJSONObject(i), HomeProvider.class);
				if (mHomeProvider != null)
					mList.add(mHomeProvider);
			}
			serverReturn.otherData = mList;
		}
		return serverReturn;
	}

	/**
	 * Fetches purchasable products by POST to purchaseBonus on AppConfig.FALLBACK_API_URL. The
	 * reply's productId is kept as an attribute beside the list.
	 */
	public static ServerReturn<List<ProductItem>> getPurchaseBonus() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getUserId());
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String url = AppConfig.FALLBACK_API_URL + "purchaseBonus";
		PayOrderResult result = new PayOrderResult();
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByPost(url, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");

		ServerReturn<List<ProductItem>> serverReturn = new ServerReturn<List<ProductItem>>();
		if (isErrorCode(jsonObject.optString("code")))
			serverReturn.code = jsonObject.optString("code");
		else {
			serverReturn.code = jsonObject.optString("code");
			serverReturn.msg = jsonObject.optString("msg");
			serverReturn.putAttr("productId", jsonObject.optString("productId"));
			JSONArray ja = jsonObject.optJSONArray("list");
			if (ja != null && ja.length() > 0) {
				ArrayList<ProductItem> mList = new ArrayList<ProductItem>();
				for (int i = 0; i < ja.length(); i++) {
					ProductItem mProductItem = JsonUtil.parseJson(ja.getJSONObject(i), ProductItem.class);
					if (mProductItem != null)
						mList.add(mProductItem);
				}
				serverReturn.otherData = mList;
			}
		}
		return serverReturn;
	}

	/**
	 * Creates a payment order by POST to FALLBACK_API_URL plus apiName. payMode must not be null,
	 * since equals is called on it. The price is turned into text by double concatenation, so 10
	 * is sent and signed as "10.0" and 12.5 as "12.5".
	 */
	public static PayOrderResult createPayOrder(String userId, double totalPrice, String payMode, String apiName,
			String productId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("productPrice", totalPrice + "");
		// Pay mode 30 alone adds wxType shop, so that key only enters the sign for that mode.
		if (payMode.equals("30")) {
			params.put("wxType", "shop");
		}
		params.put("payMode", payMode);
		params.put("productId", productId);
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("callType", "android");
		params.put("uuid", AppConfig.userAvatarUrl);
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		String url = AppConfig.FALLBACK_API_URL + apiName;
		PayOrderResult result = new PayOrderResult();
		JSONObject jsonObject = HttpUtils2.getJSONObjFromUrlByPost(url, CommonUtils.buildSignedParams(params, sign), true, "UTF-8");
		// On an isErrorCode reply the result carries only the code and success false, and the pay
		// models are never attached.
		if (isErrorCode(jsonObject.optString("code"))) {
			result.setCode(jsonObject.optString("code"));
			result.setSuccess(false);
			return result;
		}
		result.setSuccess(jsonObject.optBoolean("success"));
		result.setOrderId(jsonObject.optString("orderId"));
		result.setCardId(jsonObject.optString("cardId"));
		result.setTotalPay(jsonObject.optString("totalPay"));
		result.setPurchaseTime(jsonObject.optString("purchaseTime"));
		result.setOutTradeNo(jsonObject.optString("outTradeNo"));
		// Both the Alipay and the WeChat models are always attached, with empty strings for any
		// field the reply lacks. Callers must pick the model that matches the payMode they sent.
		ChargeReturn mModel = new ChargeReturn();
		mModel.setAlipayClient(jsonObject.optString("alipayClient"));
		mModel.setAlipayWapUrl(jsonObject.optString("alipayWapUrl"));
		result.setAliModel(mModel);
		WeixinPayInfo mWeixinPayInfo = new WeixinPayInfo();
		mWeixinPayInfo.setAppid(jsonObject.optString("appid"));
		mWeixinPayInfo.setAppKey(jsonObject.optString("appKey"));
		mWeixinPayInfo.setNoncestr(jsonObject.optString("noncestr"));
		mWeixinPayInfo.setPackageValue(jsonObject.optString("packageValue"));
		mWeixinPayInfo.setPartnerid(jsonObject.optString("partnerid"));
		mWeixinPayInfo.setPrepayid(jsonObject.optString("prepayid"));
		mWeixinPayInfo.setSign(jsonObject.optString("sign"));
		mWeixinPayInfo.setTimestamp(jsonObject.optString("timestamp"));
		result.setWeixinModel(mWeixinPayInfo);

		// An errorCode key forces success to false and replaces the code, even when the reply's
		// success flag was true.
		if (jsonObject.has("errorCode")) {
			result.setSuccess(false);
			result.setCode(jsonObject.optString("errorCode"));
		}
		if (jsonObject.has("errorInfo")) {
			result.setErrorInfo(jsonObject.optString("errorInfo"));
		}
		// outTradeNo was already copied above, so this only assigns the same value again when the
		// key exists.
		if (jsonObject.has("outTradeNo")) {
			result.setOutTradeNo(jsonObject.optString("outTradeNo"));
		}
		return result;
	}

	// codes after which the response body carries no further data
	private static boolean isErrorCode(String optString) {
		// Codes are compared by exact string equality, so a null argument returns false, and 000,
		// 001 or any other code passes as a non-error.
		return "-1".equals(optString) || "302".equals(optString) || "408".equals(optString) || "313".equals(optString);
	}
	
	/**
	 * Builds the list of pay modes from the cached pay-mode JSON, or from a bundled default when
	 * no cache exists. Mode 99 is flattened into the modes it lists.
	 */
	public static PayMethodsResult getPayMethods(Context context,int type) throws Exception{
		PayMethodsResult result = new PayMethodsResult();
		JSONObject json =  StorageUtils.readInternalJsonFile(PAY_METHODS_CACHE_KEY);
		// A missing or empty cache is replaced by the default string resource for the given type.
		// A malformed resource throws JSONException, and a type other than 0 or 1 leaves json
		// null, so the next line throws. Once a cache exists, type is ignored.
		if(json == null || json.length() < 1){
			if (type == TYPE_PAY){
				String defaultStr = context.getString(R.string.default_paychannel);
				json = new JSONObject(defaultStr);
			}else if(type == TYPE_CHARGE){
				String defaultStr = context.getString(R.string.default_chargechannel);
				json = new JSONObject(defaultStr);
			}
		}
		
		// The path is result, then data, then payMode. With no result the returned data has no
		// group. With result but no data, the group is attached without a pay-mode list. Only a
		// full path yields a filled list.
		JSONObject mO1 = json.optJSONObject("result");
		JSONObject mO2 = mO1 != null ? mO1.optJSONObject("data") : null;
		JSONArray ja = mO2 != null ? mO2.optJSONArray("payMode") : null;
		PayMethodsData mPayMethodsData = new PayMethodsData();
		PayModeGroup mPayModeGroup = new PayModeGroup();
		String code = json.optString("code");
		result.setSuccess(json.optBoolean("success"));
		result.setCode(code);
		ArrayList<PayModeInfo> list = new ArrayList<PayModeInfo>();
		if (mO1 != null) {
			if(mO2 != null){
				if(ja != null){
					for (int i = 0; i < ja.length(); i++) {
						// Entries are flattened in order. For example, ids 1, 99 listing 5 and 6,
						// and 2 yield 1, 5, 6, 2. A 99 entry without a list is dropped, and nested
						// entries are not checked for 99 again.
						if(ja.optJSONObject(i).optInt("payModeId") != 99){
							PayModeInfo mPayModeInfo = new PayModeInfo();
							mPayModeInfo.setPayModeId(ja.optJSONObject(i).optInt("payModeId"));
							mPayModeInfo.setName(ja.optJSONObject(i).optString("name"));
							mPayModeInfo.setIcon(ja.optJSONObject(i).optString("icon"));
							mPayModeInfo.setDescription(ja.optJSONObject(i).optString("description"));
							mPayModeInfo.setShow(ja.optJSONObject(i).optBoolean("show"));
							mPayModeInfo.setUsable(ja.optJSONObject(i).optBoolean("usable"));
							list.add(mPayModeInfo);
						}else if((ja.optJSONObject(i).optInt("payModeId") == 99) && ja.optJSONObject(i).optJSONArray("list") != null){
							// pay mode 99 groups further pay modes in a nested list
							JSONArray ja2 = ja.optJSONObject(i).optJSONArray("list");
							for (int j = 0; j < ja2.length(); j++) {
								PayModeInfo mPayModeInfo = new PayModeInfo();
								mPayModeInfo.setPayModeId(ja2.optJSONObject(j).optInt("payModeId"));
								mPayModeInfo.setName(ja2.optJSONObject(j).optString("name"));
								mPayModeInfo.setIcon(ja2.optJSONObject(j).optString("icon"));
								mPayModeInfo.setDescription(ja2.optJSONObject(j).optString("description"));
								mPayModeInfo.setShow(ja2.optJSONObject(j).optBoolean("show"));
								mPayModeInfo.setUsable(ja2.optJSONObject(j).optBoolean("usable"));
								list.add(mPayModeInfo);
							}
						}
					}
				}
				mPayModeGroup.setPayModes(list);
			}
			mPayMethodsData.setPayModeGroup(mPayModeGroup);
		}
		result.setData(mPayMethodsData);
		return result;
	}
	
	/**
	 * Downloads the pay-mode JSON into the cache file that getPayMethods reads. It asks for a full
	 * copy when no cache exists, and otherwise sends the cached data version so the server can
	 * answer that nothing changed.
	 */
	public static void refreshPayMethods() throws Exception{
		String newVersionUrlStr = AppConfig.APP_BASE_URL + "ad.php?method=payMode&v=1.0&returnType=json&callType=android" + "&uuid=" + AppConfig.userAvatarUrl;
		JSONObject oldJsonObj = StorageUtils.readInternalJsonFile(PAY_METHODS_CACHE_KEY);
		// With no cache, the reply is stored unless isErrorCode matches. This first fetch passes
		// false as the second HttpUtils2 argument, while the versioned fetch below passes true.
		if (oldJsonObj == null) {
			JSONObject newJsonObject = HttpUtils2.getJSONObjFromUrlByGet(newVersionUrlStr, false, "UTF-8");
			if (!isErrorCode(newJsonObject.optString("code")))
			StorageUtils.writeInternalDownloadFile(PAY_METHODS_CACHE_KEY, newJsonObject.toString());
		} else {
			// The cached JSON must contain result, or getJSONObject throws. A missing data object
			// or version gives 0.0. Example: a cached version of 2.3 makes the request end in
			// &dataV=2.3.
			JSONObject oldDataObj = oldJsonObj.getJSONObject("result").optJSONObject("data");
			String oldDataVersionStr = "0.0";
			if(oldDataObj == null){
				oldDataObj = new JSONObject();
				oldDataVersionStr = oldDataObj.optString("version","0.0");
			}else{
				oldDataVersionStr = oldDataObj.optString("version","0.0");
			}
			String dataUrlStr = newVersionUrlStr + "&dataV=" + oldDataVersionStr + "";
			JSONObject newJsonObject = HttpUtils2.getJSONObjFromUrlByGet(dataUrlStr, true, "UTF-8");
			// The cache is overwritten only when the reply's result has update true. A reply
			// without result or update throws JSONException, and the old cache is kept.
			if (!isErrorCode(newJsonObject.optString("code")) && newJsonObject.getJSONObject("result").getBoolean("update")) {
				StorageUtils.writeInternalDownloadFile(PAY_METHODS_CACHE_KEY, newJsonObject.toString());
			}
		}
	}
	
	/**
	 * Fetches one game through campaign/beg.php with method curGame. DefaultParams supplies the
	 * identity keys, and the sign uses the fixed user literal key.
	 */
	public static JSONObject getGameInfo(String gameId) throws Exception{
		DefaultParams params = new DefaultParams();
		params.put("method", "curGame");
		params.put("gameId", gameId);
		params.put("v","3.0");
		params.put("sign",CommonUtils.getSign(params, "USER_SIGN_KEY"));
		String url = AppConfig.APP_BASE_URL+"campaign/beg.php?" + CommonUtils.buildParams(params);
		return HttpUtils2.getJSONObjFromUrlByGet(url, true, "utf-8");
	}
	
	/**
	 * Pages through the posts of a game from tablePost.php. The boolean type is sent as 1 when
	 * true and 0 when false, and the reply is logged together with the URL.
	 */
	public static JSONObject getTablePosts(String gameId,int page,int pageCount,
			boolean type) throws Exception{
		DefaultParams params = new DefaultParams();
		params.put("method", "post");
		params.put("v", "1.1");
		params.put("gameId", gameId);
		params.put("pageNo", page+"");
		params.put("pageSize", pageCount+"");
		if(type)
			params.put("type", "1");
		else
			params.put("type", "0");
		params.put("sign",CommonUtils.getSign(params, "SHOP_SIGN_KEY"));
		String url = AppConfig.APP_BASE_URL+"tablePost.php?" + CommonUtils.buildParams(params);
		JSONObject jsonObject=HttpUtils2.getJSONObjFromUrlByGet(url,true,"utf-8");
		Logger.logDebug("筹饭详情返回：" + jsonObject.toString()+"..................url:"+url);
		return jsonObject;
	}
	
	/**
	 * Cancels a game through campaign/beg.php with method cancel, signed with the account key, and
	 * returns the raw reply.
	 */
	public static JSONObject cancelGame(String gameId) throws Exception{
		DefaultParams params = new DefaultParams();
		params.put("method", "cancel");
		params.put("v", "3.0");
		params.put("gameId", gameId);
		params.put("sign",CommonUtils.getSign(params, UserPrefs.getAccount()));
		String url = AppConfig.APP_BASE_URL+"campaign/beg.php?" + CommonUtils.buildParams(params);
		JSONObject jsonObject=HttpUtils2.getJSONObjFromUrlByGet(url,true,"utf-8");
		return jsonObject;
	}
	
	/**
	 * Adds a post to a game by POST to tablePost.php, either as a new post or as a reply to
	 * replyPostId.
	 */
	public static JSONObject addTablePost(String gameId,String content,String replyPostId) throws Exception{
		DefaultParams params = new DefaultParams();
		params.put("method", "add");
		params.put("v","1.1");
		params.put("gameId", gameId);
		params.put("content", content);
		// TextUtils.isEmpty treats null and an empty string alike. Either one gives a top-level
		// post with isReply 0 and no replyPostId key.
		if(!TextUtils.isEmpty(replyPostId)){
			params.put("isReply", "1");
			params.put("replyPostId", replyPostId);
		}
		else{
			params.put("isReply", "0");
		}
		String sign=CommonUtils.getSign(params, UserPrefs.getAccount());
		String url = AppConfig.APP_BASE_URL+"tablePost.php";
		JSONObject jsonObject=HttpUtils2.getJSONObjFromUrlByPost(url,CommonUtils.buildSignedParams(params, sign),true,"utf-8");
		return jsonObject;
	}
	
	/**
	 * Parameter map pre-filled with the identity and format keys shared by the campaign and
	 * table-post calls. Later puts with the same key overwrite these values, as the nearby
	 * searches do with identical ones.
	 */
	private static class DefaultParams extends HashMap<String, String> {
		public DefaultParams() {
			// The stored user id and AppConfig.userAvatarUrl are read once, at construction. A map
			// built before the user changes keeps the old values, so each call creates a fresh
			// instance.
			put("userId", UserPrefs.getUserId());
			put("uuid", AppConfig.userAvatarUrl);
			put("returnType", "json");
			put("callType", "android");
		}

	}
}
