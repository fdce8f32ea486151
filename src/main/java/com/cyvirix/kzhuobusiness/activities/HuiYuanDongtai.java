/*
 * Shows a paged list of member purchase records for the stored account: who bought, at which
 * merchant, how much and when. initData loads the account and requests page 1. getDataFromNet
 * shows the progress bar and sends a signed GET to getProviderMemberConsumeInfo through xUtils,
 * handing the reply to MemberDynamicCallback along with this activity. MemberDynamicAdapter draws
 * rows from dataList. MemberDynamicScrollListener requests the next page whenever the last row is
 * visible and loadfinish is true, with no upper page limit.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.domian.HuiYuanDongTaiBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.progressBar.CircularProgress;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuiYuanDongtai extends BaseActivity {
	
	boolean ISFIST = true;
	/**
	 * Paging gate: onScroll clears it before requesting a page and sends nothing more until it is
	 * true again.
	 */
	boolean loadfinish = true;

	private ImageLoader  imgLoader;
	private ProgressDialog pDialog;
	@ViewInject(R.id.list_comment)
	ListView list_comment;
	@ViewInject(R.id.iv_no_content)
	ImageView iv_no_content;
	private  MemberDynamicScrollListener scollLsn;
	HuiYuanDongtai.MemberDynamicAdapter myHuiYuanAdapter;
	private MemberDynamicViewHolder holder;
	@ViewInject(R.id.progressBar)
	CircularProgress progressBar;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	private String TAG;
	private ServiceInfo account;
	/**
	 * Rows drawn by the adapter; getCount returns its size, so an empty list shows no rows.
	 */
	List<HuiYuanDongTaiBean.Data> dataList = new ArrayList<HuiYuanDongTaiBean.Data>();
	String allJson = "";
	@OnClick(R.id.btn_back)
	public void clickMethod(View v)
	{
		close();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_dongtai);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	private void initView(){
		title_Text.setText("会员动态");
		
	}
	private void initData()
	{
		account = AccountStore.loadAccount(this.getApplicationContext());
		scollLsn = new  MemberDynamicScrollListener();
		list_comment.setOnScrollListener(scollLsn);
		getDataFromNet("1");
		
	}

	//从网络拿取数据
	private void getDataFromNet(final String pageNo)
	{
		progressBar.setVisibility(View.VISIBLE);
		String url = null;
		try {
			url = getUrl(pageNo);
		} catch (Exception e) {
			Logger.logWithLocation(TAG, "拼接字符串出错");
		}
		// Prints the full request URL, signature included, to standard output.
		System.out.println("本店会员动态：" + url);
		HttpUtils xutil = new HttpUtils();
		xutil.send(HttpRequest.HttpMethod.GET, url, new MemberDynamicCallback(this));
		
	}
    private String getUrl(String pageNo) throws Exception
    {
    	String url = null;
    	Map<String, String> params = new HashMap<String, String>();
		// Same parameters as the ranking screen; only the endpoint name differs. providerId is the
		// account name and cardId its email.
		params.put("providerId", account.getName());
		params.put("pageNo", pageNo);
		// pageSize 10 must match the divisor of 10 in onScroll's page calculation.
		params.put("pageSize", "10");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", account.getEmail());
		params.put("callType", "android");
		params.put("v", "1.0");
		// The signature covers the seven entries put before it, so sign must stay the last entry
		// added.
		params.put("sign", CommonUtils.getSign(params,
				AppConfig.APP_DIR_NAME));
		url = AppConfig.SHOP_BASE_URL + "getProviderMemberConsumeInfo?"
				+ CommonUtils.buildParams(params);
		return url;
    }
    class MemberDynamicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int  size = dataList.size();
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not a data row; getView reads dataList by position itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			
			if(convertView==null)
			{
				// 第一次加载创建新的listview ,创建ViewHolder内部类用来保存当前listview 的每个条目里面的组件
				holder = new MemberDynamicViewHolder();
				view = View.inflate(HuiYuanDongtai.this, R.layout.item_listview_huiyuandongtai,
						null);  //将条目界面转换为view对象
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);   //将每个listview里的组件交给viewHolder里面管理			
				holder.shanghuiView = (TextView) view.findViewById(R.id.tv_shanghui);
				holder.amountView = (TextView) view.findViewById(R.id.tv_jin_e);
				holder.dateView = (TextView) view.findViewById(R.id.tv_date);
				holder.headView = (ImageView) view.findViewById(R.id.iv_head_portrait);
				view.setTag(holder);  //将结构体对象储存在view对象中的tag中
			}
			else
			{
				view = convertView;
				// holder is an activity field shared by all calls. It is rebuilt for new row views
				// and read back from the tag of recycled ones.
				holder = (MemberDynamicViewHolder) view.getTag();  //从view对象中拿出holder对象
			}
			// The mobile number is shown only when the name equals the empty string; any other
			// name value is passed to setText as it is.
			if(!"".equals(dataList.get(position).name))
			{
				holder.nameView.setText(dataList.get(position).name);
			}else
			{
				holder.nameView.setText(dataList.get(position).mobile_number);
			}
			// Each line puts a fixed caption before the raw field value, and the amount also gets
			// a currency sign.
			holder.shanghuiView.setText("消费商户：" + dataList.get(position).provider_name);
			holder.amountView.setText("消费金额：￥" + dataList.get(position).consume_amt);
			holder.dateView.setText("消费日期：" + dataList.get(position).consume_time);
			
			return view;
		}
    	
    }
    /*******ViewHolder类*****/
    private static class MemberDynamicViewHolder {
		TextView nameView;
		TextView shanghuiView;
		TextView amountView;
		TextView dateView;
		ImageView headView;
		
	}
    
    /******* 滑动监听的类*****/
	private final class MemberDynamicScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True on every scroll event while the last row is visible, so several calls can pass
			// this check in a row.
			if (view.getLastVisiblePosition() + 1 == totalItemCount
					&& totalItemCount > 0) {
				int pageNo;
				// Both branches divide by 10. Full pages round down and partial pages round up: 20
				// rows gives page 3, 21 rows gives page 4.
				if(totalItemCount % 10 == 0)
				{
					pageNo = totalItemCount / 10;
				}else
				{
					pageNo = totalItemCount / 10 + 1;
				}
				// Adding 1 gives at least 2 for any positive totalItemCount, so the pageNo > 1
				// check below always passes. Only loadfinish limits requests.
				pageNo = pageNo + 1;
				// loadfinish is cleared while the request runs, so further scroll events at the
				// bottom wait for it. With fewer than 10 rows pageNo is 2.
				if (loadfinish && pageNo > 1) {
					loadfinish = false;
					getDataFromNet(String.valueOf(pageNo));
					// Runs right after send returns, before the requested page has come back.
					myHuiYuanAdapter.notifyDataSetChanged();
				}
			}

		}

	}

}
