/*
 * Shows one past settlement's details, reusing the balance screen's layout. At creation it reads
 * the "item" extra. init then hides that layout's login text and history section, sets the title
 * and total label, and fills the list with four fixed rows. Each row takes an icon, a description,
 * a count and an amount from four parallel arrays. xUtils injects the views and wires the back
 * button.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;

public class BaOfAcSeeHistoryDetailsActivity extends BaseActivity{
	@ViewInject(R.id.tv_login)
	private TextView login;
		//标题
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	//上部显示栏
	@ViewInject(R.id.tv_total_num)
	private TextView total_num;
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;
	//显示查看历史区
	@ViewInject(R.id.ll_see_history)
	private LinearLayout ll_see_history;
	//返回按钮
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.lv_duizhang)
	private ListView lv_duizhang;
	
		private DetailsAdapter duiZhangDetailsAdapter;
		
		/**
		 * The four arrays are read by the same index in getView. getCount follows imag.length, so
		 * each array must hold at least that many entries.
		 */
		private int[] imag ={R.drawable.duizhang1,R.drawable.duizhang2,R.drawable.duizhang3,R.drawable.duizhang4};
		private String [] describeData = {"雅酷卡销售","开桌发展会员","雅酷卡消费","开桌消费"};
		private String [] num = {"10人","15个","10个","15个"};
		/**
		 * The amounts are ints, so a row shows "￥20" with no decimals.
		 */
		private int [] money = {20,20,20,20};
		
		//返回按钮
		@OnClick(R.id.btn_back)
		 public void clickMethod(View view) {
			close();
			}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banlance_of_account);
		ViewUtils.inject(this);
		
		// getExtras is used without a null check, so this screen must be started with an intent
		// that carries extras.
		Bundle bundle = getIntent().getExtras();
	    bundle.getString("item");
	    System.out.println("获取到的name值为");
		init();
	}
	
	
	private void init() {
		login.setVisibility(View.GONE);
		
		title_Text.setText("历史详情");
		tv_msg.setText("2015.2.15结算总额");
		// The shared layout's history section is hidden here. BalanceOfAccountActivity leaves it
		// visible.
		ll_see_history.setVisibility(View.GONE);
		
		duiZhangDetailsAdapter = new DetailsAdapter();
		lv_duizhang.setAdapter(duiZhangDetailsAdapter);
		
		
	}
	
	/**
	 * listview的适配器
	 */
	public class DetailsAdapter extends BaseAdapter {
		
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
				DetailsViewHolder holder = null;
				
				// A recycled row keeps its cached holder, so the five child lookups run only for
				// newly inflated rows.
				if (convertView == null) {
					convertView = View.inflate(BaOfAcSeeHistoryDetailsActivity.this, R.layout.item_listview_duizhang, null);
					holder = new DetailsViewHolder();
					holder.markIcon = (ImageView) convertView.findViewById(R.id.iv_mark);
					holder.describeText = (TextView) convertView.findViewById(R.id.tv_describe);
					holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
					holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
					holder.divider = convertView.findViewById(R.id.v_xian);
					convertView.setTag(holder);
				} else {
					holder = (DetailsViewHolder) convertView.getTag();
				}
				
				holder.markIcon.setImageResource(imag[position]);
				holder.describeText.setText(describeData[position]);
				holder.numText.setText(num[position]);
				holder.moneyText.setText("\uffe5"+money[position]);
				
				// Only the third row (position 2) hides its divider, and GONE removes the space it
				// took. BalanceOfAccountActivity uses INVISIBLE instead, which keeps the gap.
				if(position == 2){
					holder.divider.setVisibility(View.GONE);
				}

				return convertView;
			}
	}
		
		private class DetailsViewHolder {
			ImageView markIcon;
			TextView describeText;
			TextView numText;
			TextView moneyText;
			View divider;
		}
}
