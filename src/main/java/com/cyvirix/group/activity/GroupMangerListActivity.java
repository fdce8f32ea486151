/*
 * Lists a group's managers, with a "现有管理员" label above the list and an "添加" button in the footer.
 * The manager list is loaded asynchronously for the groupHxId taken from the launch intent. The
 * add button's listener leads to a CODE_SETMANAGER result, and the "selectedData" list it returns
 * replaces the adapter's contents. Each row's delete button reports to the inner adapter, which
 * starts a RemoveManagerTask for that member.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.GroupManagerView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;

/**
 * 设置管理员列表
 */
public class GroupMangerListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult when the add flow returns the new manager list.
     */
    public static final int CODE_SETMANAGER = 3841;
    ListView listView;
    String groupHxId;
    TextView headV;
    ManagerListAdapter adapter;
    int maxManager;
    /**
     * Display density, cached to turn dp sizes into pixels: at density 2.0, the 11dp padding
     * becomes 22px and the 45dp button height becomes 90px.
     */
    private float density;
    private AsyncTask<String, Integer, ApiResult<List<GroupMember>>> getListTask;

    public static Intent getlauncIntent(Context context, String groupHxId) {
        Intent intent = new Intent(context, GroupMangerListActivity.class);
        intent.putExtra("groupHxId", groupHxId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setmanager);
        // Read before initView, because initView ends by starting the load.
        this.groupHxId = this.getIntent().getStringExtra("groupHxId");
        this.initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels an in-flight list load along with the activity.
        TaskUtils.cancelTasks(true, new AsyncTask[]{getListTask});
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("page_groupManager");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("page_groupManager");
    }

    private void initView() {
        TopbarView topbar = (TopbarView) this.findViewById(R.id.setgm_topbar);
        topbar.setTopbarLeft(0, this);
        topbar.setTopbarTitle("设置管理员", null);
        listView = (ListView) this.findViewById(R.id.setm_listView);
        density = this.getResources().getDisplayMetrics().density;
        headV = new TextView(this);
        headV.setTextSize(14);
        headV.setTextColor(Color.parseColor("#666666"));
        headV.setBackgroundResource(R.color.white);
        // The header is a direct list child, so it needs AbsListView params; the add button sits
        // inside a LinearLayout and uses LinearLayout params.
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headV.setPadding((int) (11 * density), 0, 0, 0);
        headV.setLayoutParams(params);
        headV.setText("现有管理员");
        listView.addHeaderView(headV);

        TextView addButton = new TextView(this);
        addButton.setTextSize(14);
        addButton.setTextColor(Color.parseColor("#666666"));
        addButton.setBackgroundResource(R.color.white);
        addButton.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density));
        addButton.setLayoutParams(params1);
        addButton.setPadding((int) (11 * density), 0, (int) (11 * density), 0);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.arraw_right);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
        // here.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());
        addButton.setCompoundDrawables(null, null, rightDrawable, null);
        addButton.setText("添加");
        addButton.setOnClickListener(new AddManagerClickListener(this));

        // The footer stacks an 11dp light-grey spacer above the add button.
        LinearLayout footView = new LinearLayout(this);
        footView.setOrientation(LinearLayout.VERTICAL);
        TextView v = new TextView(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (11 * density)));
        v.setBackgroundColor(Color.parseColor("#f5f5f5"));
        footView.addView(v);
        footView.addView(addButton);
        listView.addFooterView(footView);

        this.startLoadMangerList();
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's back arrow is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.topbar_leftimage:
                this.finish();
                break;
        }
    }

    private void startLoadMangerList() {
        // The previous load task is passed to TaskUtils.cancelTasks before a new one is created.
        TaskUtils.cancelTasks(true, new AsyncTask[]{getListTask});
        getListTask = new ManagerListLoadTask(this);
        getListTask.execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SETMANAGER) {
            // The data null check and the try block cover a missing or mistyped "selectedData"
            // extra. The adapter is created here if the load hasn't created it yet.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    ArrayList<GroupMember> members =
                            (ArrayList<GroupMember>) data.getSerializableExtra("selectedData");
                    if (this.adapter == null) {
                        adapter = new ManagerListAdapter(members);
                        this.listView.setAdapter(adapter);
                    } else {
                        adapter.setData(members);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置管理员列表
     */
    class ManagerListAdapter extends BaseListAdapter<GroupMember> implements View.OnClickListener {
        private AsyncTask<String, String, ApiResult<JSONObject>> removeTask;
        final GroupMangerListActivity activity = GroupMangerListActivity.this;

        public ManagerListAdapter(List<GroupMember> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupManagerView managerView = null;
            // A new row view gets this adapter as its delete listener once; recycled rows keep it
            // and only receive fresh member data.
            if (convertView == null) {
                managerView = GroupManagerView.create(GroupMangerListActivity.this);
                managerView.setDeleteClickL(this);
            } else {
                managerView = (GroupManagerView) convertView;
            }
            GroupMember member = (GroupMember) this.getItem(position);
            // onClick expects the delete button's tag to hold this row's GroupMember.
            managerView.setMemberData(member);
            return managerView;
        }

        @Override
        public void onClick(View v) {
            try {
                // Only the delete button id is acted on, and any exception while removing is
                // printed and swallowed.
                if (v.getId() == R.id.manager_btn) {
                    GroupMember member = (GroupMember) v.getTag();
                    this.removeMember(member);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 移除管理员
         * 
         * @param member
         */
        private void removeMember(GroupMember member) {
            // A previous removal task is passed to TaskUtils.cancelTasks before the new one
            // starts, so only the latest removal is tracked.
            TaskUtils.cancelTasks(true, new AsyncTask[]{removeTask});
            removeTask = new RemoveManagerTask(this, member);
            removeTask.execute("");
        }
    }
}
