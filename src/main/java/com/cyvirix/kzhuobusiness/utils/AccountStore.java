/*
 * Persists a ServiceInfo through UserPrefs, storing each field as its own string under a fixed key
 * and rebuilding the object from the same keys. saveAccount also sets the logged-in flag to true.
 * setAutoLogin writes a separate boolean, and this class reads neither flag.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;

import com.cyvirix.kzhuobusiness.model.ServiceInfo;

/**
 * 账户信息本地保存工具类
 * 
 */
public class AccountStore
{

	

	/***************** 本地存取部分 ***********************/
	// store key
	public static final String KEY_AUTO_LOGIN = "is_auto_login";
	
	/**
	 * Boolean set to true on every saveAccount call; nothing in this class clears or reads it.
	 */
	public static final String KEY_LOGINED = "is_logined_kzhuoshop_accout";

	public static final String KEY_NAME = "name";
	public static final String KEY_PROVIDER_ID = "providerId";
	public static final String KEY_PROVIDER_NAME = "providerName";

	public static final String KEY_ROLE = "role";
	public static final String KEY_CARD_ID = "cardId";
	public static final String KEY_OUTER_CARD_ID = "outercardId";
	public static final String KEY_SIG = "sig";
	public static final String KEY_PASSWD = "passwd";


	/**
	 * Each field goes under a key whose name differs from the field. loadAccount must read the
	 * same key into the matching setter, so any change to one pairing has to be mirrored there.
	 * Example: getName() is stored under "providerId" and restored with setName.
	 */
	public static void saveAccount(Context context, ServiceInfo serviceInfo)
	{
		UserPrefs.putString(context, KEY_PROVIDER_ID, serviceInfo.getName());
		UserPrefs.putString(context, KEY_PROVIDER_NAME, serviceInfo.getPhone());
		UserPrefs.putString(context, KEY_NAME, serviceInfo.getZipCode());

		UserPrefs.putString(context, KEY_CARD_ID, serviceInfo.getEmail());
		UserPrefs.putString(context, KEY_SIG, serviceInfo.getProvince());
		UserPrefs.putString(context, KEY_PASSWD, serviceInfo.getCity());

		UserPrefs.putString(context, KEY_ROLE, serviceInfo.getCompany());
		UserPrefs.putString(context, KEY_OUTER_CARD_ID, serviceInfo.getRemark());

		UserPrefs.putBoolean(context, KEY_LOGINED, true);
	}

	public static void setAutoLogin(Context context, boolean result)
	{
		UserPrefs.putBoolean(context, KEY_AUTO_LOGIN, result);
	}

	/**
	 * Builds a fresh ServiceInfo from the eight stored strings and ignores both login flags.
	 * Whatever UserPrefs.getString returns for a missing key goes straight into the setter.
	 */
	public static ServiceInfo loadAccount(Context contest)
	{
		ServiceInfo serviceInfo = new ServiceInfo();
		serviceInfo.setName(UserPrefs.getString(contest, KEY_PROVIDER_ID));
		serviceInfo.setPhone(UserPrefs.getString(contest, KEY_PROVIDER_NAME));
		serviceInfo.setZipCode(UserPrefs.getString(contest, KEY_NAME));

		serviceInfo.setProvince(UserPrefs.getString(contest, KEY_SIG));
		serviceInfo.setCity(UserPrefs.getString(contest, KEY_PASSWD));
		serviceInfo.setEmail(UserPrefs.getString(contest, KEY_CARD_ID));

		serviceInfo.setCompany(UserPrefs.getString(contest, KEY_ROLE));
		serviceInfo.setRemark(UserPrefs.getString(contest, KEY_OUTER_CARD_ID));

		return serviceInfo;
	}
}
