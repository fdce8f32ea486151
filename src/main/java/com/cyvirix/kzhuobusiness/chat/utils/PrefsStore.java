/*
 * Wraps one private SharedPreferences file, "app_prefs", with typed save and get helpers, key
 * constants and profile snapshots. Each save goes through openEditor, which refreshes the static
 * prefs handle and replaces the static editor, then commits synchronously, so every single write
 * is its own commit. Each read calls initPrefs first, using either a caller's Context or the
 * application instance. saveUserInfo and loadUserInfo, and likewise savePersonInfo and
 * loadPersonInfo, map the same keys in both directions. The update URL, the version title and the
 * logged-in check go through UserPrefs instead of this file.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.model.PersonInfo;
import com.cyvirix.kzhuobusiness.model.UiConfig;
import com.cyvirix.kzhuobusiness.model.UserInfo;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

public class PrefsStore {

    /**
     * Private keys: LOGIN_STATUS is written only by setLoginStatus and BAIDU_UUID only by
     * saveBaiduUuid and getBaiduUuid.
     */
    private static final String LOGIN_STATUS = "LOGINSTATUS";
    private static final String BAIDU_UUID = "baidu_uuid";
    /**
     * Every helper here opens this one file name, so renaming it leaves all earlier values behind
     * in the old file.
     */
    private static final String PREFS_NAME = "app_prefs";
    /**
     * Holds the PersonInfo oftenAppear value, written by savePersonInfo and read by
     * loadPersonInfo.
     */
    private static final String LATELY_ADDRESS = "LatelyAddress";
    private static final String LATELY_BIRTHDAY = "LatelyBirthday";

    public static final String USER_NAME = "user_name";
    public static final String USER_MOBILE_NUMBER = "user_mobileNumber";
    public static final String USER_ID = "user_userId";
    public static final String USER_KUBANG_ID = "user_kubangId";
    public static final String USER_NATIONAL = "user_national";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_AREA = "user_area";
    public static final String USER_SIGNATURE = "user_signature";
    public static final String USER_LIKE_TO_EAT = "user_like_to_eat";
    public static final String USER_JOB = "user_zhi_ye";
    public static final String USER_HOMETOWN = "user_jia_xiang";
    public static final String USER_POSTCODE = "user_postcode";
    public static final String USER_ICON = "user_icon";
    public static final String USER_OPEN_STATUS = "user_openStatus";
    public static final String USER_APPROVE_TYPE = "user_approveType";
    public static final String USER_PHONE_VALID = "user_isValidPhoneNum";
    public static final String USER_SIG = "user_sig";
    public static final String USER_INVITE_CODE = "user_invite_code";
    public static final String SHOW_INVITE_CODE = "show_invite_code";
    public static final String HAS_NEW_CAMPAIGN = "has_new_campaign";
    public static final String HX_USER_ID = "hxuserid";
    public static final String HX_PASSWORD = "hxpassword";
    public static final String PROMPT_PERFECT = "prompt_perfect";
    public static final String SHOW_TITLEBAR_RED_DOT = "show_titlebar_circlered";
    public static final String AUTHORIZED_LOGIN_COUNTER = "authorized_login_counter";

    public static final String PERSON_NAME = "Person_name";

    public static final String NEWBIE_GUIDE_MAIN_ACTIVITY_PREFIX = "newbieGuidemainactivity_";
    public static final String NEWBIE_GUIDE_PAYMENT_SUCCESS_PREFIX = "newbieguidepaymentsuccess_";
    public static final String ENVIRON_PREF = "environ_pref";
    public static final String PERSON_ICON = "Person_icon";
    public static final String PERSON_GENDER = "Person_gender";
    public static final String PERSON_BIRTHDAY = "Person_birthday";
    public static final String PERSON_SIGNATURE = "Person_signature";
    public static final String PERSON_PRAISED_COUNT = "Person_praisedcount";
    public static final String PERSON_OPERATOR_TIME = "Person_operatortime";

    public static final String ASSISTANT_HX_ID = "xiaokaizhushou_hxid";
    public static final String SHORTCUT_CREATED = "shortcut_created";
    public static final String PERSONAL_ENTRY_FLAG = "personal_entry_flag";
    public static final String GUIDE_SHOWED_CODE = "guide_showed_code";

    public static final String REFRESH_WHERE_EAT_PERSONAL_FLAG_KEY = "REFRESH_WHERE_EAT_PERSONAL_FLAG";

    public static final String ACCOUNT_BONUS_BALANCE_KEY = "ACCOUNT_BONUS_BALANCE";
    public static final String ROB_ALLOWANCE_AUDIO = "roballowance_audio";
    public static final String ROB_ALLOWANCE_LAST_DATE = "roballowance_lastdate";

    public static final String SHOP_HISTORY_CACHE = "shop_history_cache";

    public static final String SHARE_WORDS_CACHE = "share_words_cache";

    public static final String ALLOWANCE_PRAISED = "allowance_praised";
    public static final String ALLOWANCE_REPORTED = "allowance_reported";

    public static final String NEWBIE_MSG_NUM = "newbegmsg_num";

    /**
     * Each call opens a fresh editor and commits at once, so N saves cost N disk commits;
     * saveUserInfo, for instance, makes 19.
     */
    public static void saveString(Context context, final String key, final String value) {
        openEditor(context);
        editor.putString(key, value);
        // commit writes on the caller's thread and reports success as a boolean that is not
        // checked here.
        editor.commit();
    }

    /**
     * Same as saveString, under the other name.
     */
    public static void putString(Context context, final String key, final String value) {
        saveString(context, key, value);
    }

    /** Empties the whole store (a logout, or another user logging in). */
    public static void clear() {
        openEditor(KzhuoshopApplication.getInstance());
        // Removes every key in app_prefs, device and location entries included, not only the
        // profile keys.
        editor.clear();
        editor.commit();
    }

    public static void saveBoolean(Context context, final String key, final boolean value) {
        openEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveInt(Context context, final String key, final int value) {
        openEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveLong(Context context, final String key, final long value) {
        openEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Removing a key that is not present leaves the file unchanged, but still performs a commit.
     */
    public static void removeKey(Context context, String key) {
        openEditor(context);
        editor.remove(key);
        editor.commit();
    }

    public static String getAuthorizedLoginCounter(Context context) {
        // The counter is stored as a String, not an int, and reads as "" when unset.
        return getStringOrEmpty(context, PrefsStore.AUTHORIZED_LOGIN_COUNTER);
    }

    public static void setAuthorizedLoginCounter(Context context, String value) {
        saveString(context, PrefsStore.AUTHORIZED_LOGIN_COUNTER, value);
    }

    public static String getStringOrEmpty(Context context, final String key) {
        // Missing keys read as "" rather than null, which is what the profile loaders below rely
        // on.
        return getStringWithDefault(context, key, "");
    }

    public static String getStringWithDefault(Context context, final String key, final String defaultValue) {
        initPrefs(context);
        // The default applies only to a missing key; a key stored as "" returns "". A key stored
        // with another type makes SharedPreferences throw ClassCastException.
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, final String key, boolean defaultValue) {
        initPrefs(context);

        return prefs.getBoolean(key, defaultValue);
    }

    public static int getAppInt(final String key, final int defaultValue) {
        // For callers without a Context; reads through the application instance.
        return getInt(KzhuoshopApplication.getInstance(), key, defaultValue);
    }

    public static int getInt(Context context, final String key, final int defaultValue) {
        initPrefs(context);
        return prefs.getInt(key, defaultValue);
    }


    public static long getLong(Context context, final String key, final long defaultValue) {
        initPrefs(context);
        return prefs.getLong(key, defaultValue);
    }

    private static void openEditor(Context context) {
        initPrefs(context);
        // Replaces the shared static editor, so callers must put and commit right after this call,
        // before any other save opens a new one.
        editor = prefs.edit();
    }

    private static void initPrefs(Context context) {
        // getSharedPreferences hands back the same instance for a given name within a process, so
        // calling this on every access is cheap.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Both handles are static and shared by every helper; they are reassigned on each access
     * rather than held as a fixed reference.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    private static void saveUserInfo(Context context, UserInfo userInfo) {
        // A null profile becomes a blank UserInfo, so all 19 keys are overwritten with a new
        // object's values; clearUserCache relies on this to blank the previous user.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        saveString(context, PrefsStore.USER_NAME, userInfo.getName());
        saveString(context, PrefsStore.USER_MOBILE_NUMBER, userInfo.getMobileNumber());
        saveString(context, PrefsStore.USER_ID, userInfo.getUserId());
        saveString(context, PrefsStore.USER_KUBANG_ID, userInfo.getKubangId());
        saveString(context, PrefsStore.USER_NATIONAL, userInfo.getNationality());
        saveString(context, PrefsStore.USER_BIRTHDAY, userInfo.getBirthday());
        saveString(context, PrefsStore.USER_GENDER, userInfo.getGender());
        saveString(context, PrefsStore.USER_AREA, userInfo.getArea());
        saveString(context, PrefsStore.USER_SIGNATURE, userInfo.getSignature());
        saveString(context, PrefsStore.USER_POSTCODE, userInfo.getPostcode());
        saveString(context, PrefsStore.USER_ICON, userInfo.getIcon());
        saveString(context, PrefsStore.USER_OPEN_STATUS, userInfo.getOpenStatus());
        saveString(context, PrefsStore.USER_APPROVE_TYPE, userInfo.getApproveType());
        saveString(context, PrefsStore.USER_PHONE_VALID, userInfo.getValidPhoneNum());
        saveString(context, PrefsStore.USER_SIG, userInfo.getSignKey());
        saveString(context, PrefsStore.USER_INVITE_CODE, userInfo.getInviteCode());
        // Key names and fields do not match here: USER_LIKE_TO_EAT stores the nickname, USER_JOB
        // the province and USER_HOMETOWN the city, and loadUserInfo reads them back the same way.
        saveString(context, PrefsStore.USER_LIKE_TO_EAT, userInfo.getNickname());
        saveString(context, PrefsStore.USER_JOB, userInfo.getProvince());
        saveString(context, PrefsStore.USER_HOMETOWN, userInfo.getCity());
    }

    /**
     * Reads back the 19 keys written by saveUserInfo, and any key never written becomes "".
     */
    public static UserInfo loadUserInfo() {
        UserInfo info = new UserInfo();

        info.setName(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_NAME));
        info.setApproveType(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_APPROVE_TYPE));
        info.setArea(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_AREA));
        info.setBirthday(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_BIRTHDAY));
        info.setGender(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_GENDER));
        info.setIcon(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_ICON));
        info.setValidPhoneNum(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_PHONE_VALID));
        info.setKubangId(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_KUBANG_ID));
        info.setMobileNumber(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_MOBILE_NUMBER));
        info.setNationality(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_NATIONAL));
        info.setOpenStatus(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_OPEN_STATUS));
        info.setPostcode(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_POSTCODE));
        info.setSignKey(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_SIG));
        info.setSignature(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_SIGNATURE));
        info.setUserId(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_ID));
        info.setInviteCode(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_INVITE_CODE));
        info.setNickname(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_LIKE_TO_EAT));
        info.setProvince(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_JOB));
        info.setCity(getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_HOMETOWN));
        return info;
    }

    public static void savePersonInfo(Context context, PersonInfo userInfo) {
        // A null profile is replaced by a blank PersonInfo, so all 8 keys are still overwritten.
        if (userInfo == null) {
            userInfo = new PersonInfo();
        }
        saveString(context, PrefsStore.PERSON_NAME, userInfo.getName());
        saveString(context, PrefsStore.PERSON_ICON, userInfo.getIcon());
        saveString(context, PrefsStore.PERSON_BIRTHDAY, userInfo.getBirthday());
        saveString(context, PrefsStore.PERSON_SIGNATURE, userInfo.getSignature());
        saveString(context, PrefsStore.PERSON_PRAISED_COUNT, userInfo.getPraisedCount());
        saveString(context, PrefsStore.PERSON_OPERATOR_TIME, userInfo.getOperatorTime());
        saveString(context, PrefsStore.PERSON_GENDER, userInfo.getGender());
        // oftenAppear is kept under the private LATELY_ADDRESS key, and loadPersonInfo reads it
        // from there.
        saveString(context, PrefsStore.LATELY_ADDRESS, userInfo.getOftenAppear());

    }

    /**
     * Reads back the 8 keys written by savePersonInfo through the application instance, with ""
     * for each missing one.
     */
    public static PersonInfo loadPersonInfo() {
        PersonInfo info = new PersonInfo();

        info.setName(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_NAME));
        info.setIcon(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_ICON));
        info.setBirthday(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_BIRTHDAY));
        info.setSignature(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_SIGNATURE));
        info.setPraisedCount(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_PRAISED_COUNT));
        info.setOperatorTime(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_OPERATOR_TIME));
        info.setGender(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.PERSON_GENDER));
        info.setOftenAppear(getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.LATELY_ADDRESS));
        return info;
    }

    public static final String IMEI = "IMEI";
    public static final String UE_MOBILE_NUMBER = "UeMobileNumber";
    public static final String MOBILE_EQUIPMENT_ID = "mobileEquipmentId";
    public static final String BAIDU_LOCATION_X = "baidu_location_x";
    public static final String BAIDU_LOCATION_Y = "baidu_location_y";
    public static final String BAIDU_LOCATION_ADDR = "baidu_location_addr";
    public static final String BAIDU_LOCATION_DISTRICT_ADDR = "baidu_location_Districtaddr";
    public static final String BAIDU_LOCATION_CITY_ADDR = "baidu_location_cityaddr";
    public static final String BAIDU_LOCATION_STREET_ADDR = "baidu_location_streetaddr";
    public static final String HAS_UPLOAD_ADDRESS = "has_upload_address";

    /**
     * Device and session values read from app_prefs through the application context; each returns
     * "" when unset.
     */
    public static String getImei() {
        return getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.IMEI);
    }

    public static String getMobileEquipmentId() {
        return getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.MOBILE_EQUIPMENT_ID);
    }

    public static String getUeMobileNumber() {
        return getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.UE_MOBILE_NUMBER);
    }

    public static String getUserId() {
        return getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_ID);
    }

    public static String getUserSig() {
        return getStringOrEmpty(KzhuoshopApplication.getInstance().getApplicationContext(), PrefsStore.USER_SIG);
    }

    public static boolean isLoggedIn() {
        // Reads UserPrefs under "loginStatus" and compares it with "loginednew". It does not read
        // the LOGIN_STATUS boolean that setLoginStatus stores in app_prefs, so the two values
        // change independently.
        return "loginednew".equals(UserPrefs.getString(KzhuoshopApplication.getInstance(), "loginStatus"));
    }

    public static void setLoginStatus(boolean status, UserInfo userInfo) {
        // The flag is saved before the profile. true stores the given user; false clears shop
        // history and blanks every profile key through clearUserCache.
        saveBoolean(KzhuoshopApplication.getInstance(), LOGIN_STATUS, status);
        if (status) {
            saveUserInfo(KzhuoshopApplication.getInstance(), userInfo);
        } else {
            clearUserCache();
        }
    }

    public static void saveBaiduUuid(String uidStr) {
        saveString(KzhuoshopApplication.getInstance(), BAIDU_UUID, uidStr);
    }

    public static String getBaiduUuid(Context context) {
        return getStringOrEmpty(context, BAIDU_UUID);
    }

    public static final String HAVE_CONSUME_PWD = "have_consume_pwd";
    public static final String HAVE_CONSUME_PWD_PROTECT = "have_consume_pwd_protect";
    public static final String HAVE_BINDED_CARD = "have_binded_card";

    /**
     * The password, password-protection and bound-card entries are independent; both boolean
     * getters return false until set.
     */
    public static void setConsumePwd(Context context, boolean exist) {
        saveBoolean(context, HAVE_CONSUME_PWD, exist);
    }

    public static boolean hasConsumePwd(Context context) {
        return getBoolean(context, HAVE_CONSUME_PWD, false);
    }

    public static void setConsumePwdProtect(Context context, boolean exist) {
        saveBoolean(context, HAVE_CONSUME_PWD_PROTECT, exist);
    }

    public static boolean hasConsumePwdProtect(Context context) {
        return getBoolean(context, HAVE_CONSUME_PWD_PROTECT, false);
    }

    public static void setBindedCard(Context context, String userId) {
        // Stores a user id string under HAVE_BINDED_CARD; getBindedCard returns "" when none is
        // stored.
        saveString(context, HAVE_BINDED_CARD, userId);
    }

    public static String getBindedCard(Context context) {
        return getStringOrEmpty(context, HAVE_BINDED_CARD);
    }

    public static final String KZHUO_VERSION = "kzhuo_version";
    public static final String KZHUO_VERSION_CODE = "kzhuo_version_code";

    public static String getKzhuoVersion(Context context) {
        return getStringOrEmpty(context, KZHUO_VERSION);
    }

    public static int getKzhuoVersionCode(Context context) {
        // Returns 0 when no version code has been stored.
        return getInt(context, KZHUO_VERSION_CODE, 0);
    }

    public static void setKzhuoVersionCode(Context context, int versionCode) {
        saveInt(context, KZHUO_VERSION_CODE, versionCode);
    }

    public static final String SHOW_NEW_GUIDE = "show_new_guid";

    public static boolean shouldShowNewGuide(Context context) {
        // Returns false until something stores true under SHOW_NEW_GUIDE.
        return getBoolean(context, SHOW_NEW_GUIDE, false);
    }

    public static final String UPDATE_URL = "update_url";

    public static void saveUpdateUrl(Context context, UiConfig config) {
        // Written through UserPrefs, not app_prefs, and read back by getUpdateUrl through
        // UserPrefs; config must be non-null.
        UserPrefs.putString(context, UPDATE_URL, config.getLink());
    }

    public static String getUpdateUrl(Context context) {
        return UserPrefs.getString(context, UPDATE_URL);
    }

    public static void saveKzhuoVersion(Context context, UiConfig config) {
        // Writes the title under KZHUO_VERSION through UserPrefs, while getKzhuoVersion reads that
        // key from app_prefs through getStringOrEmpty.
        UserPrefs.putString(context, KZHUO_VERSION, config.getTitle());
    }

    public static void clearAllowanceRecords() {
        // Clears by writing "" rather than removing the keys, so the getters return "" and the
        // keys stay present in the file.
        PrefsStore.saveString(KzhuoshopApplication.getInstance(), PrefsStore.ALLOWANCE_REPORTED, "");
        PrefsStore.saveString(KzhuoshopApplication.getInstance(), PrefsStore.ALLOWANCE_PRAISED, "");
    }

    public static void clearUserCache() {
        // Shop history is blanked first; then saveUserInfo(null) overwrites every profile key with
        // blank values.
        PrefsStore.saveString(KzhuoshopApplication.getInstance(), PrefsStore.SHOP_HISTORY_CACHE, "");
        saveUserInfo(KzhuoshopApplication.getInstance(), null);
    }

    public static void clearGuideShowedCode() {
        // Writes "" like the other clear helpers instead of removing the key.
        PrefsStore.saveString(KzhuoshopApplication.getInstance(), PrefsStore.GUIDE_SHOWED_CODE, "");
    }

    public static final String DEFAULT_PAYMETHOD_ID = "default_paymethod_id";
    public static final String DEFAULT_PAYMETHOD_NAME = "default_paymethod_name";
    public static final String CYVIRIX_CARD_ID = "cyvirix_card_id";

    public static final String AD_WEBVIEW_URL = "ad_webview_url";

    public static final String BARRAGE_TIMESTAMP = "barrage_timestamp";

    public static String getBaiduLocationX() {
        // Returns a fixed default string when the key was never stored; a stored "" is returned as
        // it is, because the default applies only to missing keys.
        return PrefsStore.getStringWithDefault(KzhuoshopApplication.getInstance(), PrefsStore.BAIDU_LOCATION_X, "116.424192");
    }

    public static String getBaiduLocationY() {
        return PrefsStore.getStringWithDefault(KzhuoshopApplication.getInstance(), PrefsStore.BAIDU_LOCATION_Y, "39.89477");
    }

    public static String getBaiduLocationAddr() {
        // Unlike the coordinates, the address has no default and reads as "" when unset.
        return PrefsStore.getStringOrEmpty(KzhuoshopApplication.getInstance(), PrefsStore.BAIDU_LOCATION_ADDR);
    }
}
