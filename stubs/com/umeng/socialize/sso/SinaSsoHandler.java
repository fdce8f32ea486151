/* Stand-in for the Umeng social share SDK's Sina Weibo sign-in handler. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
