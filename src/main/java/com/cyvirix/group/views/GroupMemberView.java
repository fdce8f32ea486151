/*
 * A cell for one group member that shows an avatar, a name and a delete icon. create inflates the
 * view_gmember layout, onFinishInflate then looks up the child views, and setMemberData fills them
 * from a GroupMember and starts an avatar load. The view must come from that inflation, since the
 * child fields are only set in onFinishInflate. A view built from the plain constructors without
 * the layout leaves them null for every setter. The delete icon is hidden when a non-null member
 * is bound and is shown only through setShowEditMode.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

public class GroupMemberView extends LinearLayout {
	
	private CircleImageView avatarV;
	
	private TextView nameV;
	
	private ImageView deleteV;
	
	public static GroupMemberView create(Context ctx){
		// The cast holds only if the layout's root element is this class. Passing null as the
		// parent means no parent layout params are applied.
		return (GroupMemberView) View.inflate(ctx, R.layout.view_gmember, null);
	}
	
	public GroupMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupMemberView(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		// Child lookups run only on a real device, not in the layout editor preview.
		if(!isInEditMode()){
			initView();
		}
		super.onFinishInflate();
	}

	private void initView() {
		avatarV = (CircleImageView) findViewById(R.id.member_avatar);
		nameV = (TextView) findViewById(R.id.member_name);
		deleteV = (ImageView) findViewById(R.id.member_delete);
	}
	
	/**
	 * Holds the last avatar load so it can be cancelled before a new one starts, keeping an
	 * earlier member's image from landing on a rebound view.
	 */
	private BitmapLoadTask imageTask;
	
	public void setMemberData(GroupMember data){
		// The member is stored on the delete icon as its tag, even when null, so the listener
		// given to setDeleteClickL can read it back from the clicked view's getTag().
		deleteV.setTag(data);
		if(data!=null){
			setShowEditMode(false);
			nameV.setText(data.name);
			TaskUtils.cancelTasks(true, imageTask);
			imageTask = ImageLoader.load(data.icon, avatarV, R.drawable.default_avatar);
		}
	}
	
	/**
	 * Any pending avatar load is cancelled first so it cannot replace this fixed image later.
	 */
	public void setImage(int resid){
		TaskUtils.cancelTasks(true, imageTask);
		avatarV.setImageResource(resid);
	}
	
	public void setName(String name){
		nameV.setText(name);
	}
	
	public void setShowEditMode(boolean isEdit){
		if(isEdit){
			deleteV.setVisibility(View.VISIBLE);
		} else {
			deleteV.setVisibility(View.GONE);
		}
	}
	
	public void setDeleteClickL(OnClickListener clickL){
		deleteV.setOnClickListener(clickL);
	}
}
