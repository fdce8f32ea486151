/*
 * Shows the reconciliation screen: four fixed rows of icon, description, count and amount, read by
 * index from parallel arrays through a view-holder adapter. xUtils injects the annotated views and
 * wires the two @OnClick handlers. Back closes the screen, and "see history" opens
 * BaOfAcSeeHistoryActivity. BaOfAcSeeHistoryDetailsActivity uses the same layout and adapter
 * pattern.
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

public class BalanceOfAccountActivity extends BaseActivity{
	@ViewInject(R.id.tv_login)
	private TextView login;
	@ViewInject(R.id.btn_see_history)
	private Button btn_see_history;
		//标题
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	//上部显示栏
	@ViewInject(R.id.tv_total_num)
	private TextView total_num;
	//返回按钮
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.lv_duizhang)
	private ListView lv_duizhang;
	
	private BalanceAdapter duiZhangAdapter;
		
		/**
		 * Entry i of each of the four arrays forms one row. getCount uses imag.length, so the
		 * other arrays must not be shorter.
		 */
		private int[] imag ={R.drawable.duizhang1,R.drawable.duizhang2,R.drawable.duizhang3,R.drawable.duizhang4};
		private String [] describeData = {"雅酷卡销售","开桌发展会员","雅酷卡消费","开桌消费"};
		private String [] num = {"10人","15个","10个","15个"};
		private int [] money = {20,20,20,20};
		
		//返回按钮
		@OnClick(R.id.btn_back)
		 public void clickMethod(View view) {
			close();
			}
		//查看历史
		@OnClick(R.id.btn_see_history)
		public void clickSeeHistoryMethod(View view) {
			// goActivity is the BaseActivity helper this screen uses to open the history list.
			goActivity(BalanceOfAccountActivity.this, BaOfAcSeeHistoryActivity.class);
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banlance_of_account);
		// Injection runs after setContentView, so the @ViewInject fields resolve against this
		// layout and the @OnClick methods get attached.
		ViewUtils.inject(this);
		
		init();
	}
	
	private void init() {
		// The layout's login text is hidden on this screen. The history screen does the same.
		login.setVisibility(View.GONE);
		
		title_Text.setText("对账");
		
		duiZhangAdapter = new BalanceAdapter();
		lv_duizhang.setAdapter(duiZhangAdapter);
		
		
	}
	
	/**
	 * listview的适配器
	 */
	public class BalanceAdapter extends BaseAdapter {
		
			@Override
			public int getCount() {
				return imag.length;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				BalanceViewHolder holder = null;
				
				// A view is inflated only when none is recycled. The holder saved as the tag lets
				// reused rows skip findViewById.
				if (convertView == null) {
					convertView = View.inflate(BalanceOfAccountActivity.this, R.layout.item_listview_duizhang, null);
					holder = new BalanceViewHolder();
					holder.markIcon = (ImageView) convertView.findViewById(R.id.iv_mark);
					holder.describeText = (TextView) convertView.findViewById(R.id.tv_describe);
					holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
					holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
					holder.divider = convertView.findViewById(R.id.v_xian);
					convertView.setTag(holder);
				} else {
					holder = (BalanceViewHolder) convertView.getTag();
				}
				
				holder.markIcon.setImageResource(imag[position]);
				holder.describeText.setText(describeData[position]);
				holder.numText.setText(num[position]);
				// Each amount is shown with the fullwidth currency sign, so 20 becomes "￥20".
				holder.moneyText.setText("\uffe5"+money[position]);
				
				if(position == 2){
					// Only position 2's divider is hidden. INVISIBLE keeps its space, so that row
					// keeps the same height as the others.
					holder.divider.setVisibility(View.INVISIBLE);
				}

				return convertView;
			}
	}
		
		private class BalanceViewHolder {
			ImageView markIcon;
			TextView describeText;
			TextView numText;
			TextView moneyText;
			View divider;
		}
}
