/*
 * Hosts the community screen with two tabs, a weibo list and a group list, which switch as child
 * fragments inside one container. initData binds the header views, wires the clicks, shows the
 * weibo tab first and registers a new-message listener with the chat SDK; onDestroy removes that
 * listener. Each tab switch recolors the labels and underlines and records the visible child in
 * currentFragment, and the group tab needs a login check first. A popup menu built on first use
 * hangs off the more button, and clearDanmu and startDanmu act on the weibo list's danmu view.
 */
package com.cyvirix.kzhuobusiness.shequ.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.cyvirix.group.activity.GroupListFragment;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.fragment.BaseFragment;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.weibo.fragment.WeiboListFragment;

public class CommunityFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView groupsTab;
	private TextView groundTab;
	private View groundLine;
	private View groupsLine;
	private ImageView moreButton;
	private View groupTip;

	@Override
	public View initView() {
		// Inflated without a parent; initData later looks up the views through getView().
		return View.inflate(mActivity, R.layout.fragment_community, null);
	}

	PopupWindow danmuPopup;

	WeiboListFragment weiboListFragment;
	GroupListFragment groupListFragment;

	@Override
	public void initData() {
		super.initData();
		groupsTab = (TextView) getView().findViewById(R.id.commuity_groups);
		groundTab = (TextView) getView().findViewById(R.id.commuity_ground);
		groundLine = getView().findViewById(R.id.view_line_ground);
		groupsLine = getView().findViewById(R.id.view_line_groups);
		moreButton = (ImageView) getView()
				.findViewById(R.id.commuity_morebtn);
		groupTip = getView().findViewById(R.id.commuity_grouptip);

		// One listener (this) serves the tab buttons, the more button and the sliding-menu icon,
		// and onClick dispatches by view id.
		setClickListeners(this, R.id.layout_ground_btn, R.id.layout_groups_btn,
				R.id.commuity_morebtn , R.id.commuity_morebtn 
				, R.id.my_slidingmenu_icon
				);

		

		// Must run after the lookups above, since it dereferences the tab and line views.
		showWeiboTab();
	
		eventListener = new MessageListener(this);
		// Only new-message events are delivered. The same instance is unregistered in onDestroy,
		// which is why it is kept in eventListener.
		EMChatManager.getInstance().registerEventListener(eventListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		
	}

	private Fragment currentFragment;
	private EMEventListener eventListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		try {
			// Passes the hidden change only to a child tab that is currently shown, so the hidden
			// tab is not told it became visible.
			if (groupListFragment != null && !groupListFragment.isHidden()) {
				groupListFragment.onHiddenChanged(hidden);
			}


			if (weiboListFragment != null && !weiboListFragment.isHidden()) {
				weiboListFragment.onHiddenChanged(hidden);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		try {
			// Wrapped so that a failing unregister cannot stop super.onDestroy from running.
			if (eventListener != null)
				EMChatManager.getInstance().unregisterEventListener(
						eventListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// Recomputes the unread badge every time the page starts.
		refreshGroupTip();
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
	}

	


	public void refreshGroupTip() {
		int ss = GroupInfoStore.getInstance().getUnreadCount(1);
		// Any positive unread count shows the tip; zero or less hides it with GONE.
		if (ss > 0) {
			groupTip.setVisibility(View.VISIBLE);
		} else {
			groupTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_slidingmenu_icon:
			if(mActivity instanceof MainActivity){
				((MainActivity)mActivity).menu.toggle();
			}
			break;
		case R.id.layout_ground_btn:
			showWeiboTab();
			break;
		case R.id.layout_groups_btn:
			 
			// Without a login the click is swallowed and the current tab stays in place.
			if(!TaskUtils.checkLogin(getActivity())){
				return;
			}
			showGroupsTab();
			break;
		case R.id.commuity_morebtn:
			// On the group tab the more button is already hidden, so in practice the menu opens
			// only from the weibo tab.
			if (currentFragment != null
					&& currentFragment instanceof GroupListFragment) {
				;
			} else {
				showMoreMenu(v);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param index
	 *            1代表weibo,2代表group
	 */
	public void selectTab(int index) {
		// Values other than 1 and 2 are ignored.
		switch (index) {
		case 1:
			showWeiboTab();
			break;
		case 2:
			showGroupsTab();
			break;

		default:
			break;
		}
	}

	private void showWeiboTab() {
		// The unselected label uses alpha 0x99 over the same gray, and only the selected tab gets
		// an opaque underline.
		groupsTab.setTextColor(0x99252525);
		groundTab.setTextColor(0xFF252525);
		groundLine.setBackgroundColor(0xFF252525);
		groupsLine.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		moreButton.setImageResource(R.drawable.ic_ground_more);

		moreButton.setVisibility(View.VISIBLE);

		if (weiboListFragment == null) {
			weiboListFragment = new WeiboListFragment();
		}

		// On the first visit the fragment is added to the container; on later visits it is shown
		// and the group list is hidden if that was added.
		if (weiboListFragment.isAdded()) {

			if (groupListFragment == null) {
				getChildFragmentManager().beginTransaction().show(weiboListFragment).commit();
			} else {
				if (groupListFragment.isAdded()) {
					getChildFragmentManager().beginTransaction().hide(groupListFragment).show(weiboListFragment).commit();
				} else {
					getChildFragmentManager().beginTransaction().show(weiboListFragment).commit();
				}
			}

		} else {
			getChildFragmentManager().beginTransaction().add(R.id.commuity_container, weiboListFragment).commit();
		}
		


		currentFragment = weiboListFragment;

	}
	

	private void showGroupsTab() {
		groupsTab.setTextColor(0xFF252525);
		groundTab.setTextColor(0x99252525);
		groundLine.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		groupsLine.setBackgroundColor(0xFF252525);
		moreButton.setVisibility(View.GONE);

		if (groupListFragment == null) {
			groupListFragment = new GroupListFragment();
		}

		if (groupListFragment.isAdded()) {

			if (weiboListFragment == null) {
				getChildFragmentManager().beginTransaction().show(groupListFragment).commit();
			} else {
				if (weiboListFragment.isAdded()) {
					getChildFragmentManager().beginTransaction().hide(weiboListFragment).show(groupListFragment).commit();
				} else {
					getChildFragmentManager().beginTransaction().show(groupListFragment).commit();
				}
			}


		} else {
			// Hides the weibo list in its own transaction before the group list is added for the
			// first time, so the two are not shown together.
			if (weiboListFragment != null && weiboListFragment.isAdded()) {
				getChildFragmentManager().beginTransaction().hide(weiboListFragment).commit();
			}

			getChildFragmentManager().beginTransaction().add(R.id.commuity_container, groupListFragment).commit();
		}

		currentFragment = groupListFragment;

	}

	private void showMoreMenu(View v) {
		if (danmuPopup == null) {
			View showview = View.inflate(getActivity(),
					R.layout.widow_danmuselect, null);
			TextView danmuhind = (TextView) showview
					.findViewById(R.id.danmuhind);

			DanmuClickListener danmuClickListener = new DanmuClickListener(
					CommunityFragment.this, danmuhind);
			showview.findViewById(R.id.danmure).setOnClickListener(
					danmuClickListener);
			showview.findViewById(R.id.danmuhind).setOnClickListener(
					danmuClickListener);
			showview.findViewById(R.id.danmuhistory).setOnClickListener(
					danmuClickListener);
			showview.findViewById(R.id.danmuatme).setOnClickListener(
					danmuClickListener);

			// Built once and reused; making it outside-touchable with a background drawable lets a
			// tap outside dismiss it.
			danmuPopup = new PopupWindow(showview, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			danmuPopup.setContentView(showview);
			danmuPopup.setOutsideTouchable(true);
			danmuPopup.setBackgroundDrawable(new BitmapDrawable());
		}

		// Shifts the popup left by the button width plus 15dp converted to pixels, and down by
		// half the button height.
		danmuPopup.showAsDropDown(moreButton,
				-(moreButton.getWidth() + DensityUtils.dpToPx(15)),
				moreButton.getHeight() / 2);
	}

	final void clearDanmu() {
		// Does nothing until the weibo tab has been created at least once.
		if (weiboListFragment != null)
			weiboListFragment.danmuView.clearAnimation();
	}

	final void startDanmu() {
		if (weiboListFragment != null)
			weiboListFragment.danmuView.StartDanmu();
	}

}
