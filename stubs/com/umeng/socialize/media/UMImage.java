/* Stand-in for the Umeng social share SDK's shared image, from a URL or a drawable resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	/**
	 * Both constructors drop their arguments, while the SDK's UMImage keeps the image it is given
	 * to share.
	 */
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
