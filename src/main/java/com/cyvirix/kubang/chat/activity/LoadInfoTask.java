/*
 * Loads the chat partner's profile and both avatars in the background and applies them to the chat
 * screen. loadUserInfo runs off the UI thread and writes mFriendUserInfo, friendAvatar and
 * ownAvatar straight into the activity. It publishes the nickname as progress, so updateTitle sets
 * the title and bottom bar on the UI thread. Its boolean result tells refreshAdapter whether any
 * avatar was obtained and the message list should be redrawn.
 */
package com.cyvirix.kubang.chat.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;

import java.io.IOException;

class LoadInfoTask extends AsyncTask<String, String, Boolean> {

    final ChatActivity activity;

    LoadInfoTask(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadUserInfo(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        refreshAdapter(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateTitle(values);
    }

    protected Boolean loadUserInfo(String... params) {
        boolean result = false;
        try {
            // 对方的头像跟昵称
            activity.mFriendUserInfo = ShopApi.getUsersInfo(activity.hxUserId);
            if (activity.mFriendUserInfo != null) {
                // publishProgress is only reached with a non-null profile, so updateTitle can read
                // mFriendUserInfo.
                publishProgress(activity.mFriendUserInfo.nickname);
                ChatUserCache.saveUser(activity.mFriendUserInfo, null, -1);
                String currentFriendAvatarId = "" + activity.mFriendUserInfo.avatarUrl;
                String newFriendAvatarId = activity.mFriendUserInfo.avatarUrl;
                if ((activity.friendAvatar == null || !currentFriendAvatarId.equals(newFriendAvatarId)) && (currentFriendAvatarId + "").length() > 0) {
                    // Each avatar is found in three steps: the local store by URL first, then a
                    // download that is saved back under the same key, and finally the bitmap is
                    // put into BitmapCache.
                    activity.friendAvatar = ImageLoader.loadBitmap(currentFriendAvatarId);
                    if (activity.friendAvatar == null) {
                        activity.friendAvatar = ImageLoader.downloadBitmap(currentFriendAvatarId);
                        ImageLoader.saveBitmap(currentFriendAvatarId, activity.friendAvatar);
                    }
                    if (activity.friendAvatar != null) {
                        result = true;
                        BitmapCache.getInstance().put(currentFriendAvatarId, activity.friendAvatar);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 我自己的头像
            if (activity.ownAvatar == null) {
                String myAvatar = PrefsStore.getStringOrEmpty(activity, "user_icon");
                if (myAvatar != null && myAvatar.length() > 0) {
                    activity.ownAvatar = ImageLoader.loadBitmap(myAvatar);

                    if (activity.ownAvatar == null) {
                        activity.ownAvatar = ImageLoader.downloadBitmap(myAvatar);
                        ImageLoader.saveBitmap(myAvatar, activity.ownAvatar);
                    }
                    if (activity.ownAvatar != null) {
                        result = true;
                        BitmapCache.getInstance().put(myAvatar, activity.ownAvatar);
                    }
                }
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True when either avatar ended up non-null in this run; false when both lookups failed or
        // were skipped.
        return result;
    }

    protected void updateTitle(String... params) {
        try {
            String userName = params[0];
            //设置标题
            if (userName != null && userName.length() > 0) {
                activity.mTitleView.setText(activity.mFriendUserInfo.nickname);
            } else {
                activity.mTitleView.setText(activity.hxUserId);
            }

            //根据对方类型调整底部栏和打赏按钮
            if (activity.mFriendUserInfo.type == 0 || activity.mFriendUserInfo.type == 1) {
                activity.mZiliaoView.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.chat_givebonus).setVisibility(View.VISIBLE);
            } else if (activity.mFriendUserInfo.type == 2) {
                activity.findViewById(R.id.chat_bottomcontainer).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.chat_givebonus).setVisibility(View.GONE);
                activity.mZiliaoView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(params);
    }

    protected void refreshAdapter(Boolean result) {
        // Nothing is redrawn when no avatar was loaded or the adapter is not set up yet.
        if (result && activity.adapter != null) {
            try {
                activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }
}
