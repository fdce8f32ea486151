/*
 * Shows a paged list of posts that mention the user and opens the matching post when a row is
 * tapped. onCreate builds the list and adapter, then calls onRefresh to do the first load.
 * onRefresh and onLoadMore each cancel every queued request tagged with this activity, show a
 * progress dialog, and queue one request with listener objects bound to this activity. onDismiss
 * cancels the same tagged requests and stops both list indicators.
 */
package com.cyvirix.weibo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.RequestManager;
import com.cyvirix.weibo.adapter.MentionMeAdapter;
import com.cyvirix.weibo.bean.MentionMeItem;

import java.util.ArrayList;
import java.util.List;

public class MentionMeActivity extends BaseActivity implements DialogInterface.OnDismissListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {
	
	XListView mListView;
	MentionMeAdapter mAdapter;
	/**
	 * The adapter is built over this same list instance, and onLoadMore reads its last element to
	 * build the paging cursor.
	 */
	List<MentionMeItem> mMentionMeDatas;
	
	/**
	 * Sent as a string with every refresh and load-more request.
	 */
	private String pageSize = "10";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention_me);
		initView();
		onRefresh();
	}
	
	private void initView(){
		TopbarView topbar = (TopbarView) findViewById(R.id.mention_me_topbar);
		topbar.setTopbarTitle("提到我的", null);
		mListView = (XListView) findViewById(R.id.lv_mention_me_list);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mMentionMeDatas = new ArrayList<MentionMeItem>();
		mAdapter = new MentionMeAdapter(mMentionMeDatas, this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			int headerViewsCount = this.mListView.getHeaderViewsCount();
			// XListView counts header rows in position, so with one header a tap at position 1
			// maps to adapter item 0.
			position -= headerViewsCount;
			MentionMeItem mentionMeItem = (MentionMeItem) mAdapter.getItem(position);
			String msgStatus = mentionMeItem.getMsgStatus();
			// Status "0" shows a notice instead of opening the post, "1" opens the detail screen,
			// and any other status does nothing.
			if("0".equals(msgStatus)){
				String str = "这条动态已飘到火星，无法查看";
				showSimpleDialog(null, str);
			}else if("1".equals(msgStatus)){
				String replyType = mentionMeItem.getReplyType();
				String replyId = null;
				// Reply types 11, 15, 12 and 16 pass the reply id; 14 and any other type leave it
				// null, so the detail screen gets only the message id.
				if("11".equals(replyType) || "15".equals(replyType)){
					replyId = mentionMeItem.getReplyId();
				}else if("12".equals(replyType) || "16".equals(replyType)){
					replyId = mentionMeItem.getReplyId();
				}else if("14".equals(replyType)){
					replyId = null;
				}
				Intent intent = WeiboDetailActivity.getLaunchIntent(this, mentionMeItem.getMsgId(),replyId);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		showProgressDialog("", this);
		// Every request is tagged with this activity, so this drops any refresh or load-more still
		// in flight before a new one starts.
		RequestManager.getQueue().cancelAll(this);
		StringRequest request = JsonRequestFactory.createMentionMeRequest(pageSize, null,
				"n",
				new MentionMeSuccessListener(this),
				new MentionMeErrorListener(this));
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}
	
	@Override
	public void onLoadMore() {
		showProgressDialog("", this);
		RequestManager.getQueue().cancelAll(this);
		
		// The cursor is the reply id of the last loaded item; with an empty list it stays null,
		// the same as a refresh.
		String sinceId = null;
		if(mMentionMeDatas != null && mMentionMeDatas.size() > 0){
			sinceId = mMentionMeDatas.get(mMentionMeDatas.size() - 1).getReplyId();
		}
		
		StringRequest request = JsonRequestFactory.createMentionMeRequest(pageSize, sinceId,
				"p",
				new MentionMeMoreListener(this), new MentionMeMoreErrorListener(this));
		request.setTag(this);
		RequestManager.getQueue().add(request);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_MentionMeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_MentionMeActivity");
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before teardown keeps queued callbacks from reaching a destroyed activity.
		RequestManager.getQueue().cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs whether the load finished or was abandoned, so both the pull-to-refresh and
		// load-more indicators are always reset here.
		RequestManager.getQueue().cancelAll(this);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	
}
