/*
 * Shows a list of interest tags loaded by a background task and returns the tapped tag to the
 * caller as an activity result. onCreate builds the views and starts the load, and the load task
 * is given this activity. A tap reads the item from tagAdapter, packs it under the "tagInfo" extra
 * with RESULT_OK and closes the screen. The top bar's left image closes the screen without setting
 * a result.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.model.TagInfo;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.List;

public class SelectGTagActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView tagListView;
	/**
	 * Read by onItemClick to map a tapped list position back to its TagInfo.
	 */
	TagAdapter tagAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_grouptaglist);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		TopbarView topbar = (TopbarView) findViewById(R.id.gtags_titlebar);
		// Registers this activity as the left button's listener, and onClick matches it by the id
		// topbar_leftimage.
		topbar.setTopbarLeft(0, this);
		topbar.setTopbarTitle("选择兴趣分类", null);
		tagListView = (ListView) findViewById(R.id.gtags_listView);
		tagListView.setOnItemClickListener(this);
		startLoadTags();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_groupTag");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_groupTag");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_leftimage:
			finish();
			break;
		default:
			break;
		}
	}

	class TagAdapter extends BaseListAdapter<TagInfo> {

		public TagAdapter(List<TagInfo> list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tagText;
			// Every row this adapter creates is a plain TextView, so a recycled convertView can be
			// cast back directly. Styling is applied only on creation because recycled views keep
			// it.
			if (convertView == null) {
				tagText = new TextView(SelectGTagActivity.this);
				tagText.setMinimumHeight((int) getResources().getDimension(R.dimen.grouptag_h));
				tagText.setGravity(Gravity.CENTER_VERTICAL);
				tagText.setTextSize(16.f);
				tagText.setTextColor(getResources().getColor(R.color.titletextcolor));
			} else {
				tagText = (TextView) convertView;
			}
			TagInfo tagInfo = getItem(position);
			// Text is set on every call because a recycled view still shows the tag of the row it
			// last displayed.
			tagText.setText(tagInfo.tagName);
			return tagText;
		}

	}

	private AsyncTask<String, Integer, ApiResult<List<TagInfo>>> tagLoadtask;

	private void startLoadTags() {
		// Passes the previous task, which is null on the first call, to TaskUtils.cancelTasks
		// before the field is replaced, so the field always refers to the newest load.
		TaskUtils.cancelTasks(true, new AsyncTask[]{tagLoadtask});
		tagLoadtask = new LoadTagsTask(this);
		tagLoadtask.execute("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TagInfo tagInfo = tagAdapter.getItem(position);
		// A null item leaves the screen open with no result set.
		if (tagInfo != null) {
			Intent data = new Intent();
			data.putExtra("tagInfo", tagInfo);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
