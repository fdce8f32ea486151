/*
 * Keeps chat contacts in a static map backed by UserDbHelper, plus a static list of attention
 * users. loadUserView fills a name view and an avatar view from the map or database. Only when
 * neither has the user does it start an AvatarLoadTask, which fetches the user and adds it to the
 * map. saveUser writes to both map and database, loadChatList reloads the list from the database,
 * and updateChat removes one user from list and database.
 */
package com.cyvirix.kzhuobusiness.chat.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;

import java.util.ArrayList;

public class ChatUserCache {
	public static final String SAVE_ID_KEY = "hx_saveid";
	/**
	 * Keyed by the hx ID in loadUserView and AvatarLoadTask, and by ChatUser.username in saveUser.
	 */
	static ArrayMap<String, ChatUser> userCache = new ArrayMap<String, ChatUser>();
	public static ArrayList<ChatUser> chatList;
	public static boolean chatListLoaded = false;

	/**
	 * 获取用户，没有调用网络加载
	 * 
	 * @param hxId
	 *            环信 ID
	 * @param avatarView  用户头像
	 * @param defAvatar  默认头像
	 * @param nickView 用户昵称
	 * @param defName 默认昵称
	 * @return
	 * 
	 * 返回的AsyncTask请释放引用
	 */
	public static AsyncTask loadUserView(final String hxId, final ImageView avatarView, final Drawable defAvatar, final TextView nickView, final String defName) {
		AsyncTask task = null;
		ChatUser user = getCachedUser(hxId);
		if (user != null) {
			// A user found only in the database is put in the map, so the next lookup skips the
			// database.
			userCache.put(hxId, user);
			if (nickView != null) {
				if (user.nickname != null && user.nickname.length() > 0) {
					nickView.setText(user.nickname);
				} else {
					nickView.setText(defName);
				}
			}
			// With no avatar URL the avatar view is left as it is and null is returned.
			if (user.avatarUrl != null) {
				Bitmap bitmap = BitmapCache.getInstance().get(user.avatarUrl);
				if (bitmap != null && !bitmap.isRecycled()) {
					avatarView.setImageBitmap(bitmap);
				} else {
					// On a memory-cache miss ImageLoader's task loads the image with defAvatar as
					// fallback, and that task is returned.
					task = ImageLoader.displayImageWithDrawable(user.avatarUrl, avatarView, defAvatar);
				}
			}
		} else {
			task = new AvatarLoadTask(hxId, avatarView, nickView, defName, defAvatar);
			task.execute(new String[]{""});
		}

		return task;
	}


	/**
	 * 获取缓存用户头像信息
	 * 
	 * @param hxId
	 *            环信 ID
	 * @return
	 */
	public static ChatUser getCachedUser(String hxId) {
		ChatUser user = userCache.get(hxId);
		if (user == null) {
			user = UserDbHelper.getInstance().getUserByHxId(hxId);
		}
		return user;
	}

	/**
	 * 保存用户信息和头像
	 */
	public static void saveUser(ChatUser user, Bitmap head, int isAttention) {
		if (user != null) {
			if (user.username != null) {
				// A user already in the map or database is updated, otherwise inserted; either way
				// the map entry is replaced.
				if (userCache.containsKey(user.username) || UserDbHelper.getInstance().getUserByHxId(user.username) != null) {
					userCache.put(user.username, user);
					UserDbHelper.getInstance().updateUser(user, isAttention);
				} else {
					userCache.put(user.username, user);
					UserDbHelper.getInstance().insertUser(user, isAttention);
				}
			}
			if (user.avatarUrl != null && head != null && !head.isRecycled()) {
				BitmapCache.getInstance().put(user.avatarUrl, head);
			}
			// Only attention users (isAttention == 1) are added, at the front of a list that has
			// already been loaded, and only if no equal user is in it.
			if (isAttention == 1 && chatList != null && !chatList.contains(user)) {
				chatList.add(0, user);
				chatListLoaded = true;
			}
		}
	}

	public static int loadChatList() {
		chatList = UserDbHelper.getInstance().getAttentionUsers();
		chatListLoaded = true;
		// Returns 0 when the database gives no list.
		return chatList != null ? chatList.size() : 0;
	}

	/**
	 * 删除聊天
	 * 
	 * @param hxId
	 * @return
	 */
	public static boolean updateChat(String hxId) {
		boolean isChange = false;
		if (!TextUtils.isEmpty(hxId)) {
			if (chatList != null) {
				for (ChatUser user : chatList) {
					// Breaking right after remove stops the for-each before it reads the changed
					// list, which would throw ConcurrentModificationException.
					if (hxId.equals(user.userId)) {
						chatList.remove(user);
						chatListLoaded = true;

						break;
					}
				}
			}
			UserDbHelper.getInstance().deleteUser(hxId);
			// True whenever hxId is non-empty, even if no list entry matched.
			isChange = true;
		}

		return isChange;
	}


	/**
	 * 保存聊天列表
	 * 
	 * @param list
	 */
	public static void saveChatList(ArrayList<ChatUser> list) {
		// Only the database is replaced; the map and chatList keep their current entries.
		UserDbHelper.getInstance().replaceAllUsers(list);
	}
}
