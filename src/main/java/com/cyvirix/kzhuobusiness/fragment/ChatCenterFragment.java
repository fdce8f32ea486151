/*
 * Hosts a two-tab chat center where a radio group switches one shared container between a
 * chat-history fragment and a friends fragment, each created lazily. A menu button toggles the
 * main activity's side menu. initTabs wires the clicks, opens the chat list first and, when
 * GuideDialog allows, chains two tab guides. Changes to the hidden state are passed on to
 * whichever child fragment is showing.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.chat.activity.ChatAllHistoryFragment;
import com.cyvirix.kzhuobusiness.fragment.KzhuoFriendsFragment.FriendsPage;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;
import com.cyvirix.kzhuobusiness.shares.GuideDialog.GuideKind;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;

public class ChatCenterFragment extends BaseFragment implements View.OnClickListener{

	
	/**
	 * Both child fragments are created on first use and then reused, so each tab keeps its state
	 * between switches.
	 */
	private ChatAllHistoryFragment chatHistoryFragment; 
	private KzhuoFriendsFragment friendsFragment;
	private RadioGroup showFriendsList;
	private RadioButton friendsTabButton;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs before super because it needs getView() to find the tabs; it also shows the chat
		// list as the default tab.
		initTabs();
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View initView() {
		return View.inflate(getActivity(), R.layout.fragment_chatcenter, null);
	}
	private void initTabs() {
		showFriendsList = (RadioGroup) getView().findViewById(R.id.chatcenter_tabbtncontainer);
		getView().findViewById(R.id.chatcenter_friends).setOnClickListener(this);
		friendsTabButton = (RadioButton) getActivity().findViewById(R.id.chatcenter_friends);
		getView().findViewById(R.id.chatcenter_chatlist).setOnClickListener(this);
		getView().findViewById(R.id.opensm).setOnClickListener(this);
		showChatList();
		
		if(GuideDialog.shouldGuide(GuideKind.ROB_MONEY)){
			GuideDialog guideDialog = GuideDialog.createFor(getActivity());
			// The second guide, on the chat-list tab, is added only when this first guide on the
			// friends tab is dismissed, so the two appear in sequence.
			guideDialog.addGuide(friendsTabButton,0,new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					guideDialog.addGuide(ChatCenterFragment.this.getView().findViewById(R.id.chatcenter_chatlist),5,null,"                            ",R.drawable.eatmeanim, 1);
				}
			}, "                            ", R.drawable.eatmeanim, 1);
			
		}
		// Called outside the if, so the guide is marked on every pass, whether or not it was shown
		// this time.
		GuideDialog.markGuided(GuideKind.ROB_MONEY);
	}
	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.chatcenter_friends:
			showFriends();
			break;
		case R.id.chatcenter_chatlist:
			showChatList();
			break;
		case R.id.opensm:
			// The side menu is toggled only when the host is MainActivity; with any other host the
			// click does nothing.
			if(mActivity instanceof MainActivity){
				 ((MainActivity) mActivity).menu.toggle();
			}
			break;
		default:
			break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		try{
            // Only children that are not hidden get the notification, so a tab the switcher has
            // hidden is not told it became visible.
            if(chatHistoryFragment!=null && !chatHistoryFragment.isHidden()){
            	chatHistoryFragment.onHiddenChanged(hidden);
            }
            if(friendsFragment!=null && !friendsFragment.isHidden()){
            	friendsFragment.onHiddenChanged(hidden);
            }
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onHiddenChanged(hidden);
	}
	public void showChatList() {
		if(chatHistoryFragment==null){
			   chatHistoryFragment = new ChatAllHistoryFragment();
		}
		FragmentSwitcher.showFragment(getActivity(), R.id.chatcenter_container, chatHistoryFragment, false);
		// The null check covers calls that come before initTabs has found the radio group; once it
		// is found, checking the button keeps the tab highlight in step with the shown fragment.
		if(showFriendsList!=null){
		   showFriendsList.check(R.id.chatcenter_chatlist);
		}
	}
	final void showFriends() {
		if(friendsFragment==null){
			friendsFragment = new KzhuoFriendsFragment(FriendsPage.INFO);
		}
		FragmentSwitcher.showFragment(getActivity(), R.id.chatcenter_container,friendsFragment, false);
		if(showFriendsList!=null){
			showFriendsList.check(R.id.chatcenter_friends);
		}
	}
}
