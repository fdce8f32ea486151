/*
 * Shows the details screen for the group passed in the launch intent. It adapts the visible rows
 * and the bottom button to the viewer's role, then starts an async member load for the group's
 * grouphxid. Clicks are dispatched by view id: most open other screens, and the bottom button
 * either requests to join or starts an exit task. Results from the edit and member screens come
 * back through onActivityResult and update the title and the member grid. Before a new load or
 * exit task is created, the previous one is passed to TaskUtils.cancelTasks.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirix.group.adapter.MemberAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.data.redtip.GroupRedTipType;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.ReportActivity;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;

/**
 * 群信息
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes for onActivityResult: a CODE_EDITGROUP result carries the new "groupName", and
     * a CODE_REFRESHMEMBER result carries a "removed" member list.
     */
    public static final int CODE_EDITGROUP = 3841;
    public static final int CODE_REFRESHMEMBER = 3842;
    /**
     * Set from the "groupInfo" intent extra in initView; nearly every click handler reads its
     * grouphxid or role.
     */
    GroupInfo groupInfo;
    TopbarView topbar;
    GridView gridView;
    MemberAdapter memberAdapter;
    TextView memberNumV;
    private TextView newAddTipV;
    private TextView buttonV;
    /**
     * Member load task, with GroupInfo as its progress type and the member list wrapped in
     * ApiResult as its result; it is replaced on each startLoadGroupInfo call.
     */
    private AsyncTask<String, GroupInfo, ApiResult<List<GroupMember>>> groupTask;
    private AsyncTask<String, String, ApiResult<JSONObject>> commonTask;

    /**
     * Stores the group under the "groupInfo" key, which initView reads back with
     * getSerializableExtra.
     */
    public static Intent getLaunchIntent(Context context, GroupInfo groupInfo) {
        Intent launchIntent = new Intent(context, GroupInfoActivity.class);
        launchIntent.putExtra("groupInfo", groupInfo);
        return launchIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before BaseActivity's onCreate runs.
        setContentView(R.layout.activity_groupinfo);
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {

        this.topbar = (TopbarView) findViewById(R.id.groupinfo_topbar);
        this.topbar.setTopbarLeft(0, this);
        TextView textView = (TextView) findViewById(R.id.topbar_title);
        textView.setMaxLines(1);
        this.gridView = (GridView) findViewById(R.id.groupinfo_gridv);
        this.gridView.setOnItemClickListener(this);
        this.memberNumV = (TextView) findViewById(R.id.groupinfo_currentNum);
        this.newAddTipV = (TextView) findViewById(R.id.groupinfo_newaddtip);
        this.buttonV = (TextView) findViewById(R.id.groupinfo_optionBtn);
        // The instanceof check means an extra of any other type leaves groupInfo unset.
        Serializable object = getIntent().getSerializableExtra("groupInfo");
        if (object != null && (object instanceof GroupInfo)) {
            groupInfo = (GroupInfo) object;
        }
        // Must run after buttonV and newAddTipV are found, because it sets the button text and may
        // show the request tip.
        this.initRoleType(groupInfo);
        // Routes clicks on every listed row to onClick, which dispatches on the view id.
        this.setOnViewClickListeners(this, R.id.groupinfo_report, R.id.groupinfo_cleanMsgs, R.id.groupinfo_currentNum,
                R.id.groupinfo_newAddTipContainer, R.id.groupinfo_editinfo, R.id.groupinfo_setadmin,
                R.id.groupinfo_optionBtn, R.id.groupinfo_blacklist, R.id.groupinfo_zhuan);
        this.startLoadGroupInfo(groupInfo.grouphxid);
    }

    /**
     * Only hides or shows rows relative to the layout defaults; rows a case doesn't touch keep
     * their layout visibility. Visitors and members lose the request tip, edit, set-admin and
     * blacklist rows. Managers lose set-admin and report, and owners lose report but gain the
     * transfer row. Nothing changes when groupInfo is null.
     */
    final void initRoleType(GroupInfo groupInfo) {
        if (groupInfo != null) {
            switch (groupInfo.role) {
                case VISITOR:
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividertip).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_editinfo).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerEdit).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_setadmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerAdmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_blacklist).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerblack).setVisibility(View.GONE);
                    // Only visitors of a group whose isPublic equals 2 also lose the
                    // clear-messages and report rows.
                    if (groupInfo.isPublic == 2) {
                        findViewById(R.id.groupinfo_cleanMsgs).setVisibility(View.GONE);
                        findViewById(R.id.groupinfo_dividerreport).setVisibility(View.GONE);
                    }
                    // The label matches the optionBtn branch in onClick: visitors go to the join
                    // request screen, and every other role exits.
                    buttonV.setText("申请加入");
                    break;
                case MEMBER:
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividertip).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_editinfo).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerEdit).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_setadmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerAdmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_blacklist).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerblack).setVisibility(View.GONE);
                    buttonV.setText("退出该群");
                    break;
                case MANAGER:
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.groupinfo_setadmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerAdmin).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_report).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerreport).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.VISIBLE);
                    buttonV.setText("退出该群");
                    // The request tip is only checked for managers and owners, the roles whose tip
                    // container is made visible.
                    showAddRequestTip();
                    break;
                case OWNER:
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.groupinfo_report).setVisibility(View.GONE);
                    findViewById(R.id.groupinfo_dividerreport).setVisibility(View.GONE);
                    // Only the owner sees the transfer row and its divider.
                    findViewById(R.id.groupinfo_dividerzhuan).setVisibility(View.VISIBLE);
                    findViewById(R.id.groupinfo_zhuan).setVisibility(View.VISIBLE);
                    findViewById(R.id.groupinfo_newAddTipContainer).setVisibility(View.VISIBLE);
                    buttonV.setText("退出该群");
                    showAddRequestTip();
                    break;
            }
        }
    }

    /**
     * 显示入群申请提示
     */
    private void showAddRequestTip() {
        // Shows the tip when the group's request red-tip count is above zero; it never hides it,
        // which happens only when the container is tapped.
        if (GroupRedTipType.GROUPREQUEST.getRedTipNum(groupInfo.grouphxid) > 0) {
            newAddTipV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are reported under the same page name, paired across onResume and onPause.
        PageTracker.onPageStart("page_groupInfo");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("page_groupInfo");
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while launching a screen is printed and swallowed, so a failed
        // click leaves the activity running.
        try {
            switch (v.getId()) {
                case R.id.topbar_leftimage:
                    finish();
                    break;
                case R.id.groupinfo_editinfo:
                    // Started for a result so that a saved edit comes back under CODE_EDITGROUP
                    // and renames the top bar.
                    startActivityForResult(CreateGroupActivity.getLaunchIntent(this, true, groupInfo), CODE_EDITGROUP);
                    break;
                case R.id.groupinfo_cleanMsgs:
                    // Only the confirm button gets a listener; cancel passes null.
                    showDialog("确定", new ClearMsgsClickListener(this), "取消", null, "确定清空群消息吗？", "");
                    break;
                case R.id.groupinfo_setadmin://设置管理员
                    startActivity(GroupMangerListActivity.getlauncIntent(this, groupInfo.grouphxid));
                    break;
                case R.id.groupinfo_blacklist://黑名单
                    startActivity(BlacklistActivity.getlaunchIntent(this, groupInfo.grouphxid));
                    break;
                case R.id.groupinfo_report:
                    startActivity(ReportActivity.getLanuchIntent(this, groupInfo.grouphxid, null, "2"));
                    break;
                case R.id.groupinfo_currentNum:
                    // Started for a result so that members removed on that screen come back under
                    // CODE_REFRESHMEMBER and are pruned from the grid.
                    startActivityForResult(GroupMemberActivity.getLaunchIntent(this, groupInfo), CODE_REFRESHMEMBER);
                    break;
                case R.id.groupinfo_newAddTipContainer:
                    startActivity(GroupRequestListActivity.getLaunchIntent(this, groupInfo.grouphxid));
                    // The group's request red-tip count is reset to 0 and the tip is hidden as
                    // soon as the request list opens, so the badge doesn't show again on return.
                    GroupRedTipType.GROUPREQUEST.setOwnTipNum(0, groupInfo.grouphxid);
                    newAddTipV.setVisibility(View.GONE);
                    break;
                case R.id.groupinfo_zhuan:
                    // The role is checked again here even though initRoleType shows this row only
                    // to owners.
                    if (groupInfo.role == GroupRole.OWNER) {
                        ArrayList<GroupMember> selectedData = new ArrayList<>();
                        // The current user's own member record is pre-selected when the store has
                        // it; otherwise the list starts empty.
                        GroupMember member = GroupInfoStore.getInstance().getMember(UserSession.getUserId(),
                                groupInfo.grouphxid);
                        if (member != null) selectedData.add(member);
                        startActivity(SelectPersonActivity.getLaunchIntent(this, SelectPersonActivity.ListMode.CHOOSEOWNER,
                                1, selectedData, groupInfo.grouphxid));
                    }
                    break;
                case R.id.groupinfo_optionBtn://访客申请加入，其他角色退出群
                    // Only VISITOR asks to join; MEMBER, MANAGER and OWNER all go through the same
                    // exitGroup call.
                    switch (groupInfo.role) {
                        case VISITOR:
                            startActivity(GroupRequestJoinActivity.getLanuchIntent(this, groupInfo.grouphxid));
                            break;
                        case MEMBER:
                            exitGroup();
                            break;
                        case MANAGER:
                            exitGroup();
                            break;
                        case OWNER:
                            exitGroup();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步获取群信息
     * 
     * @param hxId
     */
    private void startLoadGroupInfo(String hxId) {
        // The previous member load is handed to TaskUtils.cancelTasks before the field is
        // replaced.
        TaskUtils.cancelTasks(true, new AsyncTask[]{groupTask});
        groupTask = new GroupInfoLoadTask(this, hxId);
        groupTask.execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The do-while(false) block lets each case break out early. super.onActivityResult still
        // runs afterwards in every case, including after a caught exception.
        do {
            try {
                if (requestCode == CODE_EDITGROUP) {
                    if (resultCode == RESULT_OK) {
                        // A null data intent makes this throw; the catch below absorbs it.
                        String groupName = data.getStringExtra("groupName");
                        this.topbar.setTopbarTitle(groupName, null);
                    }
                    break;
                }
                if (requestCode == CODE_REFRESHMEMBER) {
                    if (resultCode == RESULT_OK) {
                        ArrayList<GroupMember> memberList =
                                (ArrayList<GroupMember>) data.getSerializableExtra("removed");
                        if (this.memberAdapter != null) {
                            // Removal depends on GroupMember equality, and the grid is only
                            // updated when an adapter exists.
                            this.memberAdapter.getData().removeAll(memberList);
                            this.memberAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 成员item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's addPosition cell opens invitation selection with the current members. Any
        // other cell opens the tapped member's home page by userid.
        if (position == this.memberAdapter.addPosition) {
            startActivity(SelectPersonActivity.getLaunchIntent(this, SelectPersonActivity.ListMode.INVITATION,
                    -1, (ArrayList<GroupMember>) this.memberAdapter.getData(), groupInfo.grouphxid));
        } else {
            startActivity(
                    PersonalHomePageActivity.getLaunchIntent(this, this.memberAdapter.getMember(position).userid));
        }
    }

    /**
     * 退出群
     */
    private void exitGroup() {
        // Any earlier exit task is cancelled first, so repeated taps replace it rather than run
        // alongside it.
        TaskUtils.cancelTasks(true, new AsyncTask[]{commonTask});
        commonTask = new ExitGroupTask(this);
        commonTask.execute("");
    }
}
