/*
 * A post that is Serializable, so it can be passed whole. Counts and the reward flag are kept as
 * strings and shown as they are. An isReward of "1", set by RewardSuccessListener, makes the feed
 * row add "已赏".
 */
package com.cyvirix.weibo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the broadcast feed; publisherType "0" is a user (rewardable), "1" one who begs for rewards,
 * "2" the official account.
 */
public class WeiboBean implements Serializable {
	private String msgId, userId, publisherType, replyCount, rewardedCount, beggedRewardCount, isReward;
	public String userName, userIcon, content, publishTime;
	public List<AtedUser> atUsers;
	public List<WeiboImage> images;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPublisherType() {
		return publisherType;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getRewardedCount() {
		return rewardedCount;
	}

	public String getBeggedRewardCount() {
		return beggedRewardCount;
	}

	public String getIsReward() {
		return isReward;
	}

	public void setIsReward(String isReward) {
		this.isReward = isReward;
	}
}
