/*
 * Fetches the list of interest tags for SelectGTagActivity. call requests the "tags" action with
 * the TAGS result type, and done hands the tags to the activity's list.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.model.TagInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** Loads the interest tags into the picker. */
class LoadTagsTask extends GroupTask<Integer, List<TagInfo>> {
	final SelectGTagActivity activity;

	LoadTagsTask(SelectGTagActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ApiResult<List<TagInfo>> call() throws Exception {
		return group("tags", TAGS);
	}

	@Override
	void done(List<TagInfo> tags, ApiResult<List<TagInfo>> result) {
		// Every load builds a new TagAdapter and sets it on tagListView, replacing any earlier
		// adapter instead of merging with it.
		activity.tagAdapter = activity.new TagAdapter(tags);
		activity.tagListView.setAdapter(activity.tagAdapter);
	}
}
