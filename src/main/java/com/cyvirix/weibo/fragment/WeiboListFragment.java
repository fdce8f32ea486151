/*
 * The main feed screen: a pull-to-refresh, load-more list of posts with a scrolling danmu overlay,
 * a banner for mentions of the current user, a reward action on each post and a button to publish
 * a broadcast. It registers with the default EventBus when its view is created and unregisters in
 * onDestroy, and on the main thread it handles reward updates, refresh requests, mention updates
 * and danmu data. Every network request is tagged with the fragment itself, so cancelling the
 * progress dialog cancels all of them together. Responses go to listener objects that hold this
 * fragment, and showEmptyView swaps in an empty adapter and reveals a header placeholder.
 */
package com.cyvirix.weibo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.group.event.SubShowDataEvent;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.ReportActivity;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants;
import com.cyvirix.kzhuobusiness.fragment.BaseFragment;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.RequestManager;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.weibo.adapter.EmptyAdapter;
import com.cyvirix.weibo.adapter.WeiboListAdapter;
import com.cyvirix.weibo.activity.MentionMeActivity;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.model.event.ListRefreshEvent;
import com.cyvirix.weibo.model.event.MentionUpdateEvent;
import com.cyvirix.weibo.model.event.RewardUpdateEvent;
import com.cyvirix.weibo.helper.MentionStore;
import com.cyvirix.weibo.danmu.DanmuView;
import com.cyvirix.weibo.view.WeiboViewTypes.ListMode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 微网信首页
 */
public class WeiboListFragment extends BaseFragment implements OnCancelListener, OnClickListener, OnItemClickListener,
        XListViewListener {
    XListView listView;
    WeiboListAdapter adapter;
    List<WeiboBean> weiboList;
    private RelativeLayout atLayout;
    private TextView atDescView;
    private TextView atCountView;
    /**
     * Lives inside the header view added in initViews, so it scrolls with the list and counts
     * toward getHeaderViewsCount.
     */
    View emptyView;// 没有数据时的View
    // 弹幕
    public DanmuView danmuView;
    private WindowManager windowManager;// 窗口管理者
    private int screenWidth;// 屏幕宽度
    private int screenHeight;// 屏幕高度
    /**
     * Page size, sent as a string on both refresh and load-more requests.
     */
    private String feedCount = "20";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibolist, container, false);
        // EventBus throws if an object registers twice, and registration is only undone in
        // onDestroy, so a view recreated for the same fragment instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before onRefresh, since the refresh listeners work on
        // weiboList and listView.
        initViews();
        onRefresh();
    }

    @Override
    public View initView() {
        // Returns null; the layout is inflated in onCreateView instead.
        return null;
    }

    private void initViews() {
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        danmuView = (DanmuView) findView(R.id.danmu);
        // The minimum size is a third of the screen in each direction; a 1080x1920 screen gives at
        // least 360 wide and 640 high.
        danmuView.setMinimumHeight(screenHeight / 3);
        danmuView.setMinimumWidth(screenWidth / 3);
        danmuView.StartDanmu();
        listView = (XListView) findView(R.id.lv_weibo_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        // 创建其头部View《no data》
        View view = View.inflate(mActivity, R.layout.weibolist_fragment_emptyview, null);
        emptyView = view.findViewById(R.id.nodate_layout);
        // The header always occupies position 0, so every position-based handler subtracts
        // getHeaderViewsCount to reach the data index.
        listView.addHeaderView(view);
        final View contentView = findView(R.id.weibo_list_container);
        // GlobalLayoutListener receives both the fragment and the container and is called after
        // each layout pass of the container's tree.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, contentView));

        atLayout = (RelativeLayout) findView(R.id.layout_at);
        atLayout.setOnClickListener(this);
        atDescView = (TextView) findView(R.id.tv_at_desc);
        atCountView = (TextView) findView(R.id.tv_at_count);
        findView(R.id.iv_send_broadcast).setOnClickListener(this);

        weiboList = new ArrayList<WeiboBean>();
        // The fragment is passed as the adapter's click listener, so reward taps reach onClick
        // with the post read from the view's tag.
        adapter = new WeiboListAdapter(weiboList, mActivity, ListMode.ALL, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        try {
            // Any failure in the cast, the item lookup or the user id comparison is caught and
            // logged, so super still builds the rest of the menu.
            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
            int headerCnt = listView.getHeaderViewsCount();
            final WeiboBean bean = (WeiboBean) adapter.getItem(info.position - headerCnt);
            String publisherType = bean.getPublisherType();
            String userId = UserSession.getUserId();
            // The report entry appears only when publisherType is not "2" and the post belongs to
            // someone other than the current user.
            if (!"2".equals(publisherType) && !bean.getUserId().equals(userId)) {
                // Item id 1 is the case matched in onContextItemSelected.
                menu.add(0, 1, Menu.NONE, "举报");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onPageStart() {
        PageTracker.onPageStart("page_weiboListFragment");
        // Calls the mention handler directly, so the banner matches the stored mentions each time
        // the page is shown.
        onEventMainThread(new MentionUpdateEvent());
        // 弹幕
        danmuView.StartDanmupage();
    }

    @Override
    public void onPageEnd() {
        try {
            PageTracker.onPageEnd("page_weiboListFragment");
            // The try keeps any failure while ending tracking or clearing the danmu animation from
            // escaping this callback.
            danmuView.pagerclearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新到顶部并刷新数据
     */
    public void refreshToTop() {
        // Scrolls first so the reloaded data is shown from the top.
        listView.setSelection(0);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        showProgressDialog("", this);
        StringRequest request = JsonRequestFactory.getWeiboList(new WeiboRefreshSuccessListener(
                this), new WeiboRefreshErrorListener(
                this), feedCount, null, "n", "1");
        // Tagged with the fragment so the cancelAll(this) in onCancel drops it.
        request.setTag(this);
        RequestManager.getQueue().add(request);

    }

    /**
     * 显示空视图
     */
    final void showEmptyView() {
        // The real adapter and weiboList are left untouched but detached from listView while the
        // empty adapter is attached.
        listView.setAdapter(new EmptyAdapter(mActivity));
        emptyView.setVisibility(View.VISIBLE);
        // A new click listener is attached each time the empty view is shown.
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
    }

    /**
     * 隐藏空视图
     */
    final void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        showProgressDialog("", this);
        WeiboLoadMoreSuccessListener successListener = new WeiboLoadMoreSuccessListener(this);
        WeiboLoadMoreErrorListener errorListener = new WeiboLoadMoreErrorListener(this);
        String lastMsgId = null;
        // With no posts loaded, lastMsgId stays null and the request goes out with "p" and no
        // anchor.
        if (weiboList != null && weiboList.size() > 0) {
            lastMsgId = weiboList.get(weiboList.size() - 1).getMsgId();
        }
        StringRequest request = JsonRequestFactory.getWeiboList(successListener, errorListener, feedCount, lastMsgId,
                "p", "1");
        request.setTag(this);
        RequestManager.getQueue().add(request);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try {
            AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
            switch (item.getItemId()) {
            case 1:

                // Reporting requires login; the item is reported as handled, returning true, even
                // when checkLogin fails.
                if (TaskUtils.checkLogin((Context) mActivity)) {
                    // Indexes weiboList directly rather than the adapter, so it relies on the
                    // adapter's rows being weiboList in the same order.
                    WeiboBean bean = weiboList.get(info.position - listView.getHeaderViewsCount());
                    Intent intent = ReportActivity.getLanuchIntent(mActivity, bean.getUserId(), bean.getMsgId(),
                            "1");
                    mActivity.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_weibo_dashang:
            if (TaskUtils.checkLogin((Context) mActivity)) {
                WeiboBean bean = (WeiboBean) v.getTag();
                final String publisherType = bean.getPublisherType();
                // publisherType "0" sends a reward, "1" only shows a toast, "2" shows a random
                // line from R.array.str_weibo_tiaoxi; any other value does nothing.
                if ("0".equals(publisherType)) {
                    sendReward(bean.getUserId(), bean.getMsgId(), false, bean);
                } else if ("1".equals(publisherType)) {
                    ToastUtils.showToast("TA太小气了不肯打赏你");
                } else if ("2".equals(publisherType)) {
                    try {
                        String[] tiaoxiArray = getActivity().getResources().getStringArray(R.array.str_weibo_tiaoxi);
                        if (tiaoxiArray != null) {
                            // nextInt(length) picks an index from 0 to length-1; an empty array
                            // makes nextInt throw, and the catch shows the fixed toast instead.
                            ToastUtils.showToast(tiaoxiArray[new Random().nextInt(tiaoxiArray.length)]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("别戳我，好痒，人家很娇羞滴~");
                    }
                }
            }
            break;
        case R.id.layout_at:
            if (TaskUtils.checkLogin((Context) mActivity)) {
                // The banner is hidden and the stored mentions cleared before the mentions screen
                // opens, so onPageStart on return finds no name and keeps the banner hidden.
                atLayout.setVisibility(View.GONE);
                MentionStore.clear();
                gotoNextActivity(mActivity, MentionMeActivity.class);// 跳转到有X提到我
            }
            break;
        case R.id.iv_send_broadcast:// 发布广播
            if (TaskUtils.checkLogin((Context) getActivity())) {
                Intent atIntent = new Intent();
                atIntent.setClass(getActivity(), SendBroadcastActivity.class);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                getActivity();
                // Started with request code 1.
                startActivityForResult(atIntent, 1);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = listView.getHeaderViewsCount();
        // Uses the same header offset as onCreateContextMenu.
        WeiboBean bean = (WeiboBean) adapter.getItem(position - headerViewCount);
        Intent intent = WeiboDetailActivity.getLaunchIntent(mActivity, bean, false);
        mActivity.startActivity(intent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels every request tagged with this fragment, list and reward alike, then stops both
        // pull indicators so the list leaves its loading state.
        RequestManager.getQueue().cancelAll(this);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    public void onEventMainThread(RewardUpdateEvent event) {
        WeiboBean bean = event.getWeibo();
        if (bean != null && weiboList != null) {
            for (WeiboBean weibo : weiboList) {
                // Only the first post with a matching, non-empty msgId receives the new reward
                // flag; the adapter is notified even when nothing matches.
                if (!TextUtils.isEmpty(weibo.getMsgId()) && weibo.getMsgId().equals(bean.getMsgId())) {
                    weibo.setIsReward(bean.getIsReward());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(ListRefreshEvent event) {
        // Any ListRefreshEvent posted on the default bus scrolls this list to the top and reloads
        // it.
        refreshToTop();
    }

    public void onEventMainThread(MentionUpdateEvent event) {
        // When logged out, the banner's visibility is left as it was.
        if (UserSession.isLoggedIn()) {
            String name = MentionStore.getMentionName();
            int count = MentionStore.getMentionCount();
            // The count is shown only with a non-empty name; an empty name hides the banner
            // whatever the count.
            if (!TextUtils.isEmpty(name)) {
                atDescView.setText(name + "提到了你");
                atCountView.setText(String.valueOf(count));
                atLayout.setVisibility(View.VISIBLE);
            } else {
                atLayout.setVisibility(View.GONE);
            }
        }
    }

    // 弹幕
    public void onEventMainThread(SubShowDataEvent event) {
        if (event.getData() != null) {
            // Events with null data are ignored.
            danmuView.addSubShowDataInvalidate(event.getData());
        }
    }

    private void sendReward(String userId, String msgId, boolean anonymous, WeiboBean bean) {
        showProgressDialog("", this);
        // The second argument is always null here, and the only caller passes anonymous as false;
        // RewardSuccessListener keeps bean, userId and msgId for handling the response.
        StringRequest request = JsonRequestFactory.rewardWeibo(userId, null, msgId, anonymous,
                new RewardSuccessListener(this, bean, userId, msgId), new RewardErrorListener(this));
        request.setTag(this);
        RequestManager.getQueue().add(request);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreateView, so no further bus events reach this fragment.
        EventBus.getDefault().unregister(this);
        danmuView.pagerclearAnimation();
        super.onDestroy();
    }

    /**
     * 发送打赏消息
     */
    void sendRewardMessage(final String receiptUserId, final String content) {
        // Null or empty content sends nothing.
        if (!TextUtils.isEmpty(content)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            TextMessageBody body = new TextMessageBody(content);
            // The msg_type attribute marks this text message with the reward type from
            // ChatConstants.
            message.setAttribute("msg_type", ChatConstants.MessageType.MSGTYPE_DASHANG.toInt());
            message.addBody(body);
            message.setReceipt(receiptUserId);
            try {
                // Sent with a null callback, so the outcome is not observed here; any exception is
                // only logged.
                EMChatManager.getInstance().sendMessage(message, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
