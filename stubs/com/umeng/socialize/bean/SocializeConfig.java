/* Stand-in for the Umeng social share SDK's configuration; the stand-in signs in nowhere, so no handler waits for a result. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void cleanListeners() {
	}
}
