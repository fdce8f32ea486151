/*
 * Handles a tap on a friend row's reward button. A user whose stored loginStatus is not
 * "loginednew" gets a login toast; otherwise a reward is started for the tapped item's id and
 * hxUserId.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;

import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class FriendChatClickListener implements View.OnClickListener {
    FriendChatClickListener(FriendListAdapter a,HomeItem u)
    {
        adapter=a;
        user=u;
    }

    @Override
    public void onClick(final  View v) 
   {
	    String loginStatus = UserPrefs.getString(adapter.context, "loginStatus");
	    // The literal is compared first, so a missing (null) status counts as not logged in.
	    if(!"loginednew".equals(loginStatus))
	    {
	       CommonUtils.showToastMessage(adapter.context, "请登录后使用");
	       return;
	    }
	    SingleRewardManager.startReward(adapter.context, user.id, user.hxUserId);
   }
    final HomeItem user;
    final FriendListAdapter adapter;
  }
