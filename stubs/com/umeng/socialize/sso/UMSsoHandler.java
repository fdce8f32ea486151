/* Stand-in for the Umeng social share SDK's sign-in (SSO) handler; the stand-in signs in nowhere. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
