/*
 * Shows a paged ranking of member contributions for the stored account. initData loads the account
 * and requests page 1. getDataFromNet shows the progress bar and sends a signed GET through
 * xUtils, handing the reply to ContributionRankingCallback along with this activity.
 * RankingAdapter draws rows from ranKList. RankingScrollListener asks for the next page whenever
 * the last row is visible, but only while loadfinish is true and the page stays within maxPage.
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
import com.cyvirix.kzhuobusiness.domian.ContributionRankingBean;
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

public class GongXianPaiMingActivity extends BaseActivity{
	
	boolean ISFIST = true;


	private ImageLoader  imgLoader;
	private ProgressDialog pDialog;
	@ViewInject(R.id.list_comment)
	ListView list_comment;
	@ViewInject(R.id.iv_no_content)
	ImageView iv_no_content;
	private  RankingScrollListener scollLsn;
	GongXianPaiMingActivity.RankingAdapter myGongXianAdapter;
	private RankingViewHolder holder;
	/**
	 * Paging gate: onScroll clears it before requesting a page and sends no further request until
	 * it is true again.
	 */
	private boolean loadfinish = true;
	@ViewInject(R.id.progressBar)
	CircularProgress progressBar;
	/**
	 * Upper page limit. With 10 rows per page, scrolling can grow the list to at most 40 rows.
	 */
	private int maxPage = 4;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	private ServiceInfo account;
	private String TAG = "GongXianPaiMingActivity";
	List<ContributionRankingBean.RankData> ranKList = new ArrayList<ContributionRankingBean.RankData>();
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

	private void initView()
	{
		title_Text.setText("贡献排名");
	}
	private void initData()
	{
		// The account must be loaded before any URL is built, because getUrl reads its name and
		// email.
		account = AccountStore.loadAccount(this.getApplicationContext());
		scollLsn = new  RankingScrollListener();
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
		HttpUtils xutil = new HttpUtils();
		xutil.send(HttpRequest.HttpMethod.GET, url, new ContributionRankingCallback(this));

	}
	//贡献排名地址url
    private String getUrl(String pageNo) throws Exception
    {
    	String url = null;
    	Map<String, String> params = new HashMap<String, String>();
		// providerId comes from the account name and cardId from its email.
		params.put("providerId", account.getName());
		params.put("pageNo", pageNo);
		// pageSize must stay 10 to match the divisor of 10 used in onScroll to work out the next
		// page.
		params.put("pageSize", "10");
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", account.getEmail());
		params.put("callType", "android");
		params.put("v", "1.0");
		// sign is computed over the seven entries already in the map and added last. Any new
		// parameter must be put before this line to be covered by the signature.
		params.put("sign", CommonUtils.getSign(params,
				AppConfig.APP_DIR_NAME));
		// buildParams turns the whole map, sign included, into the query string that follows the
		// endpoint name.
		url = AppConfig.SHOP_BASE_URL + "getProviderMemberContributionRanking?"
				+ CommonUtils.buildParams(params);
		return url;
    }
    //列表适配器
    class RankingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int  size = ranKList.size();
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a data row; getView reads rows from ranKList
			// by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// holder is an activity field reused by every call. It is either built fresh for a new
			// row view or taken back from a recycled view's tag.
			View view = null;
			
			if(convertView==null)
			{
				// 第一次加载创建新的listview ,创建ViewHolder内部类用来保存当前listview 的每个条目里面的组件
				holder = new RankingViewHolder();
				view = View.inflate(GongXianPaiMingActivity.this, R.layout.item_listview_gongxian,
						null);  //将条目界面转换为view对象
				holder.rankingView = (TextView) view.findViewById(R.id.tv_ranking);   //将每个listview里的组件交给viewHolder里面管理	
				holder.nameView = (TextView) view.findViewById(R.id.tv_username);
				holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
				view.setTag(holder);  //将结构体对象储存在view对象中的tag中
			}
			else
			{
				view = convertView;
				holder = (RankingViewHolder) view.getTag();  //从view对象中拿出holder对象
			}
		         // Rank is 1-based. Only rows 0 to 2 get a badge; later rows have their
		         // background cleared.
		         holder.rankingView.setText(position + 1 +"");
		         // Because row views are recycled, the default case must clear the background.
		         // Otherwise a view that once showed a top-three badge would keep it further down
		         // the list.
		         switch (position) {
				case 0:
					holder.rankingView.setBackgroundResource(R.drawable.pm1);
					break;
				case 1:
					holder.rankingView.setBackgroundResource(R.drawable.pm2);
					break;
				case 2:
					holder.rankingView.setBackgroundResource(R.drawable.pm3);
					break;

				default:
					holder.rankingView.setBackgroundResource(0);
					break;
				}
		          // A null name falls back to the mobile number; any other value, even an empty
		          // one, is shown as the name.
		          if(ranKList.get(position).name != null)
		          {
		        	  holder.nameView.setText(ranKList.get(position).name);
		          }else{
		        	  holder.nameView.setText(ranKList.get(position).mobile_number);
		          }
		         
		          holder. moneyView.setText(ranKList.get(position).income);
		
			return view;
		}
    	
    }
    /*******ViewHolder类*****/
    private static class RankingViewHolder {
		TextView rankingView;
		TextView nameView;
		TextView moneyView;

	}
    
    /******* 滑动监听加载更多的类*****/  
	private final class RankingScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll runs on every scroll step and layout pass, so this check passes many times
			// while the last row stays visible. loadfinish keeps that to a single request.
			if (view.getLastVisiblePosition() + 1 == totalItemCount
					&& totalItemCount > 0) {
				int pageNo;
				// Divides the row count by the page size of 10, rounding up: 10 rows gives 1, 11
				// gives 2, so the next page becomes 2 or 3.
				if(totalItemCount % 10 == 0)
				{
					pageNo = totalItemCount / 10;
				}else
				{
					pageNo = totalItemCount / 10 + 1;
				}
				pageNo = pageNo + 1;
				// For example, 40 rows gives pageNo 5, which exceeds maxPage, so nothing more is
				// requested.
				if (pageNo <= maxPage && loadfinish) {
					loadfinish = false;
					System.out.println("访问网络刷新");
					getDataFromNet(String.valueOf(pageNo));
					// Runs right after send returns, before the requested page has come back.
					myGongXianAdapter.notifyDataSetChanged();
				}
			}

		}

	}

}
