/*
 * Mirrors the personal home page answer as nested serializable classes: UserInfo holds the profile
 * strings and an imageWallList of ImageWall entries, each with a thumbnail and an original image
 * URL.
 */
package com.cyvirix.kzhuobusiness.model;

import java.io.Serializable;
import java.util.List;

/** Gson answer of the personal home page: the whole answer maps here, the profile is in userInfo. */
public class PersonalHomeBean implements Serializable {
	public UserInfo userInfo;

	public static class UserInfo implements Serializable {
		public String name, icon, gender, birthday, signature, oftenAppear, favoritefood, job, homeland, hxUserId,
				raisingSuccessCount, praisedCount, isHaveRaising, isConcernedFriend, userType;
		public List<ImageWall> imageWallList;
	}

	public static class ImageWall implements Serializable {
		public String imageThbUrl, imageOrgUrl;
	}
}
