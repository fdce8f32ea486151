package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

import java.util.Iterator;

/**
 * Helper class containing IM SDK initialization and configuration logic.
 * <p>
 * 即时通讯相关操作类
 */
public abstract class SdkHelper {
	private static final String TAG = "HXSDKHelper";
	
	private static SdkHelper instance = null;
	
	/**
	 * Application context.
	 */
	protected Context context = null;
	protected com.cyvirix.kzhuobusiness.chat.account.AccountSettings config = null;
	protected EMConnectionListener connectionListener = null;
	
	/**
	 * In memory cached username and password.
	 */
	protected String username = null;
	protected String password = null;
	
	/** Indicate if SDKHelper has been initialized. */
	private boolean initialized = false;

	/** Set while the SDK reports the account connected, cleared by a logout or a lost account. */
	boolean loggedIn, loggingOut;

	/**
	 * Every construction overwrites the static instance, so the last helper created is the one
	 * getInstance() returns.
	 */
	public SdkHelper() {
		instance = this;
	}
	
	/**
	 * Initialize Chat SDK, should be called only once in application. 
	 * @return True upon success, false otherwise.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLoggingOut() {
		return loggingOut;
	}

	public synchronized boolean init2(Context context) {
		// After one success, later calls return true without initializing again. A false return
		// leaves initialized unset, so a later call retries.
		if (!initialized) {
			this.context = context;
			config = createChatConfig();
			// If the subclass supplies no config, LoginPrefs is used.
			if (config == null) {
				config = new com.cyvirix.kzhuobusiness.chat.account.LoginPrefs(this.context);
			}

			// Only the process whose name equals config.getProcessName(), ignoring case,
			// initializes the SDK. Every other process of the app gets false.
			int pid = android.os.Process.myPid();
			String processAppName = getProcessNameByPid(pid);
			if (processAppName != null && processAppName.equalsIgnoreCase(config.getProcessName())) {
				EMChat.getInstance().init(context);
				// The environment and options are applied only after the SDK init call.
				if (config.isSandboxMode()) {
					EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
				}
				configureChatOptions();
				registerConnectionListener();
				// This is set last, so an exception in any step above leaves the helper
				// uninitialized.
				initialized = true;
			} else {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Indicate if there a call to init2() has been successful.
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	public static SdkHelper getInstance() {
		return instance;
	}
	
	public com.cyvirix.kzhuobusiness.chat.account.AccountSettings getConfig() {
		return config;
	}
	
	/**
	 * This is cached on first read. config is null until init2() runs, so calling this earlier
	 * throws NullPointerException.
	 */
	public String getUsername() {
		if (username == null) {
			username = config.getUsername();
		}
		return username;
	}
	
	public String getPassword() {
		if (password == null) {
			password = config.getPassword();
		}
		return password;
	}
	
	public void setUsername(String username) {
		// A null name is rejected. The cache changes only when the save succeeds, so the in-memory
		// value tracks the stored one.
		if (username == null || !config.saveUsername(username))
			return;
		this.username = username;
	}
	
	public void setPassword(String password) {
		// Unlike setUsername, null is not filtered here. It is passed straight to
		// config.savePassword.
		if (!config.savePassword(password))
			return;
		this.password = password;
	}

	/**
	 * Set up IM SDK environment and behaviors.
	 */
	protected void configureChatOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(config.isAcceptInvitationAlways());
		options.setUseRoster(config.isUseRoster()); // 获取好友列表
		// This master switch is always on. Sound and vibration are then gated separately by the
		// config values below.
		options.setNotifyBySoundAndVibrate(true);// 设置收到消息时是否震动和声音提示
		options.setNoticeBySound(config.isNoticeBySound());// 设置收到消息时是否有声音提示
		options.setNoticedByVibrate(config.isNoticedByVibrate());// 设置收到消息时是否震动
		options.setUseSpeaker(config.isUseSpeaker());// 设置语音消息播放时是否使用扬声器播放
		options.setRequireAck(config.isRequireAck());
		options.setRequireDeliveryAck(config.isRequireDeliveryAck());
		options.setOnNotificationClickListener(createNotificationClickListener());
		options.setShowNotificationInBackgroud(config.isShowNotificationInBackground());
		options.setNotifyText(createMessageNotifyListener());
		options.setNumberOfMessagesLoaded(1);// 此参数影响外面获取getallMessage获得的数量
	}

	/**
	 * Logout the current account.
	 */
	public void logout2(final EMCallBack callback) {
		loggingOut = true;
		loggedIn = false;
		EMChatManager.getInstance().logout(new LogoutCallbackWrapper(this, callback));
	}
	
	public boolean hasCredentials() {
		// This reads the config directly, not the cached fields, so it reflects the stored state
		// after logout clears it.
		return !TextUtils.isEmpty(config.getUsername()) && !TextUtils.isEmpty(config.getPassword());
	}

	protected abstract com.cyvirix.kzhuobusiness.chat.account.AccountSettings createChatConfig();

	protected OnMessageNotifyListener createMessageNotifyListener() {
		return null;
	}

	protected OnNotificationClickListener createNotificationClickListener() {
		return null;
	}
	
	protected void registerConnectionListener() {
		connectionListener = new ConnectionStateListener(this);
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);
	}

	protected void onConflict() {
		//Do nothing here, it is up to subclass to override this behavior
	}

	protected void onAccountRemoved() {
		//Do nothing here, it is up to subclass to override this behavior
	}
	
	protected void onConnected() {
		//Do nothing here
	}
	
	protected void onDisconnectedWithError(int error) {
		//Do nothing here
	}
	
	// Private methods
	// ===============
	
    private String getProcessNameByPid(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();
        PackageManager pm = context.getPackageManager();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();

            try {
                if (processInfo.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA));
                    return processInfo.processName;
                }
            } catch (Exception e) {
            }
        }

        // No matching process found
        return null;
    }
}
