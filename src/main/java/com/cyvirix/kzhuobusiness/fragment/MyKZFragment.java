/*
 * Shows a three-tab pager of child fragments and drives an edit / select-all / cancel mode through
 * broadcast intents. initView inflates the layout and injects the annotated views, so it has to
 * run before initData, which reads those views. initData fills the `fragments` list, attaches the
 * inner adapter and the TabPageIndicator, and on the first run builds an eight-step GuideDialog.
 * Button taps and page changes send "SELECTAll" or "CANCAL" intents and toggle the buttons so they
 * match the current mode. onResume and onStop report page start and end to PageTracker under the
 * same name.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.ActionListener;
import com.cyvirix.kzhuobusiness.activities.BaiduLocationHelper;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;
import com.cyvirix.kzhuobusiness.shares.GuideDialog.GuideKind;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.views.ItemProvider;
import com.cyvirix.kzhuobusiness.views.TabPageIndicator;

import java.util.ArrayList;

public class MyKZFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	@ViewInject(R.id.tv_title_bar_title)
	private TextView titleView;
	@ViewInject(R.id.btn_edit)
	TextView editButton;

	@ViewInject(R.id.tv_canl)
	TextView cancelButton;
	private static final String[] tabTitles = new String[] { "想吃的人", "群发消息",
			"赏过的人" };
	private static final int[] tabCounts = new int[tabTitles.length];

	private com.cyvirix.kzhuobusiness.model.ServiceInfo userModel;
	private ProgressDialog progressDialog;

	// guide for robbing money
	/** 新手指导 */
	@ViewInject(R.id.guideframelayout)
	FrameLayout guideFrame;


	/** 新手指导 */
	@ViewInject(R.id.guidechatframelayout)
	FrameLayout guideChatFrame;
	@ViewInject(R.id.eat_me)
	private TextView eatMeView;

	@ViewInject(R.id.messagesend)
	private TextView messageSendView;
	@ViewInject(R.id.qunchat)
	private TextView qunChatView;
	@ViewInject(R.id.qunshang)
	private TextView qunShangView;
	@ViewInject(R.id.shang)
	private TextView shangView;

	@ViewInject(R.id.kzhuof_pager)
	ViewPager pager;
	@ViewInject(R.id.kzhuof_indicator)
	private TabPageIndicator indicator;
	private GoogleMusicAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;
	private MykzsubFragment wantEatFragment;
	private MykzsubFragment2 rewardedFragment;
	private MykzsubFragment3 groupMessageFragment;
	private UpdateListener listener;
	private ActionListener activityCallback;

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    /**
	 * 混合Fragment Apdater
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter implements
			ItemProvider {
		private int position;

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come from the order initData adds to `fragments`, and that order has to line
			// up with `tabTitles` so each page gets the right title.
			return fragments.get(position);

		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The modulo keeps any position inside the array; for example, position 4 maps to
			// index 1.
			return tabTitles[position % tabTitles.length].toUpperCase();
		}

		@Override
		public int getItemViewType(int position) {
			// Every position reports the same drawable resource id.
			return R.drawable.tap_slect_bg;

		}

		@Override
		public int getCount() {

			// The count is fixed at the title count, 3, so `fragments` must hold at least three
			// entries or getItem will fail.
			return tabTitles.length;
		}

	}

	public static interface UpdateListener {
		void onUpdate();
	}


	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.kzfriendlayout, null);
		// The @ViewInject fields stay null until this injection runs against the inflated view.
		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void initData() {

		userModel = AccountStore.loadAccount(mActivity);

		// Any exception during setup is only printed, which can leave the pager or guide half
		// built.
		try {
			editButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			selectEditButton.setVisibility(View.GONE);
			titleView.setText("桌友圈");

			fragments = new ArrayList<Fragment>();
			wantEatFragment = new MykzsubFragment();
			rewardedFragment = new MykzsubFragment2();
			groupMessageFragment = new MykzsubFragment3();
			fragments.add(wantEatFragment);
			fragments.add(groupMessageFragment);
			fragments.add(rewardedFragment);
			pagerAdapter = new GoogleMusicAdapter(getChildFragmentManager());
			pager.setAdapter(pagerAdapter);
			// With three pages, a limit of 3 keeps every child fragment alive instead of
			// destroying off-screen ones.
			pager.setOffscreenPageLimit(3);
			indicator.setViewPager(pager);
			// Page events reach this fragment through the indicator, not straight from the pager.
			indicator.setOnPageChangeListener(this);

			// The guide runs when shouldGuide reports true, and it is marked right after its steps
			// are added, so under normal flow it appears once.
			if (GuideDialog.shouldGuide(GuideKind.ROB_MONEY)) {
				guideFrame.setVisibility(View.VISIBLE);
				GuideDialog guide = GuideDialog.createFor(getActivity());
				// Each step anchors to a view and carries an order number from 1 to 8, plus a
				// listener that gets the fragment and the guide. Steps 4 and 7 both use
				// qunChatView, and steps 5 and 8 both use qunShangView.
				guide.addGuideByOrder(eatMeView, 0,
						new SelectTabTwoListener(this, guide),
						"                            ", R.drawable.eatmeanim,
						1);
				guide.addGuideByOrder(shangView, 0,
						new SelectTabOneListener(this, guide),
						"                      ", R.drawable.shangguidanim, 2);

				guide.addGuideByOrder(messageSendView, 0,
						new ShowListDismissListener(this, guide),
						"                      ", R.drawable.messageanim, 3);

				guide.addGuideByOrder(qunChatView, 0,
						new ShowListDismissAltListener(this, guide),
						"                      ", R.drawable.qunchatduoxuananim, 4);

				guide.addGuideByOrder(qunShangView, 0,
						new ShowListHideGridListener(this, guide),
						"                      ", R.drawable.qunduoxuananim, 5);

				guide.addGuideByOrder(editButton, 0,
						new ShowListSwitchPageListener(this, guide),
						"                      ", R.drawable.duoxuananim, 6);

				guide.addGuideByOrder(qunChatView, 0,
						new DismissListener(this, guide),
						"                      ", R.drawable.qunliaoanim, 7);

				guide.addGuideByOrder(qunShangView, 0,
						new HideListDismissListener(this, guide),
						"                      ", R.drawable.qundashanganim, 8);

				// The guide is marked as shown as soon as its steps are queued, before the user
				// goes through them.
				GuideDialog.markGuided(GuideKind.ROB_MONEY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	@OnClick({ R.id.btn_edit, R.id.btn_selecteditedit, R.id.tv_canl })
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_edit:
			editButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			selectEditButton.setVisibility(View.GONE);
			// Enters edit mode, which shows only the cancel button and broadcasts Edit=true.
			broadcastSelection(0);
			break;
		case R.id.btn_selecteditedit:
			broadcastSelection(1);
			break;
		case R.id.tv_canl:
			// The cancel intent goes out before the buttons are restored to the non-edit state.
			sendCancelBroadcast();
			editButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			selectEditButton.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	@ViewInject(R.id.btn_selecteditedit)
	TextView selectEditButton;

	private void sendCancelBroadcast() {

		Intent intent = new Intent();
		intent.setAction("CANCAL");
		intent.putExtra("cancal", true);
		intent.putExtra("Edit", false);
		// The intent uses action "CANCAL" with cancal=true and Edit=false, so receivers can leave
		// both edit and select-all mode.
		getActivity().sendBroadcast(intent);
	}

	/**
	 * An actionKind of 1 adds SelectAll=true and 0 adds Edit=true. Any other value still sends
	 * "SELECTAll" but with no extras.
	 */
	void broadcastSelection(int actionKind) {

		Intent intent = new Intent();
		intent.setAction("SELECTAll");
		if (actionKind == 1) {
			intent.putExtra("SelectAll", true); // 选择所有
		} else if (actionKind == 0) {
			intent.putExtra("Edit", true); // 编辑
		}
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

    @Override
    public void onPageSelected(int arg0) {
        // Changing pages always drops edit mode, both in the buttons and through a cancel
        // broadcast. The edit button is then shown only on page 1, which is the second entry in
        // `fragments`.
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        selectEditButton.setVisibility(View.GONE);
        sendCancelBroadcast();
        if (arg0 == 1) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * setup callback to be used by parent activity
	 */
	public void setActivityCallback(BaiduLocationHelper activityCallback) {
		this.activityCallback = activityCallback;
	}

	@Override
	public void onStop() {
		super.onStop();
		PageTracker.onPageEnd("桌友fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("桌友fragment");
	}

}
