/*
 * Shows a list of four fixed settlement records, each an amount and a date taken from the two
 * arrays below. A BaseAdapter with a view holder builds the rows. Row taps go to
 * BaOfAcHistoryItemClickListener, and the xUtils-wired back button closes the screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;

public class BaOfAcSeeHistoryActivity extends BaseActivity{
	
	@ViewInject(R.id.lv_see_history)
	private ListView lv_see_history;
	
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	//标题
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	
	//存放息列表适配器
	private HistoryAdapter seeHistoryAdapater;
		
	/**
	 * Both arrays are paired by index. getCount uses data.length, so money must have at least as
	 * many entries.
	 */
	private String[] money ={"22.60","56.00","120.00","720.00"};
	private String [] data = {"2015.2.12","2015.2.12","2015.2.12","2015.2.12"};

	
	//返回按钮
	@OnClick(R.id.btn_back)
	 public void clickMethod(View view) {
		close();
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duizhang_see_history);
		// Injection must follow setContentView and come before title_Text is used, or the
		// annotated fields would still be null.
		ViewUtils.inject(this);
		title_Text.setText("查看历史");
		
		init();
	}
	
	private void init() {
		
		/**以下为listview设置部分**/
		//历史数据列表部分
		seeHistoryAdapater = new HistoryAdapter();
		
		lv_see_history.setAdapter(seeHistoryAdapater);
		lv_see_history.setOnItemClickListener(new BaOfAcHistoryItemClickListener(this));
	}

	/**
	 * listview的适配器
	 */
	public class HistoryAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return data.length;
			}

			@Override
			public Object getItem(int position) {
				// getItem returns the position, not the record, so callers get the index back.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				HistoryViewHolder holder = null;
				
				// A new row layout is inflated only when no recycled view is offered. Its child
				// views are cached in a holder stored as the view's tag, so later rows skip the
				// lookups.
				if (convertView == null) {
					convertView = View.inflate(BaOfAcSeeHistoryActivity.this, R.layout.item_listview_duizhang_see_history, null);
					holder = new HistoryViewHolder();
					holder.moneyText = (TextView) convertView.findViewById(R.id.tv_history_money);
					holder.timeText = (TextView) convertView.findViewById(R.id.tv_history_time);
					holder.detailsIcon = (ImageView) convertView.findViewById(R.id.iv_details);
				
					convertView.setTag(holder);
				} else {
					holder = (HistoryViewHolder) convertView.getTag();
				}
				
				// The amount is prefixed with the fullwidth yen/yuan sign. For example, position 0
				// shows "￥22.60" above the date "2015.2.12".
				holder.moneyText.setText("\uffe5"+money[position]);
				holder.timeText.setText(data[position]);
			
				return convertView;
			}
	}
		
		private class HistoryViewHolder {
			TextView moneyText;
			TextView timeText;
			ImageView detailsIcon;
		}

}
