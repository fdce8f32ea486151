package com.cyvirix.group.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.GroupSelectEvent;
import com.cyvirix.kubang.drawable.ProgressDrawable;
import com.cyvirix.kubang.data.redtip.GroupRedTipType;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import de.greenrobot.event.EventBus;

/**
 * Group list row. It registers with EventBus on inflate and unregisters on detach, so it can hide
 * its red tip when the group is selected.
 */
public class GroupItemView extends LinearLayout {
	private CircleImageView avatarV;
	private TextView nameV;
	private TextView descriptionV;
	private TextView labelV;
	private BitmapLoadTask imgaeLoad;
	private ProgressDrawable progressDrawable;
	private TextView progressV;
	private GroupInfo mGroupInfo;
	private TextView tv_group_identify;
	private View redTipV;
	private boolean tipEnable=true;

	public GroupItemView(Context context) {
		super(context);
	}

	public GroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			initView();
		}
		// Registration happens on every inflate, even in edit mode. A row that is inflated but
		// never attached is never unregistered.
		EventBus.getDefault().register(this);
		super.onFinishInflate();
	}

	private void initView() {
		avatarV = (CircleImageView) findViewById(R.id.gitem_avatar);
		redTipV = findViewById(R.id.gitem_redtip);
		nameV = (TextView) findViewById(R.id.gitem_gname);
		tv_group_identify = (TextView) findViewById(R.id.tv_group_identify);
		descriptionV = (TextView) findViewById(R.id.gitem_desc);
		labelV = (TextView) findViewById(R.id.gitem_label);
		progressV = (TextView) findViewById(R.id.gitem_progressV);
		progressDrawable = new ProgressDrawable(getContext(), DensityUtils.dpToPx(40), DensityUtils.dpToPx(40));
		progressV.setBackgroundDrawable(progressDrawable);
	}

	/**
	 * Set this before setGroupInfoBean. It is only read there.
	 */
	public void setShowRedtipEnable(boolean enable)
	{
		this.tipEnable=enable;
	}

	public void setGroupInfoBean(GroupInfo bean) {
		mGroupInfo = bean;
		nameV.setText(bean.name);
		if (bean.role != null) {
			Drawable drawable = null;
			if (bean.role == GroupRole.OWNER) {
				drawable = getResources().getDrawable(R.drawable.ic_mygroup);
			}

			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			// A non-null role always resets the right icon, so recycled rows drop a stale owner
			// icon.
			nameV.setCompoundDrawables(null, null, drawable, null);
		}

		if (!TextUtils.isEmpty(bean.labelname)) {
			tv_group_identify.setVisibility(View.VISIBLE);
			tv_group_identify.setText(bean.labelname);
			GradientDrawable gradientDrawable = (GradientDrawable) tv_group_identify.getBackground();
			int labelcolor = Color.WHITE;
			try {
				// An unparsable or null color falls back to white.
				labelcolor = Color.parseColor(bean.labelcolor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			gradientDrawable.setColor(labelcolor);

		} else {
			tv_group_identify.setVisibility(View.GONE);
		}
		descriptionV.setText(bean.description);
		labelV.setText(bean.tags);

		progressDrawable.setMax(bean.maxmember);

		progressDrawable.setProgress(bean.currentmember);
		// Later checks may overwrite this member count: private (isPublic 2) shows "私密", and type
		// 3 shows "官方". Official wins when both apply.
		progressV.setText(bean.currentmember + "人");

		if (tipEnable) {
			int reaTipCount = 0;
			if (bean.role == GroupRole.MANAGER || bean.role == GroupRole.OWNER) {
				// The red tip counts pending join requests only for managers and owners, and
				// unread messages for anyone but visitors.
				reaTipCount += GroupRedTipType.GROUPREQUEST.getRedTipNum(bean.grouphxid);
			}
			if (bean.role != GroupRole.VISITOR) {
				reaTipCount += EMChatManager.getInstance().getConversationByType(bean.grouphxid, EMConversation.EMConversationType.GroupChat).getUnreadMsgCount();
			}
			if (reaTipCount > 0) {
				redTipV.setVisibility(View.VISIBLE);
			} else {
				redTipV.setVisibility(View.GONE);
			}
		}
		else
			redTipV.setVisibility(View.GONE);

		if (bean.isPublic == 2)
		{
			progressV.setText("私密");
		}

		if (bean.type == 3)
		{
			progressV.setText("官方");
		}



		// The old avatar load is cancelled so a recycled row does not show the previous group's
		// icon.
		TaskUtils.cancelTasks(true, imgaeLoad);
		int headsize = (int) getResources().getDimension(R.dimen.group_headsize);
		String url = ImageLoader.getSizedImageUrl(bean.icon, headsize, headsize);
		imgaeLoad = ImageLoader.load(url, avatarV, R.drawable.default_avatar);
	}

	//收到隐藏红点的通知
	public void onEventMainThread(GroupSelectEvent event) {
		if (event.getGroupId() != null) {
			// Requires setGroupInfoBean to have run first, since mGroupInfo is dereferenced.
			if (event.getGroupId().equals(mGroupInfo.grouphxid)) {
				redTipV.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
}
