/*
 * Shows the friends header with three tappable containers, each opening its own activity. It
 * reports page-tracking start and end events under one fixed tag, following hidden/shown changes
 * and pause/resume. The optional FriendsPage value is only stored, and the XListView refresh and
 * load-more callbacks do nothing.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.DaShangListActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.EatmeActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.QunSendMessageActivity;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.views.XListView;

public class KzhuoFriendsFragment extends BaseFragment implements View.OnClickListener, XListView.XListViewListener {
	private FriendsPage page;

	public KzhuoFriendsFragment() {
	}

	public KzhuoFriendsFragment(FriendsPage page2) {
		page = page2;
	}

	/**
	 * Each constant carries an int code: INFO is 0 and CHAT is 1.
	 */
	public enum FriendsPage {
		INFO(0), CHAT(1);

		private int code;

		private FriendsPage(int code2) {
			code = code2;
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.view_kzhuofriendheader, null);
		return view;
	}

	@Override
	public void initData() {
		// Uses getView(), so initData has to run after the view returned by initView is attached
		// as the fragment's root.
		getView().findViewById(R.id.kzhuofri_lookforcontainer).setOnClickListener(this);
		getView().findViewById(R.id.kzhuofri_jinzhucontainer).setOnClickListener(this);
		getView().findViewById(R.id.kzhuofri_baijinzhucontainer).setOnClickListener(this);
		getView().findViewById(R.id.kzhuofri_baijinnum);
		super.initData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hiding ends the tracked page and showing starts it. The same tag string is used in both
		// calls, as the tracker requires.
		if (hidden) {
			PageTracker.onPageEnd("page_kzhuoshopfriends");// 保证 onPageStart
													// 中的 tag 参数与
													// onPageEnd 中的 tag
													// 参数相同
		} else {
			PageTracker.onPageStart("page_kzhuoshopfriends");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page on every pause. onResume restarts it only when the fragment is visible, so
		// a hidden fragment does not begin a session.
		PageTracker.onPageEnd("page_kzhuoshopfriends");
	}

	@Override
	public void onResume() {
		try {
			if (!isHidden()) {
				PageTracker.onPageStart("page_kzhuoshopfriends");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Each container id maps to one activity, and any other id is ignored. Exceptions from
	 * startActivity are caught and printed, so a failed launch does not crash the click.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.kzhuofri_lookforcontainer:
				startActivity(new Intent(getActivity(), EatmeActivity.class));
				break;

			case R.id.kzhuofri_jinzhucontainer:
				startActivity(new Intent(getActivity(), QunSendMessageActivity.class));
				break;

			case R.id.kzhuofri_baijinzhucontainer:
				startActivity(new Intent(getActivity(), DaShangListActivity.class));

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRefresh() {
	}

	public void onLoadMore() {
	}
}
