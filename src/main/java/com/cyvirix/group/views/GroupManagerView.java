/*
 * A member row in the group manager list that shows an avatar, name, age, zodiac sign and gender
 * styling, plus an action button. setMemberData fills the row and tags the button with the member,
 * so the listener given to setDeleteClickL can read which member was tapped. create inflates the
 * row, and onFinishInflate finds its children before either method is used.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.DateUtils2;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupManagerView extends LinearLayout {
	private ImageView avatarView;
	private TextView nameV;
	private TextView constellationV;
	private TextView buttonV;
	private GroupMember bean;
	private BitmapLoadTask imageTask;
	private TextView sexAgeV;

	public static GroupManagerView create(Context context) {
		return (GroupManagerView) View.inflate(context, R.layout.view_manageritem, null);
	}

	public GroupManagerView(Context context) {
		super(context);
	}

	public GroupManagerView(Context context, AttributeSet attrs) {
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
		avatarView = (ImageView) findViewById(R.id.manager_avatar);
		nameV = (TextView) findViewById(R.id.manager_name);
		constellationV = (TextView) findViewById(R.id.manager_constellation);
		buttonV = (TextView) findViewById(R.id.manager_btn);
		sexAgeV = (TextView) findViewById(R.id.manager_sexage);
	}


	public void setMemberData(GroupMember data) {
		bean = data;
		// The tag is set even for null data, and in that case the button carries no member.
		buttonV.setTag(data);
		if (bean != null) {
			nameV.setText(bean.name);
			try {
				// An empty birth value leaves the age and zodiac texts as they were.
				if (!TextUtils.isEmpty(data.birth)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

					Date date = null;
					try {
						// The birth value must be in yyyy-MM-dd form, for example "1990-05-21". A
						// parse failure leaves date null and is only printed, and the outer catch
						// absorbs any failure from the age or zodiac helpers.
						date = sDateFormat.parse(data.birth);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String age = DateUtils2.getAge(date);
					String constellation = DateUtils2.getZodiacOfDateString(data.birth, "yyyy-MM-dd");
					constellationV.setText(constellation);
					sexAgeV.setText(age);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// sexAgeV is enabled only when the gender equals the literal shown, and any other
			// value, including null, disables it.
			if ("男".equals(data.gender)) {
				sexAgeV.setEnabled(true);
			} else {
				sexAgeV.setEnabled(false);
			}

			TaskUtils.cancelTasks(true, imageTask);
			imageTask = ImageLoader.load(data.icon, avatarView, R.drawable.default_avatar);
		}
	}

	public void setDeleteClickL(OnClickListener l) {
		findViewById(R.id.manager_btn).setOnClickListener(l);
	}

	public GroupMember getMemeberData() {

		return bean;
	}
}
