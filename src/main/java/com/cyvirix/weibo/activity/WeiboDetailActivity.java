/*
 * Shows one post with its comment thread and lets the user comment, reply to a comment, reward or
 * tease the publisher, and report the post. A launch intent must carry a serialized WeiboBean
 * under "data", or onCreate finishes at once. initView builds the list with two header views and
 * the comment input bar, then initData binds the headers and issues the first page request through
 * getMsg. Pull-to-refresh, load-more, submit and reward each queue a Volley request tagged with
 * this activity and hand the reply to listener objects, so onDismiss can cancel them all together.
 * onItemClickData is the shared state that decides whether a submitted comment is a reply to a
 * comment or a new top-level comment.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kzhuobusiness.activities.ReportActivity;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.RequestManager;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.weibo.adapter.CommentAdapter;
import com.cyvirix.weibo.adapter.EmptyAdapter;
import com.cyvirix.weibo.bean.AtedUser;
import com.cyvirix.weibo.bean.CommentBean;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.util.WeiboTextUtils;
import com.cyvirix.weibo.view.EmojiPanel;
import com.cyvirix.weibo.view.WeiboEditText;
import com.cyvirix.weibo.view.WeiboHeadHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeiboDetailActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	XListView lv_weibo_detail;

	WeiboHeadHolder headViewHolder;

	/**
	 * Backs commentAdapter; onLoadMore reads its last element as the paging cursor, so it must
	 * stay in display order.
	 */
	List<CommentBean> commentList;

	CommentAdapter commentAdapter;

	EmptyAdapter emptyAdapter;

	WeiboBean weiboBean;

	LinearLayout layout_comment, layout_input_bar, layout_emoji_comment;

	TextView tv_comment_count, tv_dashang_count, tv_at_detail_canvas;

	WeiboEditText et_comment;

	/**
	 * Comment the user chose to reply to; null means the next submit posts a top-level comment,
	 * and commentMode resets it to null.
	 */
	CommentBean onItemClickData;

	/**
	 * replyId comes from the launch intent and selects the first page; onRefresh clears it.
	 * pageSize is sent as a string to the request factory.
	 */
	private String replyId, pageSize = "20";

	private ImageView iv_weibo_detail_beg, iv_add_attention;
	private View layout_comments_count;
	private TextView tv_weibo_detail_beg;
	private EmojiPanel emojiHolder;

	/**
	 * Used when only the message id is known; a non-empty replyId makes initData load the first
	 * page from that reply with direction "p" and isToday "1" instead of the newest page.
	 */
	public static Intent getLaunchIntent(Context context, String msgId, String replyId) {
		Intent livIntent = new Intent(context, WeiboDetailActivity.class);
		WeiboBean data = new WeiboBean();
		data.setMsgId(msgId);
		livIntent.putExtra("data", data);
		livIntent.putExtra("replyId", replyId);
		return livIntent;
	}

	/**
	 * When showKeyboard is true, onCreate opens the input bar and soft keyboard right after the
	 * views are bound.
	 */
	public static Intent getLaunchIntent(Context context, WeiboBean data, boolean showKeyboard) {
		Intent livIntent = new Intent(context, WeiboDetailActivity.class);
		livIntent.putExtra("data", data);
		livIntent.putExtra("showKeyboard", showKeyboard);
		return livIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_detail);

		weiboBean = (WeiboBean) getIntent().getSerializableExtra("data");
		replyId = getIntent().getStringExtra("replyId");
		boolean showKeyboard = getIntent().getBooleanExtra("showKeyboard", false);

		// Every later method dereferences weiboBean, so the activity closes rather than run
		// without it.
		if (weiboBean == null) {
			finish();
		} else {
			initView();
			initData();
			// commentMode runs after initView because it touches the input views that initView
			// looks up.
			if (showKeyboard) {
				commentMode();
			}
		}
	}

	private void initView() {
		TopbarView topbar = (TopbarView) findViewById(R.id.weibo_detail_topbar);
		topbar.setTopbarTitle("广播详情", null);

		findViewById(R.id.layout_weibo_comment).setOnClickListener(this);
		findViewById(R.id.layout_weibo_dashang).setOnClickListener(this);
		tv_weibo_detail_beg = (TextView) findViewById(R.id.tv_weibo_detail_beg);
		iv_weibo_detail_beg = (ImageView) findViewById(R.id.iv_weibo_detail_beg);

		lv_weibo_detail = (XListView) findViewById(R.id.lv_weibo_detail);
		lv_weibo_detail.setPullRefreshEnable(true);
		lv_weibo_detail.setPullLoadEnable(true);
		lv_weibo_detail.setXListViewListener(this);

		// Header order matters: the post header is added first and the counts header second, and
		// onItemClick subtracts getHeaderViewsCount from the clicked position.
		headViewHolder = new WeiboHeadHolder(this);
		headViewHolder.setOnClickListener(this);
		View headView = headViewHolder.getView();
		iv_add_attention = (ImageView) headView.findViewById(R.id.iv_add_attention);

		lv_weibo_detail.addHeaderView(headView);

		layout_comments_count = View.inflate(this, R.layout.item_weibo_detail_head2, null);
		tv_comment_count = (TextView) layout_comments_count.findViewById(R.id.tv_comment_count);
		tv_dashang_count = (TextView) layout_comments_count.findViewById(R.id.tv_dashang_count);
		lv_weibo_detail.addHeaderView(layout_comments_count);

		// commentAdapter is created here but not attached; initData attaches an EmptyAdapter while
		// the list has no items.
		commentList = new ArrayList<CommentBean>();
		commentAdapter = new CommentAdapter(this, commentList);
		lv_weibo_detail.setOnItemClickListener(this);
		lv_weibo_detail.setOnItemLongClickListener(new ItemLongClickListener(this));
		// Registering the list makes showContextMenu, triggered from iv_add_attention clicks, open
		// the menu built in onCreateContextMenu.
		registerForContextMenu(lv_weibo_detail);

		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		layout_input_bar = (LinearLayout) findViewById(R.id.layout_input_bar);
		findViewById(R.id.iv_emoji_btn_comment).setOnClickListener(this);
		findViewById(R.id.tv_comment_submit).setOnClickListener(this);
		tv_at_detail_canvas = (TextView) findViewById(R.id.tv_at_detail_canvas);
		et_comment = (WeiboEditText) findViewById(R.id.et_comment);
		et_comment.setMode(WeiboEditText.Mode.MODE_AT);
		et_comment.setOnAtListener(new AtListener(this));
		et_comment.setCanvasTextView(tv_at_detail_canvas);

		layout_emoji_comment = (LinearLayout) findViewById(R.id.layout_emoji_comment);
		emojiHolder = new EmojiPanel();
		emojiHolder.setEditText(et_comment);
		layout_emoji_comment.addView(emojiHolder.createView(this));
		et_comment.setOnTouchListener(new EditTouchListener2(this));
	}

	@Override
	public void onClick(View v) {
		// Any exception inside a click branch is printed and swallowed, so a failing branch leaves
		// the screen as it was.
		try {
			switch (v.getId()) {
			case R.id.tv_comment_submit:
				if (TaskUtils.checkLogin((Context) this)) {
					TaskUtils.hideKeyboard(this);
					layout_emoji_comment.setVisibility(View.GONE);

					Editable eb = et_comment.getEditableText();
					List<AtedUser> list = et_comment.getAtedList();
					// Length is counted together with the @-mentioned users; only 1 to 50 passes,
					// so 0 and 51 both stop with a toast and nothing is sent.
					int commentLength = WeiboTextUtils.countChars(eb, list);
					if (commentLength <= 0) {
						ToastUtils.showToast("说点什么再发吧");
					} else if (commentLength > 50) {
						ToastUtils.showToast("字数太多了，浓缩才是精华");
					} else {
						String msgId = weiboBean.getMsgId();
						// When a comment was chosen, its reply id and reply user id go to reply()
						// as the target; otherwise both are null and the comment attaches to the
						// post.
						if (null != onItemClickData) {
							String targetUserId = onItemClickData.getReplyId();
							String targetUserName = onItemClickData.getReplyUserId();
							reply(msgId, eb.toString(), targetUserId, targetUserName, list);
						} else {
							reply(msgId, eb.toString(), null, null, list);
						}
					}
				}
				break;
			case R.id.layout_weibo_comment:
				commentMode();
				break;
			case R.id.layout_weibo_dashang:
				if (TaskUtils.checkLogin((Context) this)) {
					// Publisher type "0" gets a reward request, "1" only a toast, "2" a random
					// teasing line; any other value does nothing.
					String publisherType = weiboBean.getPublisherType();
					if ("0".equals(publisherType)) {
						dashang(weiboBean.getUserId(), weiboBean.getMsgId(), false);
					} else if ("1".equals(publisherType)) {
						ToastUtils.showToast("TA太小气了不肯打赏你");
					} else if ("2".equals(publisherType)) {
						try {
							String[] strArray = getResources().getStringArray(R.array.str_weibo_tiaoxi);
							if (strArray != null) {
								// nextInt(length) picks an index from 0 to length-1; an empty
								// array makes nextInt throw, and the catch shows the fixed
								// fallback line.
								ToastUtils.showToast(strArray[new Random().nextInt(strArray.length)]);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast("别戳我，好痒，人家很娇羞滴~");
						}
					}
				}
				break;
			case R.id.iv_emoji_btn_comment:
				// Toggles the emoji panel; the keyboard is hidden before the panel is shown so the
				// two don't overlap.
				if (layout_emoji_comment.getVisibility() == View.VISIBLE) {
					layout_emoji_comment.setVisibility(View.GONE);
				} else {
					TaskUtils.hideKeyboard(this);
					layout_emoji_comment.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_add_attention:
				lv_weibo_detail.showContextMenu();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void commentMode() {
		// Clearing the reply target here makes the bottom comment button always start a top-level
		// comment, even after an item was clicked.
		onItemClickData = null;
		layout_comment.setVisibility(View.GONE);
		layout_input_bar.setVisibility(View.VISIBLE);
		et_comment.requestFocus();
		TaskUtils.showSoftKeyboard(this, et_comment);
		et_comment.setHint("在此输入评论内容 ");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
			// The report item (id 1) is added only for publisher types "0" and "1" and only when
			// the post isn't the current user's; type "2" gets no item. A null publisher user id
			// throws, is caught, and leaves the menu empty.
			String publisherType = weiboBean.getPublisherType();
			if ("0".equals(publisherType)) {
				String userId = UserSession.getUserId();
				if (!weiboBean.getUserId().equals(userId)) {
					menu.add(Menu.NONE, 1, Menu.NONE, "举报");
				}
			} else if ("1".equals(publisherType)) {
				String userId = UserSession.getUserId();
				if (!weiboBean.getUserId().equals(userId)) {
					menu.add(Menu.NONE, 1, Menu.NONE, "举报");
				}
			} else if ("2".equals(publisherType)) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			// Item id 1 is the report entry added above; it opens ReportActivity with the post's
			// user id, message id and the value "1", after a login check.
			case 1:
				if (TaskUtils.checkLogin((Context) this)) {
					startActivity(ReportActivity.getLanuchIntent(this, weiboBean.getUserId(), weiboBean.getMsgId(), "1"));
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open input bar and emoji panel and restores the comment button;
		// only a second press leaves the activity.
		if (layout_input_bar.getVisibility() == View.VISIBLE) {
			layout_input_bar.setVisibility(View.GONE);
			layout_emoji_comment.setVisibility(View.GONE);
			layout_comment.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions count the two header views, so clicking position 2 selects adapter item 0;
			// clicks on the headers are ignored.
			int headercount = lv_weibo_detail.getHeaderViewsCount();
			if (position >= headercount) {
				CommentBean item = (CommentBean) commentAdapter.getItem(position - headercount);
				String userId = UserSession.getUserId();
				// A comment whose reply user id equals the session user can't be chosen as a reply
				// target.
				if (item.getReplyUserId().equals(userId)) {
					ToastUtils.showToast("你不能回复自己的评论哦");
				} else {
					onItemClickData = item;
					layout_comment.setVisibility(View.GONE);
					layout_input_bar.setVisibility(View.VISIBLE);
					// The text is cleared so a draft typed for another target isn't sent as this
					// reply.
					et_comment.setHint("回复 " + item.getReplyUserName());
					et_comment.setText("");
					et_comment.requestFocus();
					TaskUtils.showSoftKeyboard(this, et_comment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results with request code 240 and RESULT_OK are read; their "selectedData" list is
		// added to the input's mentioned users.
		if (resultCode == RESULT_OK && requestCode == 240) {
			try {
				@SuppressWarnings({ "rawtypes", "unchecked" })
				ArrayList atedFromUsers = (ArrayList) intent.getSerializableExtra("selectedData");
				et_comment.addAtDatasWithUserId(atedFromUsers);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_WeiboDetailActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_WeiboDetailActivity");
	}

	/**
	 * Refresh drops any starting reply id and reloads the newest page with loading type 1,
	 * direction "n" and isToday "0".
	 */
	@Override
	public void onRefresh() {
		replyId = null;
		getMsg(1, weiboBean.getMsgId(), null, pageSize, "n", "0");
	}

	@Override
	public void onLoadMore() {
		String rid = null;
		// The last loaded comment's reply id is the cursor for the next page in direction "p";
		// with an empty list the cursor is null.
		int count = commentList.size();
		if (count > 0) {
			rid = commentList.get(count - 1).getReplyId();
		}
		getMsg(2, weiboBean.getMsgId(), rid, pageSize, "p", "0");
	}

	private void initData() {
		headViewHolder.bindData(weiboBean);

		tv_comment_count.setText("评论" + weiboBean.getReplyCount());
		if ("1".equals(weiboBean.getPublisherType())) {
			tv_dashang_count.setText("被求赏" + weiboBean.getBeggedRewardCount() + "次");
		} else {
			tv_dashang_count.setText("获得" + weiboBean.getRewardedCount() + "次打赏");
		}

		String publisherType = weiboBean.getPublisherType();
		if ("0".equals(publisherType)) {
			tv_weibo_detail_beg.setText("打赏");
			iv_weibo_detail_beg.setImageResource(R.drawable.ic_weibo_dashang);
			tv_dashang_count.setVisibility(View.VISIBLE);
		} else if ("1".equals(publisherType)) {
			tv_weibo_detail_beg.setText("求赏");
			iv_weibo_detail_beg.setImageResource(R.drawable.ic_weibo_beg_dashang);
			tv_dashang_count.setVisibility(View.VISIBLE);
		}
		if ("2".equals(publisherType)) {
			tv_weibo_detail_beg.setText("调戏");
			iv_weibo_detail_beg.setImageResource(R.drawable.ic_weibo_tiaoxi);
			tv_dashang_count.setVisibility(View.GONE);
		}

		// While no comments are loaded, an EmptyAdapter fills the list below the headers.
		if (commentList.size() == 0) {
			emptyAdapter = new EmptyAdapter(this);
			lv_weibo_detail.setAdapter(emptyAdapter);
		}

		// An empty replyId loads from the newest comment; otherwise loading starts at that reply
		// with isToday "1".
		if (TextUtils.isEmpty(replyId)) {
			getMsg(1, weiboBean.getMsgId(), null, pageSize, "n", "0");
		} else {
			getMsg(1, weiboBean.getMsgId(), replyId, pageSize, "p", "1");
		}
	}

	/**
	 * xloadingtype (1 for first page or refresh, 2 for load-more) and lastId go to the success
	 * listener. The progress dialog gets this activity, which is its dismiss listener.
	 */
	private void getMsg(final int xloadingtype, String msgId, String lastId, String size, String dir, String isToday) {
		showProgressDialog("", this);
		Listener<String> listener = new MsgSuccessListener(this, xloadingtype, lastId);
		Response.ErrorListener errorListener = new MsgErrorListener(this);
		StringRequest request = JsonRequestFactory.getWeiboReplies(msgId, lastId, size, dir, isToday, "1", listener, errorListener);
		// The tag lets onDismiss cancel this request together with any other request this activity
		// queued.
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}

	private void reply(String msgId, String content, String replyId, String replyUserId, List<AtedUser> atedList) {
		String atedFromToUserIds = null;
		// Mentioned users are sent as a JSON array; with none the field stays null rather than an
		// empty array.
		if (atedList != null && atedList.size() > 0) {
			Gson gson = new Gson();
			atedFromToUserIds = gson.toJson(atedList);
		}
		showProgressDialog("", this);
		Listener<String> listener = new ReplySuccessListener(this);
		Response.ErrorListener errorListener = new ReplyErrorListener(this);
		StringRequest request = JsonRequestFactory.replyWeibo(msgId, content, replyId, replyUserId, atedFromToUserIds, listener, errorListener);
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 当Dialog消失的时候，取消请求
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissing the progress dialog aborts every request tagged with this activity and stops
		// both XListView spinners, whether or not a load was running.
		RequestManager.getQueue().cancelAll(this);
		lv_weibo_detail.stopLoadMore();
		lv_weibo_detail.stopRefresh();
	}

	/**
	 * Queues a reward request for the target user and message; myz passes through to the request
	 * factory unchanged, and the second target argument is always null here.
	 */
	final void dashang(String targetUserId, String msgId, boolean myz) {
		showProgressDialog("", null);
		Listener<String> listener = new DashangSuccessListener(this, targetUserId, msgId);
		Response.ErrorListener errorListener = new DashangErrorListener(this);

		StringRequest request = JsonRequestFactory.rewardWeibo(targetUserId, null, msgId, myz, listener, errorListener);
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}

	/**
	 * 发送一个打赏类型的聊天消息给对方
	 * 
	 * @param receiptId
	 *            接收方
	 * @param attribute
	 *            消息文本，为空时不发送
	 */
	final void sendRewardMsg(String receiptId, String attribute) {
		if (!TextUtils.isEmpty(attribute)) {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(attribute);
			// The msg_type attribute carries the reward message type as an int; the text body is
			// the message content.
			message.setAttribute("msg_type", ChatConstants.MessageType.MSGTYPE_DASHANG.toInt());
			message.addBody(txtBody);
			message.setReceipt(receiptId);
			try {
				// Sent with no callback; any exception thrown here is printed and the message is
				// dropped.
				EMChatManager.getInstance().sendMessage(message, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
