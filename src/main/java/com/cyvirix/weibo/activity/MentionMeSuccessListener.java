/*
 * Parses the answer as a list of MentionMeItem. finish ends the progress dialog and both list
 * indicators; done fills mMentionMeDatas and refreshes the adapter.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.MentionMeItem;
import com.cyvirix.weibo.fragment.WeiboAnswer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The newest mentions replace the list. */
class MentionMeSuccessListener extends WeiboAnswer<List<MentionMeItem>> {
	final MentionMeActivity activity;
	final boolean more;

	MentionMeSuccessListener(MentionMeActivity activity) {
		this(activity, false);
	}

	MentionMeSuccessListener(MentionMeActivity activity, boolean more) {
		// The anonymous TypeToken subclass captures the generic list type, which a plain class
		// literal cannot express.
		super(new TypeToken<List<MentionMeItem>>() {
		}.getType());
		this.activity = activity;
		this.more = more;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
		// Ending both indicators means the listener does not need to know which gesture started
		// the request.
		activity.mListView.stopRefresh();
		activity.mListView.stopLoadMore();
	}

	@Override
	protected void done(List<MentionMeItem> items, ApiResult<List<MentionMeItem>> result) {
		// In refresh mode the list is emptied first, so a fresh page of 20 replaces the 40 items
		// shown.
		if (!more)
			activity.mMentionMeDatas.clear();
		activity.mMentionMeDatas.addAll(items);
		activity.mAdapter.notifyDataSetChanged();
	}
}
