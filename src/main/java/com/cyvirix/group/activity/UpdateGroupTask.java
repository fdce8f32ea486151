/*
 * Sends the edited name, description, tags and icon of CreateGroupActivity's group. A progress
 * dialog covers the request. On success done shows a toast, caches the returned group, sets
 * GroupListFragment.needReload and closes with the new name.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** Saves the edited group; the group's page gets the new name back ("groupName"). */
class UpdateGroupTask extends GroupTask<Integer, GroupInfo> {
	final CreateGroupActivity activity;
	final String name, description, tags;

	UpdateGroupTask(CreateGroupActivity activity, String name, String description, String tags) {
		super(activity);
		this.activity = activity;
		this.name = name;
		this.description = description;
		this.tags = tags;
	}

	@Override
	protected void onPreExecute() {
		// This override only shows the dialog. onPostExecute dismisses it for any result.
		activity.showProgressDialog("", null);
	}

	@Override
	ApiResult<GroupInfo> call() throws Exception {
		// The group is identified by groupInfoBean.grouphxid, and the icon value comes from
		// CreateGroupTask.avatar applied to groupAvatarCache.
		return group("update", GroupInfo.class, "groupHxId", activity.groupInfoBean.grouphxid, "name", name,
				"description", description, "tags", tags, "icon", CreateGroupTask.avatar(activity.groupAvatarCache));
	}

	@Override
	protected void onPostExecute(ApiResult<GroupInfo> result) {
		activity.dismissProgressDialog();
		super.onPostExecute(result);
	}

	@Override
	void done(GroupInfo group, ApiResult<GroupInfo> result) {
		ToastUtils.showToast("修改成功");
		// Caching the returned group means GroupInfoStore.getGroup now yields the edited version.
		GroupInfoStore.getInstance().putGroup(group);
		GroupListFragment.needReload = true;
		// The caller gets the name the server returned, not the name that was typed.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("groupName", group.name));
		activity.finish();
	}
}
