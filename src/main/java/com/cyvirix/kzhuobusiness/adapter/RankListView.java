/*
 * Row view for a leaderboard. setRankData fills in the name, an amount sentence whose wording
 * depends on the RankType, either a trophy image or a rank number, and an avatar loaded
 * asynchronously. Child views are looked up in onFinishInflate, so the view must be inflated from
 * a layout holding those ids before setRankData is called. The last image task is kept so the next
 * call can cancel it first.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.RankedUser;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

public class RankListView extends LinearLayout {

	private CircleImageView avatarView;
	private ImageView jiangbeiBiew;
	private TextView nameView;
	private TextView moneyView;
	private TextView positionView;
	/**
	 * Avatar load started by the last setRankData call; it is handed to cancelTasks before a new
	 * load replaces it.
	 */
	private AsyncTask imageLoadingTask;

	private RankedUser rankData;

	public static enum RankType {
		CAIFU(0), TUHAO(1), RENQI(2);

		private int hcode;

		private RankType(int hcode) {
			this.hcode = hcode;
		}
	};

	public RankListView(Context context) {
		super(context);
	}

	public RankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		initView();
		super.onFinishInflate();
	}

	private void initView() {
		avatarView = (CircleImageView) findViewById(R.id.ranklist_avatar);
		nameView = (TextView) findViewById(R.id.ranklist_name);
		moneyView = (TextView) findViewById(R.id.ranklist_explain);
		positionView = (TextView) findViewById(R.id.ranklist_position);
		jiangbeiBiew = (ImageView) findViewById(R.id.ranklist_jiangbei);
	}

	public void setRankData(RankedUser rankData, RankType rankType) {
		// A null user leaves the row showing whatever it held before.
		if (rankData != null) {
			this.rankData = rankData;
			nameView.setText(rankData.name);
			String moneyText = null;
			switch (rankType) {
			case CAIFU:
				moneyText = "共抢到" + PriceFormat.formatCents(this.rankData.amount) + "元";
				break;
			case TUHAO:
				moneyText = "打赏" + PriceFormat.formatCents(this.rankData.amount) + "元";
				break;
			case RENQI:
				// Ranks below 4 get the longer popularity wording; rank 4 and up get the short
				// form.
				if (rankData.rank < 4) {
					moneyText = "人气爆棚要到" + PriceFormat.formatCents(this.rankData.amount) + "元";
				} else {
					moneyText = "要到" + PriceFormat.formatCents(this.rankData.amount) + "元";
				}
				break;
			}
			moneyView.setText(moneyText);

			// Ranks 1 to 3 show a gold, silver or copper cup and hide the number. Every other
			// rank, including 0 or negatives, hides the cup and shows the number as text.
			switch (rankData.rank) {
			case 1:
				jiangbeiBiew.setImageResource(R.drawable.cup_gold);
				jiangbeiBiew.setVisibility(View.VISIBLE);
				positionView.setVisibility(View.GONE);
				break;
			case 2:
				jiangbeiBiew.setImageResource(R.drawable.cup_sliver);
				jiangbeiBiew.setVisibility(View.VISIBLE);
				positionView.setVisibility(View.GONE);
				break;
			case 3:
				jiangbeiBiew.setImageResource(R.drawable.cup_copper);
				jiangbeiBiew.setVisibility(View.VISIBLE);
				positionView.setVisibility(View.GONE);
				break;
			default:
				jiangbeiBiew.setVisibility(View.GONE);
				positionView.setText(rankData.rank + "");
				positionView.setVisibility(View.VISIBLE);
				break;
			}
			// Cancelling the earlier load first keeps an older avatar from landing on this row
			// after the row has been rebound to a new user.
			CommonUtils.cancelTasks(true, new AsyncTask[] { imageLoadingTask });
			imageLoadingTask = ImageLoader.displayImageWithResource(rankData.icon, avatarView, R.drawable.defaulticon);
		}
	}
}
