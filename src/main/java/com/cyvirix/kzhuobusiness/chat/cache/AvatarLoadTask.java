/*
 * Fetches one user's profile off the UI thread and fills an avatar view and a name view with it.
 * The background step pulls the user from the shop API and stores it in the user database. It then
 * publishes the user so that, on the UI thread, the user goes into ChatUserCache's map and the
 * name is set. Next it resolves the avatar bitmap and returns the user. onPostExecute shows the
 * avatar, or the default avatar and name when the user or bitmap is missing or a step threw.
 */
package com.cyvirix.kzhuobusiness.chat.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;

final class AvatarLoadTask extends AsyncTask<String, ChatUser, ChatUser> {
	final String username;
	final ImageView avatarView;
	final TextView nameView;
	final String defaultName;
	final Drawable defaultAvatar;

	AvatarLoadTask(String username, ImageView userPhotoView, TextView usernickTextView, String defaultInitial, Drawable defaultAvatar) {
		this.username = username;
		avatarView = userPhotoView;
		nameView = usernickTextView;
		defaultName = defaultInitial;
		this.defaultAvatar = defaultAvatar;
	}
	
	@Override
	protected ChatUser doInBackground(String... params) {
		ChatUser userInfo = fetchUser(params);
		return userInfo;
	}

	@Override
	protected void onPostExecute(ChatUser result) {
		showResult(result);

	}

	@Override
	protected void onProgressUpdate(ChatUser... values) {
		showProgress(values);
	}

	/**
	 * The params are not read; the user comes from the username given to the constructor, and -1
	 * is the attention flag stored with it.
	 */
	protected ChatUser fetchUser(String... params) {
		try {
			ChatUser a_user = ShopApi.getUsersInfo(username);

			if (a_user != null) {
				UserDbHelper.getInstance().insertUser(a_user, -1);
				// Publishing before the bitmap lookup lets the name and cache entry appear while
				// the image is still loading.
				publishProgress(a_user);
				String avatar = a_user.avatarUrl;
				if (avatar != null) {
					avatarView.setTag(avatar);
					// The bitmap is looked up in order: memory cache, then ImageLoader.loadBitmap,
					// then a download, stopping at the first non-null result.
					Bitmap b = BitmapCache.getInstance().get(a_user.avatarUrl);
					if (b == null) {
						b = ImageLoader.loadBitmap(avatar);
					}
					if (b == null) {
						b = ImageLoader.downloadBitmap(avatar);
					}
					// Whichever source supplied the bitmap, it is put back into the memory cache
					// and saved through ImageLoader.
					if (b != null) {
						BitmapCache.getInstance().put(avatar, b);
						ImageLoader.saveBitmap(avatar, b);
					}
					a_user.avatar = b;
				}
				// A user without an avatar URL keeps a null avatar, so the view shows the default avatar.
				return a_user;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the API returns null or any step throws; showResult then shows both
		// defaults.
		return null;
	}

	protected void showProgress(ChatUser... values) {
		try {
			ChatUser a_user = values[0];
			if (a_user != null) {
				// The shared cache is written on the UI thread.
				ChatUserCache.userCache.put(username, a_user);
			}
			if (nameView != null && a_user != null) {
				if (a_user.nickname != null && a_user.nickname.length() > 0) {
					nameView.setText(a_user.nickname);
				} else {
					nameView.setText(defaultName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);
	}

	protected void showResult(ChatUser a_user) {
		try {
			if (a_user != null) {
				// A recycled bitmap can't be drawn, so it is treated like a missing one.
				if (a_user.avatar != null && !a_user.avatar.isRecycled()) {
					avatarView.setImageBitmap(a_user.avatar);
				} else {
					avatarView.setImageDrawable(defaultAvatar);
				}
				if (a_user.nickname != null && a_user.nickname.length() > 0) {
					nameView.setText(a_user.nickname);
				} else {
					nameView.setText(defaultName);
				}
			} else {
				avatarView.setImageDrawable(defaultAvatar);
				nameView.setText(defaultName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(a_user);
	}

}
