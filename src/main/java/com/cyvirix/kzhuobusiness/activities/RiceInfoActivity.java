/*
 * Shows one rice post's detail screen. A header holds the post's data above a paged comment list,
 * and a bottom bar switches between a visitor bar, an owner bar and a comment input. Launch goes
 * through one of two intent builders; onCreate resolves the id and ownership, injects views, then
 * starts a background load keyed by the id. Clicks and list taps feed into refreshBottombar and
 * into helper tasks, each kept in a field so a new run cancels the earlier one of its kind, and
 * onDestroy or a dialog dismissal cancels all four. Comments use two adapters, all and sys,
 * swapped on the same list.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.BegPost;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.ExchangeSuccessDialog;
import com.cyvirix.kzhuobusiness.views.RiceCommentView;
import com.cyvirix.kzhuobusiness.views.RiceInfoHeadView;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RiceInfoActivity extends BaseActivity
        implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Builds an intent from an id alone; the ownership flag given here is used as is, because no
     * post extra is present to override it in onCreate.
     */
    public static Intent getLaunchIntent(final Context context, String riceId, boolean isMine) {
        Intent intent = new Intent(context, RiceInfoActivity.class);
        intent.putExtra("riceId", riceId);
        intent.putExtra("isMine", isMine);
        return intent;
    }

    /**
     * Returns null when either the post or the context is null, so callers must check before
     * starting the activity. The post travels as a Serializable extra and supplies both the id and
     * the ownership in onCreate.
     */
    public static Intent getLaunchIntent(final Context context, BegPost beg) {
        Intent intent = null;
        if (beg != null && context != null) {
            intent = new Intent(context, RiceInfoActivity.class);
            intent.putExtra("riceListData", beg);
        }
        return intent;
    }

    @ViewInject(R.id.btn_back)
    private Button btn_back;

    @ViewInject(R.id.tv_title_bar_title)
    private TextView title_Text;

    /**
     * Post passed in by the second launch builder; null when the activity was launched by id.
     */
    private BegPost tempRiceData;

    @ViewInject(R.id.riceinfo_bottombar_mine)
    private LinearLayout bottombar_mine;

    @ViewInject(R.id.riceinfo_bottombar_friend)
    private LinearLayout bottombar_friend;

    @ViewInject(R.id.riceinfo_inputcontainer)
    LinearLayout bottombar_input;

    @ViewInject(R.id.riceinfo_dashang)
    private TextView dashangBtn;

    @ViewInject(R.id.riceinfo_colserice)
    private TextView closeRiceBtn;

    @ViewInject(R.id.riceinfo_gobeg)
    private TextView begBtn;

    @ViewInject(R.id.riceinfo_fribottomdivider)
    private View dividerFri;

    @ViewInject(R.id.riceinfo_inputcomment)
    private EditText commentInput;

    @ViewInject(R.id.riceinfo_listview)
    XListView mListView;

    /**
     * List header holding the post details; inflated in initView and added to the list before any
     * adapter is set.
     */
    RiceInfoHeadView riceHeadView;

    String riceId;

    boolean isMine;

    private ExchangeSuccessDialog exChangeSuccessDialog;

    /**
     * Comment being replied to; null means a top-level comment. A list tap sets it, the comment
     * buttons clear it, and sendComment receives it.
     */
    private ForumReply replyFriendData;

    /**
     * Each of the four task fields keeps its task so it can be cancelled before a replacement
     * starts, and again in onDestroy and onDismiss.
     */
    private AsyncTask<String, Integer, ServerReturn<ForumReply>> commentTask;

    private AsyncTask<String, ServerReturn<JSONObject>, ServerReturn<JSONObject>> loadingInfoTask;

    /**
     * Shared by reward, exchange and close, so starting any one of them cancels whichever of them
     * was running.
     */
    private AsyncTask<String, Integer, ServerReturn<JSONObject>> normalTask;

    private AsyncTask<String, Integer, ServerReturn<List<ForumReply>>> loadingMoreComment;

    /**
     * Header data built from tempRiceData in initView when a post was passed, otherwise null here;
     * while null, refreshBottombar treats the status as 1 and the chat button does nothing.
     */
    RiceInfoHeadView.RiceInfo mRiceInfoBean;

    /**
     * Message code cleared from mHandler whenever a comment row is tapped.
     */
    final private int HANDLER_REFRESHMODE = 0xff01;

    Handler mHandler;

    CommentAdapter allCommentAdapter;

    CommentAdapter sysCommentAdapter;

    /**
     * Page counters for the two comment lists; both start at the first page.
     */
    int allCommentPageNo = 1;

    int sysCommentPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_riceinfo);
        try {
            riceId = getIntent().getStringExtra("riceId");
            isMine = getIntent().getBooleanExtra("isMine", false);
            tempRiceData = (BegPost) getIntent().getSerializableExtra("riceListData");
            if (tempRiceData != null) {
                // A passed post overrides both riceId and isMine. Example: isMyself 0 but userId
                // equal to the stored user id still gives isMine true.
                isMine = tempRiceData.isMyself == 1 ? true : false;
                if (!TextUtils.isEmpty(tempRiceData.userId))
                    isMine = isMine || tempRiceData.userId.equals(UserPrefs.getUserId());
                riceId = tempRiceData.gameId;
            }
            // With neither an id nor a post there is nothing to show; finish() only schedules the
            // close, so the setup below still runs.
            if (TextUtils.isEmpty(riceId) && tempRiceData == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView injects the views and builds mRiceInfoBean before the load task for riceId is
        // started.
        initHandler();
        initView();
        initRiceInfo(riceId);
        super.onCreate(savedInstanceState);
        PageTracker.onPageStart("page_RiceinfoActivity");

    }

    @Override
    protected void onDestroy() {
        // Passes every task field to CommonUtils.cancelTasks with true, the same set used in
        // onDismiss.
        CommonUtils.cancelTasks(true, loadingInfoTask, loadingMoreComment, commentTask, normalTask);
        PageTracker.onPageEnd("page_RiceinfoActivity");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing a dialog that reports to this activity stops the same four tasks as
        // onDestroy.
        CommonUtils.cancelTasks(true, loadingInfoTask, loadingMoreComment, commentTask, normalTask);
    }

    private void initHandler() {
        mHandler = new RiceInfoHandler(this);
    }

    private void initView() {
        // Must run first: fields marked with ViewInject stay null until this call fills them.
        ViewUtils.inject(this);
        title_Text.setText("详情");
        btn_back.setOnClickListener(this);
        findViewById(R.id.riceinfo_comment).setOnClickListener(this);
        findViewById(R.id.riceinfo_chat).setOnClickListener(this);
        findViewById(R.id.riceinfo_dashang).setOnClickListener(this);
        findViewById(R.id.riceinfo_colserice).setOnClickListener(this);
        findViewById(R.id.riceinfo_sendcomment).setOnClickListener(this);
        findViewById(R.id.riceinfo_mycomment).setOnClickListener(this);
        findViewById(R.id.riceinfo_gobeg).setOnClickListener(this);

        riceHeadView = (RiceInfoHeadView) View.inflate(this, R.layout.layout_ricedetail, null);
        riceHeadView.setRiceHeadClickListener(this);
        // Copies each field of the passed post into a RiceInfo so the header shows the details
        // straight from the passed data.
        if (tempRiceData != null) {
            mRiceInfoBean = new RiceInfoHeadView.RiceInfo();
            mRiceInfoBean.beg_msg = tempRiceData.begMsg;
            mRiceInfoBean.current_amt = tempRiceData.currentAmt;
            mRiceInfoBean.expire_time = tempRiceData.expireTime;
            mRiceInfoBean.beg_explain = tempRiceData.begExplain;
            mRiceInfoBean.game_id = tempRiceData.gameId;
            mRiceInfoBean.gender = tempRiceData.gender;
            mRiceInfoBean.icon = tempRiceData.icon;
            mRiceInfoBean.min_amt = tempRiceData.minAmt;
            mRiceInfoBean.max_amt = tempRiceData.maxAmt;
            mRiceInfoBean.name = tempRiceData.name;
            mRiceInfoBean.provider_id = tempRiceData.providerId;
            mRiceInfoBean.provider_name = tempRiceData.providerName;
            mRiceInfoBean.status = tempRiceData.status;
            mRiceInfoBean.user_id = tempRiceData.userId;
            riceHeadView.setRiceInfo(mRiceInfoBean);
        }
        // The bar is chosen after mRiceInfoBean is set, because its status decides which action
        // buttons appear.
        setIsMineMode(isMine);
        // Rows below getHeaderViewsCount are this header, which onItemClick skips.
        mListView.addHeaderView(riceHeadView);
        allCommentAdapter = new CommentAdapter(null);
        mListView.setAdapter(allCommentAdapter);
        mListView.setOnItemClickListener(this);
        // Only load-more is enabled; CommentLoadListener receives the list's load callbacks.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new CommentLoadListener(this));

        // Touches on the list are fed through a GestureDetector built on RiceInfoGestureListener.
        RiceInfoGestureListener gestureListener = new RiceInfoGestureListener(this);
        GestureDetector gestureDetector = new GestureDetector(this, gestureListener);
        mListView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps ownership to bottom-bar mode 1 for the owner and 0 for a visitor, with no hint.
     */
    final void setIsMineMode(boolean isInMine) {
        if (isInMine) {
            refreshBottombar(1, null);
        } else {
            refreshBottombar(0, null);
        }
    }

    private void initRiceInfo(String riceId) {
        // A still-running load is cancelled before the field is replaced, so only the latest
        // request stays running.
        if (loadingInfoTask != null && loadingInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadingInfoTask.cancel(true);
        }
        loadingInfoTask = new RiceInfoRefreshTask(this, riceId);
        loadingInfoTask.execute("");
    }

    /**
     * isSys picks the sys list over the all list and refresh is handed to CommentLoadTask; it
     * follows the same cancel-then-replace rule as initRiceInfo.
     */
    final void loadComment(boolean isSys, boolean refresh) {
        if (loadingMoreComment != null && loadingMoreComment.getStatus() == AsyncTask.Status.RUNNING) {
            loadingMoreComment.cancel(true);
        }
        loadingMoreComment = new CommentLoadTask(this, refresh, isSys);
        loadingMoreComment.execute("");
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.riceinfo_comment:
                case R.id.riceinfo_mycomment:
                    // Opens the input for a top-level comment, so any earlier reply target is
                    // dropped.
                    if (checkLogin()) {
                        refreshBottombar(2, null);
                        replyFriendData = null;
                    }
                    break;
                case R.id.riceinfo_chat:
                    if (!checkLogin())
                        return;
                    // Chat needs the header's hx_user_id; with no header data or an empty id the
                    // tap does nothing.
                    if (mRiceInfoBean != null && !TextUtils.isEmpty(mRiceInfoBean.hx_user_id)) {
                        startActivity(ChatActivity.getLaunchIntent(this, mRiceInfoBean.hx_user_id));
                    }
                    break;
                case R.id.riceinfo_dashang:
                    if (!checkLogin())
                        return;
                    startReward();
                    break;
                case R.id.riceinfo_colserice:
                    if (!checkLogin())
                        return;

                    break;
                case R.id.riceinfo_gobeg:
                    if (!checkLogin())
                        return;

                    break;
                case R.id.riceinfo_sendcomment:
                    if (!checkLogin())
                        return;
                    String replycontent = commentInput.getText().toString();
                    // Empty input shows a toast and sends nothing; otherwise the text goes out as
                    // a reply to replyFriendData, or as a top-level comment when that is null.
                    if (TextUtils.isEmpty(replycontent)) {
                        Toast.makeText(this, "请输入评论内容", 0).show();
                        return;
                    }
                    sendComment(replyFriendData, replycontent);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.ricedetail_kaichi:

                    if (!checkLogin()) {
                        return;
                    }
                    exchangeRice();
                    break;

                case R.id.ricedetail_allcomment:
                    // Tapping the tab already shown reloads it from the start; otherwise the
                    // existing adapter is swapped back in with its earlier rows.
                    if (mListView.getWrappedAdapter() == allCommentAdapter) {
                        loadComment(false, true);
                    } else {
                        mListView.setAdapter(allCommentAdapter);
                    }

                    break;

                case R.id.ricedetail_syscomment:
                    if (mListView.getWrappedAdapter() == sysCommentAdapter) {
                        loadComment(true, true);
                    } else {
                        // The sys adapter is created on first use; when it has no rows the list
                        // starts a load-more to fetch them, otherwise its earlier rows are shown
                        // as they are.
                        if (sysCommentAdapter == null || (sysCommentAdapter.getCount() < 1)) {
                            if (sysCommentAdapter == null)
                                sysCommentAdapter = new CommentAdapter(null);
                            mListView.setAdapter(sysCommentAdapter);
                            mListView.startLoadMore();
                        } else {
                            mListView.setAdapter(sysCommentAdapter);
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        try {
            getString(R.string.sharecontent_rice);
            // Builds share parameters; gameId is added only when header data exists, and the sign
            // is computed over the map before the sign key itself is put in.
            Map<String, String> params = new HashMap<String, String>();
            params.put("callType", "android");
            params.put("uuid", AppConfig.userAvatarUrl);
            params.put("userId", UserPrefs.getUserId());
            params.put("v", "1.0");
            if (mRiceInfoBean != null) {
                params.put("gameId", mRiceInfoBean.game_id);
            }
            params.put("sign", CommonUtils.getSign(params, PrefsStore.getUserSig()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mode 0: visitor bar, 1: owner bar, 2: comment input
    final void refreshBottombar(int mode, String commentHint) {
        // Status defaults to 1 when no header data exists, so the action buttons then show.
        // Example: mode 1 with status 2 hides the close button, the divider and the beg button.
        int status = 1;
        if (mRiceInfoBean != null) {
            status = mRiceInfoBean.status;
        }
        switch (mode) {
            case 0:
                bottombar_friend.setVisibility(View.VISIBLE);
                bottombar_mine.setVisibility(View.GONE);
                bottombar_input.setVisibility(View.GONE);
                // Leaving input mode hides the keyboard.
                CommonUtils.hideKeyboard(RiceInfoActivity.this);
                if (status == 1) {
                    dashangBtn.setVisibility(View.VISIBLE);
                } else {
                    dashangBtn.setVisibility(View.GONE);
                }
                break;
            case 1:
                bottombar_friend.setVisibility(View.GONE);
                bottombar_mine.setVisibility(View.VISIBLE);
                bottombar_input.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(RiceInfoActivity.this);
                if (status == 1) {
                    closeRiceBtn.setVisibility(View.VISIBLE);
                    dividerFri.setVisibility(View.VISIBLE);
                    begBtn.setVisibility(View.VISIBLE);
                } else {
                    closeRiceBtn.setVisibility(View.GONE);
                    dividerFri.setVisibility(View.GONE);
                    begBtn.setVisibility(View.GONE);
                }

                break;

            case 2:
                bottombar_friend.setVisibility(View.GONE);
                bottombar_mine.setVisibility(View.GONE);
                bottombar_input.setVisibility(View.VISIBLE);
                // Entering input mode clears old text and uses the default hint when none is
                // given; focus is requested before the keyboard is shown so that it targets this
                // field.
                commentInput.setText("");
                if (TextUtils.isEmpty(commentHint))
                    commentInput.setHint("输入评论");
                else
                    commentInput.setHint(commentHint);
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                CommonUtils.showKeyboard(RiceInfoActivity.this, commentInput);
                break;

            default:
                break;
        }
    }

    private void sendComment(ForumReply replyTo, String content) {
        CommonUtils.cancelTasks(true, commentTask);
        commentTask = new CommentPostTask(this, replyTo, content);
        commentTask.execute("");

    }

    private void startReward() {
        CommonUtils.cancelTasks(true, normalTask);
        normalTask = new RiceRewardTask(this);
        normalTask.execute("");
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // Header rows carry no comment, so taps on them are ignored.
            if (position < mListView.getHeaderViewsCount())
                return;

            mHandler.removeMessages(HANDLER_REFRESHMODE);

            // getItemAtPosition counts header rows too, so position maps straight to the item. A
            // tap on one's own comment gives a toast instead of a reply.
            ForumReply commentData = (ForumReply) parent.getItemAtPosition(position);
            if (commentData.user_id.equals(PrefsStore.getUserId())) {
                Toast.makeText(this, "不可以回复自己哟~", 0).show();
            } else {
                String hint;
                if (commentData == null) {
                    hint = null;
                } else {
                    // The hint is 回复 followed by two spaces, the commenter's name and a colon; the
                    // tapped comment becomes the target of the next send.
                    hint = "回复  " + commentData.name + ":";
                }
                refreshBottombar(2, hint);
                replyFriendData = commentData;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private boolean checkLogin() {
        return true;
    }

    private void exchangeRice() {
        // Runs through the shared normalTask slot, replacing any reward or close task.
        CommonUtils.cancelTasks(true, normalTask);
        normalTask = new RiceNoopTask(this);
        normalTask.execute("");
    }

    private void closeRice() {
        // Uses the same normalTask slot as reward and exchange.
        CommonUtils.cancelTasks(true, normalTask);
        normalTask = new RiceInfoLoadTask(this);
        normalTask.execute("");
    }

    /**
     * Backs one comment list; comments may stay null until the first add, and every read treats
     * null as empty.
     */
    class CommentAdapter extends BaseAdapter {

        private List<ForumReply> comments;

        // comments inserted locally, removable via removeAddedComments()
        private List<ForumReply> addedComments;

        public CommentAdapter(List<ForumReply> comments) {
            this.comments = comments;
            this.addedComments = new ArrayList<ForumReply>();
        }

        public void setItems(List<ForumReply> comments) {
            this.comments = comments;
            notifyDataSetChanged();
        }

        /**
         * Returns false and leaves the list untouched for null or empty input; otherwise appends
         * in order, creating the list if needed, and redraws.
         */
        public boolean addItems(Collection<? extends ForumReply> commentCollections) {
            boolean added = false;
            if (commentCollections != null && commentCollections.size() >= 1) {
                if (this.comments == null)
                    this.comments = new ArrayList<ForumReply>();
                added = this.comments.addAll(commentCollections);
                notifyDataSetChanged();
            }
            return added;
        }

        /**
         * isAdded also records the item in addedComments for later removal. An index past the list
         * size throws inside the try; the exception is printed and nothing is redrawn.
         */
        public void addItem(ForumReply data, int index, boolean isAdded) {
            try {
                if (isAdded)
                    addedComments.add(data);
                if (this.comments == null) {
                    comments = new ArrayList<ForumReply>();
                }
                comments.add(index, data);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Empties the list without notifyDataSetChanged, leaving the redraw to the caller.
         */
        public void clear() {
            if (comments != null)
                comments.clear();
        }

        /**
         * Removes each locally added item from comments by equality; addedComments itself is kept,
         * and no redraw happens here.
         */
        public void removeAddedComments() {
            if (comments != null && addedComments.size() > 0) {
                comments.removeAll(addedComments);
            }
        }

        @Override
        public int getCount() {
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return comments != null ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RiceCommentView commentView;
            // Recycled rows are reused as RiceCommentView; new ones are inflated without a parent,
            // then bound to the comment at this position.
            if (convertView == null) {
                commentView = (RiceCommentView) View.inflate(RiceInfoActivity.this, R.layout.view_choufancomment,
                        null);
            } else {
                commentView = (RiceCommentView) convertView;
            }
            commentView.setCommentData((ForumReply) getItem(position));
            return commentView;
        }

    }

}
