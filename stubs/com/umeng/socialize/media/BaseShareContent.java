/* Stand-in for the Umeng social share SDK's share content of one platform; the stand-in shares nothing, so the setters keep nothing. */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	public void setTitle(String title) {}
	public void setShareContent(String text) {}
	public void setTargetUrl(String url) {}
	public void setShareImage(UMImage image) {}
	public void setShareMedia(UMediaObject media) {}
}
