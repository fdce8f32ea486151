/*
 * Defines chat account settings in two layers. Subclasses store the username, password and four
 * notification switches, and this class maps them onto the option names the chat setup reads.
 * saveUsername and savePassword pass straight to the setters and return their result. The getters
 * for sound, vibrate, speaker and background notification read the matching switches. The other
 * options are fixed: no sandbox, invitations always accepted, no roster, and both read and
 * delivery acknowledgements required.
 */
package com.cyvirix.kzhuobusiness.chat.account;

/**
 * Chat account settings: the stored chat credentials and the notification switches. SdkHelper
 * reads them under the SDK option names; subclasses keep them under the set/is...Enabled names.
 */
public abstract class AccountSettings {

	public abstract void setSoundEnabled(boolean doSound);

	public abstract boolean isSoundEnabled();

	public abstract void setVibrateEnabled(boolean doVibrate);

	public abstract boolean isVibrateEnabled();

	public abstract void setSpeakerEnabled(boolean useSpeaker);

	public abstract boolean isSpeakerEnabled();

	public abstract void setNotifyEnabled(boolean doNotify);

	public abstract boolean isNotifyEnabled();

	public abstract boolean isMultiAccountEnabled();

	public abstract boolean setUsername(String username);

	public abstract String getUsername();

	public abstract boolean setPassword(String password);

	public abstract String getPassword();

	public abstract String getAppId();

	public boolean saveUsername(String username) {
		return setUsername(username);
	}

	public boolean savePassword(String password) {
		return setPassword(password);
	}

	/** Only the process of this name starts the chat SDK. */
	public String getProcessName() {
		// The process name is simply the app id as the subclass reports it.
		return getAppId();
	}

	public boolean isSandboxMode() {
		return false;
	}

	public boolean isAcceptInvitationAlways() {
		return true;
	}

	public boolean isUseRoster() {
		return false;
	}

	public boolean isNoticeBySound() {
		return isSoundEnabled();
	}

	public boolean isNoticedByVibrate() {
		return isVibrateEnabled();
	}

	public boolean isUseSpeaker() {
		return isSpeakerEnabled();
	}

	public boolean isRequireAck() {
		return true;
	}

	public boolean isRequireDeliveryAck() {
		return true;
	}

	public boolean isShowNotificationInBackground() {
		return isNotifyEnabled();
	}
}
