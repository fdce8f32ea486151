/*
 * A single method that both places a danmu in a DanmuView and animates it.
 */
package com.cyvirix.weibo.danmu;

import com.cyvirix.weibo.bean.SubData;

/** How a danmu enters and leaves its overlay. */
public interface DanmuAnimator {
	void setdataWithAnimator(DanmuView view, SubData data);
}
