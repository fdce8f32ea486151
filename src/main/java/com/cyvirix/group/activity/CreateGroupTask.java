/*
 * Wraps the background create call in progress handling on the main thread. onPreExecute shows a
 * progress dialog, call sends the form fields with the activity's location and cached avatar, and
 * onPostExecute closes the dialog before GroupTask picks done or failed, so the dialog closes on
 * failure too. On success the new group goes into GroupInfoStore and the list is flagged for
 * reload. The group's chat then opens in place of the form, using the role the server returned.
 */
package com.cyvirix.group.activity;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

/** Creates the group with its avatar; the user, its owner, goes on to its chat. */
class CreateGroupTask extends GroupTask<Integer, GroupInfo> {
	final CreateGroupActivity activity;
	final String name, description, tags;

	CreateGroupTask(CreateGroupActivity activity, String name, String description, String tags) {
		super(activity);
		this.activity = activity;
		this.name = name;
		this.description = description;
		this.tags = tags;
	}

	/** The avatar as the server takes it: JPEG in Base64; null without one. */
	static String avatar(Bitmap b) {
		if (b == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 of 100 keeps the upload smaller than full quality. NO_WRAP puts the Base64 on
		// a single line, so it travels as one form value.
		b.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	@Override
	ApiResult<GroupInfo> call() throws Exception {
		// isPublic is sent as "1" when true and "2" otherwise. lat and lng are read from
		// groupLatLng, which must be set before the task runs.
		return group("create", GroupInfo.class, "name", name, "description", description, "tags", tags, "isPublic",
				activity.isPublic ? "1" : "2", "address", activity.groupAddr, "lat",
				String.valueOf(activity.groupLatLng.latitude), "lng", String.valueOf(activity.groupLatLng.longitude),
				"icon", avatar(activity.groupAvatarCache));
	}

	@Override
	protected void onPostExecute(ApiResult<GroupInfo> result) {
		activity.dismissProgressDialog();
		super.onPostExecute(result);
	}

	@Override
	void done(GroupInfo group, ApiResult<GroupInfo> result) {
		ToastUtils.showToast("创建成功");
		GroupInfoStore.getInstance().putGroup(group);
		GroupListFragment.needReload = true;
		activity.startActivity(ChatActivity.getGroupLaunchIntent(activity, group.grouphxid, group.role));
		activity.finish();
	}
}
