/*
 * A screen that lists people (group members, followers or friends) according to a ListMode passed
 * in the launch intent, lets the user pick one or several, and then either returns the picks to
 * the caller or starts a background task that acts on them. The mode read in initView sets the
 * title, whether pull-up paging is on, which loader loadDatas runs, and what the finish button or
 * a single tap does. Each task start cancels the task held in the same field first, so only the
 * latest request of each kind runs. Selection lives in PersonAdapter, pageNo is shared by the
 * member and fan loaders, and typing in the search box drives the adapter's filter.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import com.easemob.chat.EMMessage;
import com.cyvirix.group.model.Contact;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.ChooseFriView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.chat.model.FriendCache;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectPersonActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
    /**
     * Travels through the intent as a Serializable extra under "mode" and is switched on in
     * initView, onResume, onPause, loadDatas, onItemClick and handleSelectResult.
     */
    public enum ListMode {
        GROUPAT, MANAGER, INVITATION, CHOOSEOWNER, KZHUO_WEIBO_AT, // 超级微博用
        SHOP_FANS, // 商铺粉丝
        SHAREVIDEO,SHAREIMG // 分享视频、图片转发
        ;
    }

    /**
     * Writes the extras that initView reads back. A maxSelect of 1 turns on single-select mode. A
     * null excepted list is left out, so exceptedData stays null and nothing is removed.
     * SHAREVIDEO and SHAREIMG callers must add the "videoMsg" or "ImgMsg" extra themselves,
     * because this method does not set them.
     */
    public static Intent getLaunchIntent(Context context, ListMode mode,
                                         int maxSelect, ArrayList<? extends Contact> excepted,
                                         String hxId) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("maxNum", maxSelect);
        if (excepted != null) {
            intent.putExtra("excepted", excepted);
        }
        intent.putExtra("groupHxId", hxId);
        return intent;
    }

    private TopbarView topbar;
    ListMode mode;
    XListView listView;
    /**
     * Removed from every list handed to PersonAdapter.setData through removeAll, so matching
     * depends on Contact equality.
     */
    private ArrayList<Contact> exceptedData;// 列表中不显示的数据
    private EditText inputText;
    PersonAdapter adapter;
    /**
     * Falls back to -1 when the extra is absent. Any value of 0 or less means no cap in
     * onItemClick.
     */
    private int maxNum;
    boolean singleSelect;
    String groupHxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs here, so the first page starts loading as soon as the layout exists.
        setContentView(R.layout.activity_selectfri);
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        topbar = (TopbarView) findViewById(R.id.select_topbar);
        topbar.setTopbarLeft(0, this);
        topbar.setTopbarTitle("", this);
        topbar.setTopbarRight("完成", this);
        maxNum = getIntent().getIntExtra("maxNum", -1);
        singleSelect = (maxNum == 1);
        if (singleSelect) {
            // In single-select mode a tap acts at once, so the finish button is hidden.
            topbar.setTopbarRight(View.GONE, null);
        }
        try {
            mode = (ListMode) getIntent().getSerializableExtra("mode");
            // This is an unchecked cast of the serialized list; a cast failure is only logged.
            exceptedData = (ArrayList<Contact>) getIntent().getSerializableExtra("excepted");
        } catch (Exception e) {
            e.printStackTrace();
        }
        groupHxId = getIntent().getStringExtra("groupHxId");
        inputText = (EditText) findViewById(R.id.select_input);
        inputText.addTextChangedListener(this);
        listView = (XListView) findViewById(R.id.select_listView);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Pull-up loading is on for GROUPAT, INVITATION, CHOOSEOWNER, MANAGER and SHOP_FANS; the
        // other modes show one batch.
        switch (mode) {
            case GROUPAT:
                topbar.setTopbarTitle("群成员", null);
                listView.setPullLoadEnable(true);
                break;
            case INVITATION:
                topbar.setTopbarTitle("邀请朋友", null);
                listView.setPullLoadEnable(true);
                break;
            case CHOOSEOWNER:
            case MANAGER:
                topbar.setTopbarTitle("群成员", null);
                listView.setPullLoadEnable(true);
                break;

            case SHOP_FANS: {
                topbar.setTopbarTitle("关注我的用户", null);
                listView.setPullLoadEnable(true);
                break;
            }
            case KZHUO_WEIBO_AT:
                topbar.setTopbarTitle("@谁", null);
                listView.setPullLoadEnable(false);
                break;
            case SHAREVIDEO:
                topbar.setTopbarTitle("关注我的用户", null);
                listView.setPullLoadEnable(false);
                break;
            case SHAREIMG:
                topbar.setTopbarTitle("关注我的用户", null);
                listView.setPullLoadEnable(false);
                break;
        }
        // Passing false keeps pageNo at its starting value of 1 for the first request.
        loadDatas(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SHAREVIDEO and SHAREIMG fall through to the default name. This switch must stay in step
        // with onPause so each start is paired with an end under the same name.
        String page = "page_selecPerson";
        switch (mode) {
            case GROUPAT:
                page = "page_groupAtlist";
                break;
            case INVITATION:
                page = "page_groupInvitation";
                break;
            case CHOOSEOWNER:
            case MANAGER:
                page = "page_chooseManager";
                break;
            case SHOP_FANS:
                page = "page_shop_fans_at";
                break;
            case KZHUO_WEIBO_AT:
                page = "page_weiboAt";
                break;
        }
        PageTracker.onPageStart(page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same mapping as onResume, so the tracker closes the page it opened.
        String page = "page_selecPerson";
        switch (mode) {
            case GROUPAT:
                page = "page_groupAtlist";
                break;
            case INVITATION:
                page = "page_groupInvitation";
                break;
            case CHOOSEOWNER:
            case MANAGER:
                page = "page_chooseManager";
                break;
            case SHOP_FANS:
                page = "page_shop_fans_at";
                break;
            case KZHUO_WEIBO_AT:
                page = "page_weiboAt";
                break;
        }
        PageTracker.onPageEnd(page);
    }

    /**
     * Pull-down passes true and resets pageNo. The first load and pull-up pass false and keep the
     * current page. SHOP_FANS, SHAREVIDEO and SHAREIMG all use the fans loader.
     */
    private void loadDatas(boolean isRefresh) {
        switch (mode) {
            case GROUPAT:
                startLoadMember(isRefresh);
                break;
            case INVITATION:
                startLoadNearShopFans(isRefresh);
                break;
            case CHOOSEOWNER:
            case MANAGER:
                startLoadMember(isRefresh);
                break;
            case SHOP_FANS:
                startLoadShopFans(isRefresh);
                break;
            case KZHUO_WEIBO_AT:
                startLoadFriends(isRefresh);
                break;
            case SHAREVIDEO:
                startLoadShopFans(isRefresh);
                break;
            case SHAREIMG:
                startLoadShopFans(isRefresh);
                break;
        }
    }

    private AsyncTask<String, Integer, ApiResult<List<GroupMember>>> loadTask;

    /**
     * Used by GROUPAT, CHOOSEOWNER and MANAGER. It shares loadTask with startLoadOnline, so
     * starting either one cancels the other.
     */
    private void startLoadMember(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        }
        TaskUtils.cancelTasks(true, new AsyncTask[]{loadTask});
        loadTask = new LoadMembersTask(this);
        loadTask.execute("");
    }

    private void startLoadOnline() {
        TaskUtils.cancelTasks(true, new AsyncTask[]{loadTask});
        loadTask = new LoadOnlineTask(this);
        loadTask.execute("");
    }

    private AsyncTask<String, Integer, ApiResult<List<HxUserInfo>>> loadContactTask;

    /**
     * There are three branches. With no logged-in user the cache is cleared and nothing is shown.
     * A refresh or an empty cache starts a fetch. Otherwise the list is built straight from the
     * cached friends.
     */
    private void startLoadFriends(boolean isRefresh) {
        String curId = UserSession.getUserId();
        if (TextUtils.isEmpty(curId)) {
            FriendCache.friends = null;
        } else if (isRefresh || FriendCache.friends == null
                || FriendCache.friends.size() <= 0) {
            TaskUtils.cancelTasks(true, new AsyncTask[]{loadContactTask});
            loadContactTask = new LoadFriendsTask(this, isRefresh);
            loadContactTask.execute("");
        } else {
            List<Contact> temp = new ArrayList<Contact>();
            for (HxUserInfo f : FriendCache.friends) {
                // The cached objects themselves go into the list, so a selection flag left from an
                // earlier use would survive in the cache without this reset.
                f.setSeleted(false);
                temp.add(f);
            }
            // A new adapter replaces any earlier one, so earlier selections are dropped. setData
            // also removes the excepted contacts here.
            adapter = new PersonAdapter<Contact>(temp, singleSelect);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Shared by the member, fans and near-fans loaders, and set back to 1 only on refresh.
     * pageSize is 40 rows per request.
     */
    int pageNo = 1;
    int pageSize = 40;
    private AsyncTask<String, Integer, String> loadShopFansTask;

    public void startLoadShopFans(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        }
        // With no network nothing starts and no message is shown, so the list keeps what it
        // already holds.
        if (TaskUtils.isNetworkAvailable(this)) {
            TaskUtils.cancelTasks(true, new AsyncTask[]{loadShopFansTask});
            loadShopFansTask = new LoadShopFansTask(this);
            loadShopFansTask.execute("");
        }
    }

    private AsyncTask<String, Integer, String> loadNearShopFansTask;

    public void startLoadNearShopFans(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        }
        if (TaskUtils.isNetworkAvailable(this)) {
            TaskUtils.cancelTasks(true, new AsyncTask[]{loadNearShopFansTask});
            loadNearShopFansTask = new LoadNearShopFansTask(this);
            loadNearShopFansTask.execute("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChooseFriView chooseView;
        try {
            chooseView = (ChooseFriView) view;
            if (singleSelect) {
                switch (mode){
                    case CHOOSEOWNER:
                        // The confirm listener gets the tapped view and carries out the transfer.
                        // Cancel has no listener.
                        showDialog("确认", new ChangeOwnerConfirmListener(this, chooseView),
                                "取消", null, "确认将群主权限转让给" + chooseView.getContentData().getName(), null);
                        break;
                    case SHAREVIDEO:
                        shareVideoMsg(chooseView.getContentData());
                        break;
                    case SHAREIMG:
                        shareImgMsg(chooseView.getContentData());
                        break;
                }

            } else if (chooseView.isChecked()) {
                // ArrayList.remove(Object) drops the first equal entry.
                adapter.removeSelected(chooseView.getContentData());
                chooseView.setChecked(false);
            } else {
                List<?> selected = adapter.getSelected();
                if (selected != null && maxNum > 0 && selected.size() >= maxNum) {
                    ToastUtils.showToast("最多选择" + maxNum + "个");
                } else {
                    adapter.addSelected(chooseView.getContentData());
                    chooseView.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转发视频
     */
    private void shareVideoMsg(Contact contact) {
        // Sends the parcelled message from the "videoMsg" extra to the contact as a one-to-one
        // chat. The screen stays open, so more recipients can be tapped. The toast appears as soon
        // as the call returns.
        ChatFileUtils.sendMessage((EMMessage)getIntent().getParcelableExtra("videoMsg"),contact.getHxId(),
                EMMessage.ChatType.Chat);
        ToastUtils.showToast("分享成功");
    }
    /**
     * 转发店家图片
     */
    private void shareImgMsg(Contact contact) {
        // Sends the "ImgMsg" string to the contact and then opens a chat with that contact.
        ChatFileUtils.sendMessage(getIntent().getStringExtra("ImgMsg"), contact.getHxId(),
                EMMessage.ChatType.Chat);
        startActivity(ChatActivity.getLaunchIntent(SelectPersonActivity.this,contact.getHxId()));
        ToastUtils.showToast("分享成功");
    }

    @Override
    public void onClick(View view) {
        try {
            // The left image cancels and closes the screen. The right image is the finish button.
            // Failures are only logged.
            switch (view.getId()) {
                case R.id.topbar_leftimage:
                    setResult(Activity.RESULT_CANCELED);
                    this.finish();
                    break;
                case R.id.topbar_rigthimage:
                    handleSelectResult();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVITATION, CHOOSEOWNER and MANAGER start server tasks. Every other mode returns the live
     * selection under "selectedData" with RESULT_OK. If nothing is selected it does nothing, so
     * the screen stays open.
     */
    final void handleSelectResult() {
        switch (mode) {
            case INVITATION:
                startInviteFris();
                break;
            case CHOOSEOWNER:
                List<GroupMember> selectedOnwer = adapter.getSelected();
                if (selectedOnwer == null || selectedOnwer.size() == 0) {
                    ToastUtils.showToast("请先选择成员");
                } else {
                    // Only the first pick is used. This path is reachable only when maxNum is not
                    // 1, because otherwise the finish button is hidden.
                    startChangeGroupOwner(selectedOnwer.get(0));
                }
                break;
            case MANAGER:
                startSetManager();
                break;
            case KZHUO_WEIBO_AT:
                ArrayList<?> selecteds = adapter.getSelected();
                if (selecteds != null && selecteds.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedData", selecteds);
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                }
                break;
            default:
                ArrayList<?> selecteds2 = adapter.getSelected();
                if (selecteds2 != null && selecteds2.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedData", selecteds2);
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                }
                break;
        }
    }

    /**
     * Shared by the invite, set-manager and change-owner tasks, so starting one cancels any of the
     * others still running.
     */
    private AsyncTask<String, String, ApiResult<JSONObject>> commonTask;

    private void startInviteFris() {
        ArrayList selected = adapter.getSelected();
        if (selected == null || selected.size() == 0) {
            ToastUtils.showToast("请先选择桌友");
        } else {
            TaskUtils.cancelTasks(true, new AsyncTask[]{commonTask});
            commonTask = new InviteFriendsTask(this, selected);
            commonTask.execute("");
        }
    }

    private void startSetManager() {
        ArrayList selected = adapter.getSelected();
        if (selected == null || selected.size() == 0) {
            ToastUtils.showToast("请先选择桌友");
        } else {
            TaskUtils.cancelTasks(true, new AsyncTask[]{commonTask});
            commonTask = new SetManagerTask(this, selected);
            commonTask.execute("");
        }

    }

    void startChangeGroupOwner(GroupMember gr) {
        TaskUtils.cancelTasks(true, new AsyncTask[]{commonTask});
        commonTask = new ChangeGroupOwnerTask(this, gr);
        commonTask.execute("");
    }

    /**
     * Keeps the chosen items in its own selected list, apart from the displayed data. allItems is
     * the unfiltered snapshot used by the filter. single is passed to each row to set how it
     * renders.
     */
    class PersonAdapter<T extends Contact> extends BaseListAdapter<T> implements Filterable {
        private boolean single = false;
        private ArrayList<T> selected;

        public PersonAdapter(List<T> data, boolean single) {
            super(data);
            this.single = single;
            selected = new ArrayList<T>();
            setData(data);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and rebound on every call, so a reused view always shows
            // the item at this position.
            ChooseFriView view = null;
            if (convertView == null) {
                view = ChooseFriView.create(SelectPersonActivity.this);
            } else {
                view = (ChooseFriView) convertView;
            }
            view.setViewData((T) getItem(position), single);
            return view;
        }

        @Override
        public void setData(List<T> list) {
            try {
                if (exceptedData != null && exceptedData.size() > 0
                        && list != null && list.size() > 0) {
                    list.removeAll(exceptedData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 用于实现search filter
            if (allItems == null || allItems.size() == 0) {
                // The snapshot is taken only while allItems is null or empty, so it holds the
                // first non-empty list passed in. Later calls change what is shown but not
                // allItems.
                allItems = new ArrayList<T>(list);
            }
            super.setData(list);
        }

        /**
         * Returns the live list, not a copy. Callers read it directly and put it into the result
         * intent.
         */
        public ArrayList<T> getSelected() {
            return selected;
        }

        public void clearSelected() {
            selected.clear();
        }

        public void removeSelected(Contact data) {
            selected.remove(data);
        }

        public void addSelected(T data) {
            selected.add(data);
        }

        private Filter filter;

        List<T> allItems;

        @SuppressWarnings("unchecked")
        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new PersonFilter<T>(this);
            }
            return filter;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text filters with null and non-empty text filters with the typed string.
        // Exceptions are logged and the list is left as it was.
        try {
            if (s == null || s.length() <= 0 || adapter == null) {
                adapter.getFilter().filter(null);
            } else {
                adapter.getFilter().filter(s.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        loadDatas(true);
    }

    @Override
    public void onLoadMore() {
        loadDatas(false);
    }

}
