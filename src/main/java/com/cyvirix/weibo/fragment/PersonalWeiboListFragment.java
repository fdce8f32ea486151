/*
 * Shows one user's posts in a paginated list; the user id arrives in the fragment arguments under
 * "viewUserId". Once the activity exists, the list view is wired, then the adapter is built over
 * the shared weiboList and the first page is requested; load-more requests ask for posts after the
 * last loaded msgId. All list requests share one Volley tag, so starting a new one, or cancelling
 * the progress dialog, cancels any list request still in flight. The fragment is also the
 * adapter's click listener, so delete taps from rows come back through onClick.
 */
package com.cyvirix.weibo.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.views.PersonalBaseFragment;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.RequestManager;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.weibo.adapter.WeiboListAdapter;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.view.WeiboViewTypes.ListMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人微网信列表
 */
public class PersonalWeiboListFragment extends PersonalBaseFragment implements
        OnCancelListener, OnClickListener, OnItemClickListener, XListViewListener {
    XListView listView;
    WeiboListAdapter adapter;
    List<WeiboBean> weiboList;
    private StringRequest request;
    private String requestTag = "PersonalWeiboListFragment";
    /**
     * Starts as OTHER_ONE and becomes MINE in initAdapter only when the logged-in user views their
     * own list; it must be settled before the adapter is built because the constructor receives
     * it.
     */
    private ListMode listMode = ListMode.OTHER_ONE;
    /**
     * Sent as the string "15" on both first-page and load-more requests.
     */
    private int pageSize = 15;
    private String viewUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibolist_personal, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView must run first, because initAdapter sets the adapter on listView and then
        // calls onRefresh at once.
        initListView();
        initAdapter();
    }

    private void initAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments viewUserId stays null and is still passed to the list request.
            viewUserId = bundle.getString("viewUserId");
        }
        String userId = UserSession.getUserId();
        // isEmpty covers a signed-out user; equals is called on userId, so a null viewUserId just
        // leaves OTHER_ONE.
        if (!TextUtils.isEmpty(userId) && userId.equals(viewUserId)) {
            listMode = ListMode.MINE;
        }
        weiboList = new ArrayList<WeiboBean>();
        adapter = new WeiboListAdapter(weiboList, activity, listMode, this);
        listView.setAdapter(adapter);
        onRefresh();
    }

    private void initListView() {
        listView = (XListView) findView(R.id.lv_weibo_list);
        listView.setPullLoadEnable(true);
        // Only pull-to-load-more is enabled; the first page comes from the onRefresh call in
        // initAdapter.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = listView.getHeaderViewsCount();
        // Click positions include header views, so the header count is subtracted to index the
        // adapter; with one header, position 3 maps to item 2.
        WeiboBean bean = (WeiboBean) adapter.getItem(position - headerViewCount);
        Intent intent = WeiboDetailActivity.getLaunchIntent(activity, bean, false);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_delete:
            final WeiboBean bean = (WeiboBean) v.getTag();
            String currentUserId = UserSession.getUserId();
            // The confirm dialog is offered only when the post read from the row view's tag
            // belongs to the current user; other taps do nothing.
            if (bean.getUserId().equals(currentUserId)) {
                showCommonDialog("确定", new DeleteConfirmListener(this, bean), "取消", new DeleteCancelListener(this),
                        "确定要删除这条动态吗？", null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        showProgress("", this);
        // Cancelling by tag before queuing keeps a single list request in flight, so a response
        // for an older page is dropped instead of being delivered after this one.
        RequestManager.getQueue().cancelAll(requestTag);
        request = JsonRequestFactory.getPersonalWeiboList(new RefreshSuccessListener(this),
                new RefreshErrorListener(this), viewUserId, String.valueOf(pageSize), null, "n");
        request.setTag(requestTag);
        RequestManager.getQueue().add(request);
    }

    @Override
    public void onLoadMore() {
        showProgress("", this);
        RequestManager.getQueue().cancelAll(requestTag);
        LoadMoreSuccessListener successListener = new LoadMoreSuccessListener(this);
        LoadMoreErrorListener errorListener = new LoadMoreErrorListener(this);
        String lastMsgId = null;
        // On an empty list lastMsgId stays null, so the request carries no anchor but is still
        // sent with "p" and handled by the load-more listeners.
        if (weiboList.size() > 0) {
            lastMsgId = weiboList.get(weiboList.size() - 1).getMsgId();
        }
        request = JsonRequestFactory.getPersonalWeiboList(successListener, errorListener,
                viewUserId, String.valueOf(pageSize), lastMsgId, "p");
        request.setTag(requestTag);
        RequestManager.getQueue().add(request);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getQueue().cancelAll(requestTag);
    }

    void fetchDetail(WeiboBean bean) {
        // Passing no cancel listener, and leaving the request untagged, keeps this delete request
        // out of reach of onCancel and of the cancelAll calls in the list loaders.
        showProgress("", (OnCancelListener) null);
        // Sends a delete request for the post's msgId; the response goes to listeners that hold
        // this fragment and the bean.
        StringRequest request = JsonRequestFactory.deleteWeibo(bean.getMsgId(), new DetailSuccessListener(this, bean),
                new DetailErrorListener(this));
        RequestManager.getQueue().add(request);
    }

}
