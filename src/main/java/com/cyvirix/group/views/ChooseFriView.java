/*
 * A friend-picker list row that shows a contact's avatar and name with a checkbox whose state is
 * mirrored into the Contact. create inflates the row layout and onFinishInflate looks up its
 * children. setViewData has to come before setChecked, which writes to the bound Contact.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.Contact;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

/**
 * 选择好友的列表项
 */
public class ChooseFriView extends LinearLayout {

	private CheckBox checkBox;
	private Contact otherData;
	private TextView nameV;
	private ImageView avatarV;
	private BitmapLoadTask imageTask;

	/**
	 * The layout's root must be a ChooseFriView, or the cast throws.
	 */
	public static ChooseFriView create(Context context) {
		return (ChooseFriView) View.inflate(context, R.layout.view_choosefriitem, null);
	}

	public ChooseFriView(Context context) {
		super(context);
	}

	public ChooseFriView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			initView();
		}
		super.onFinishInflate();
	}

	private void initView() {
		avatarV = (ImageView) findViewById(R.id.choosef_avatar);
		nameV = (TextView) findViewById(R.id.choosef_name);
		checkBox = (CheckBox) findViewById(R.id.choosef_selecte);
	}


	public void setViewData(Contact data, boolean showAdd) {
		otherData = data;
		nameV.setText(otherData.getName());
		TaskUtils.cancelTasks(true, imageTask);
		imageTask = ImageLoader.load(otherData.getIconUrl(), avatarV, R.drawable.default_avatar);
		// In add mode the checkbox is hidden and the contact's selection is left untouched.
		if (showAdd) {
			checkBox.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			setChecked(otherData.isSelected());
		}
	}

	/**
	 * This keeps the checkbox and the Contact's selection in step, while isChecked reads only the
	 * checkbox.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
		otherData.setSeleted(checked);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public Contact getContentData() {
		return otherData;
	}
}
