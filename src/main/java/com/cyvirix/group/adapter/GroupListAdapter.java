/*
 * Shows GroupInfo rows as GroupItemView cells. setShowRole controls whether the drawables on the
 * name line are kept or removed.
 */
package com.cyvirix.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.views.GroupItemView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.List;

/** Rows of groups (GroupItemView); without showRole the owner's mark is left off. */
public class GroupListAdapter extends BaseListAdapter<GroupInfo> {
	private final Context context;
	/**
	 * The role mark is shown by default.
	 */
	private boolean showRole = true;

	public GroupListAdapter(Context context, List<GroupInfo> groups) {
		super(groups);
		this.context = context;
	}

	public void setShowRole(boolean showRole) {
		this.showRole = showRole;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a GroupItemView; otherwise
		// view_groupitem is inflated.
		GroupItemView view = convertView instanceof GroupItemView ? (GroupItemView) convertView
				: (GroupItemView) View.inflate(context, R.layout.view_groupitem, null);
		// setGroupInfoBean fills the cell before any drawables are cleared, so clearing has the
		// last word.
		view.setGroupInfoBean(getItem(position));
		// With showRole off, all four compound drawables of gitem_gname are cleared on every bind.
		if (!showRole)
			((TextView) view.findViewById(R.id.gitem_gname)).setCompoundDrawables(null, null, null, null);
		return view;
	}
}
