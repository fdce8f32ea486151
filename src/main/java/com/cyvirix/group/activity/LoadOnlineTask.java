/*
 * Fetches the whole online list in one call, without paging, for either the chat's online fragment
 * or the person picker. The constructor used decides which, and the other field stays null. Each
 * success replaces the list: the picker gets a new adapter, and the fragment gets one plus a count
 * report.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** Loads who is in the group chat now, for the chat's online list (or the person picker). */
class LoadOnlineTask<P> extends GroupTask<P, List<GroupMember>> {
	final GroupOnlineFragment fragment;
	final SelectPersonActivity picker;
	final String groupHxId;

	LoadOnlineTask(GroupOnlineFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		picker = null;
		groupHxId = fragment.groupHxId;
	}

	LoadOnlineTask(SelectPersonActivity activity) {
		super(activity);
		fragment = null;
		picker = activity;
		groupHxId = activity.groupHxId;
	}

	@Override
	ApiResult<List<GroupMember>> call() throws Exception {
		return group("online", MEMBERS, "groupHxId", groupHxId);
	}

	/**
	 * The refresh indicator of whichever screen started the load stops before dispatch, on failure
	 * too.
	 */
	@Override
	protected void onPostExecute(ApiResult<List<GroupMember>> result) {
		(fragment != null ? fragment.listView : picker.listView).stopRefresh();
		super.onPostExecute(result);
	}

	@Override
	void done(List<GroupMember> members, ApiResult<List<GroupMember>> result) {
		if (picker != null) {
			picker.adapter = picker.new PersonAdapter<GroupMember>(members, picker.singleSelect);
			picker.listView.setAdapter(picker.adapter);
			return;
		}
		fragment.adapter = fragment.new MemberAdapter(members);
		fragment.listView.setAdapter(fragment.adapter);
		fragment.adapter.notifyDataSetChanged();
		// The listener is optional; when set, it receives the new size, for example 12 for twelve
		// members online.
		if (fragment.countListener != null)
			fragment.countListener.onCountChanged(members.size());
	}
}
