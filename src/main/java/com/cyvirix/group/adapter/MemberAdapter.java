/*
 * Shows members as GroupMemberView cells, with an optional extra "invite" cell after the last
 * member. getCount decides where that cell sits by writing addPosition, and getView checks each
 * position against it. editMode switches the members' edit display, and the same delete listener
 * is attached to every cell.
 */
package com.cyvirix.group.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.GroupMemberView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.List;

/** A grid of members (GroupMemberView); when inviting is allowed, an add cell follows them at addPosition. */
public class MemberAdapter extends BaseListAdapter<GroupMember> {
	/** The add cell's position, -1 when there is none. */
	public int addPosition = -1;
	/**
	 * Fixed at construction; it decides whether the extra cell exists at all.
	 */
	private final boolean canAdd;
	private final View.OnClickListener deleteListener;
	private boolean editMode;

	public MemberAdapter(List<GroupMember> members, boolean canAdd, View.OnClickListener deleteListener) {
		super(members);
		this.canAdd = canAdd;
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount() {
		int n = super.getCount();
		// addPosition is recomputed on every count, so it follows the list size. With canAdd, 5
		// members give a count of 6 and an addPosition of 5; without it they give 5 and -1.
		// getView relies on getCount having run first, which an AdapterView does before it asks
		// for views.
		addPosition = canAdd ? n : -1;
		return canAdd ? n + 1 : n;
	}

	public GroupMember getMember(int position) {
		return getItem(position);
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redraws right away so every cell picks up the new mode.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberView view = convertView instanceof GroupMemberView ? (GroupMemberView) convertView
				: GroupMemberView.create(parent.getContext());
		// The listener is set on every cell, including a recycled one.
		view.setDeleteClickL(deleteListener);
		// The invite cell gets no member data, the pic_add image and the label "邀请". Its edit
		// display is always off, so the delete control never appears on it.
		if (position == addPosition) {
			view.setMemberData(null);
			view.setImage(R.drawable.pic_add);
			view.setName("邀请");
			view.setShowEditMode(false);
		} else {
			// Member positions map straight onto the list, because the extra cell always comes
			// after them.
			view.setMemberData(getMember(position));
			view.setShowEditMode(editMode);
		}
		return view;
	}
}
