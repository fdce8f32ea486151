/*
 * Inflates and fills one danmu history row. createView builds the row and bindData writes the
 * current item's nickname, message, insert time and avatar into it, falling back to default_avatar
 * when needed.
 */
package com.cyvirix.weibo.danmu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.weibo.bean.DanmuHistoryItem;

/** A row of the danmu history: who, what, when. */
public class DanmuHistoryHolder extends BaseViewHolder<DanmuHistoryItem> {

	@Override
	public View createView() {
		return AppUtils.inflate2(R.layout.item_danmu_history);
	}

	@Override
	public void bindData() {
		((TextView) view.findViewById(R.id.tv_danmu_name)).setText(data.nickname);
		((TextView) view.findViewById(R.id.tv_danmu_message)).setText(data.message);
		((TextView) view.findViewById(R.id.tv_danmu_time)).setText(data.getInsertTime());
		ImageLoader.load(data.icon, (ImageView) view.findViewById(R.id.iv_danmu_avatar), R.drawable.default_avatar);
	}
}
