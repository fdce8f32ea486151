/* Stand-in for the Umeng social share SDK's share platforms. */
package com.umeng.socialize.bean;

/**
 * The SDK lists many more platforms, such as QQ and QZONE, while this stub has only three.
 */
public enum SHARE_MEDIA { SINA, WEIXIN, WEIXIN_CIRCLE }
