/*
 * Carries the rewarded WeiboBean itself, whose isReward is already "1" when RewardSuccessListener
 * posts it.
 */
package com.cyvirix.weibo.model.event;

import com.cyvirix.weibo.bean.WeiboBean;

/** Posted when a post was rewarded, so the lists showing it mark it. */
public class RewardUpdateEvent {
	private final WeiboBean weibo;

	public RewardUpdateEvent(WeiboBean weibo) {
		this.weibo = weibo;
	}

	public WeiboBean getWeibo() {
		return weibo;
	}
}
