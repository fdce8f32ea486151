/*
 * Shows the logged-in shop's members in a list, fetched page by page from the server. initData
 * puts the stored member count and income totals into the header, loads the account, attaches the
 * scroll listener and requests page 1. getDataFromNet builds a signed GET URL through getUrl and
 * sends it with xUtils HttpUtils, handing the response to LocalMembersCallback. MembersAdapter
 * renders dataList. LoadMoreListener requests the next page when the list bottom is reached, gated
 * by loadfinish.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.domian.LocalMembersBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.progressBar.CircularProgress;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMembersActivity extends BaseActivity {

	public static final String TAG = "LocalMembersActivity";

	@ViewInject(R.id.btn_back)
	private Button btn_back;

	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	@ViewInject(R.id.list_comment)
	ListView list_comment;

	@ViewInject(R.id.tv_hao_num)
	private TextView tv_hao_num;

	@ViewInject(R.id.tv_cha_num)
	private TextView tv_cha_num;

	@ViewInject(R.id.tv_haoping)
	private TextView tv_haoping;

	@ViewInject(R.id.tv_chaping)
	private TextView tv_chaping;

	@ViewInject(R.id.iv_no_content)
	ImageView iv_no_content;
	@ViewInject(R.id.progressBar)
	CircularProgress progressBar;

	private ViewHolder holder;

	private BitmapUtils bitmapUtils;

	private com.cyvirix.kzhuobusiness.utils.ImageLoader imgLoader;

	private ProgressDialog pDialog;

	LocalMembersActivity.MembersAdapter myLocalMembers;

	private LoadMoreListener scollLsn;
	boolean ISFIST = true;
	/**
	 * Set to false when onScroll starts a page request; no further page is requested until it is
	 * true again, which stops repeated scroll events from sending duplicates.
	 */
	boolean loadfinish = true;
	/**
	 * Backing list for MembersAdapter; getCount and every row read from it by position.
	 */
	List<LocalMembersBean.Data> dataList = new ArrayList<LocalMembersBean.Data>();
	private ServiceInfo account;
	String allJson = "";

	@OnClick(R.id.btn_back)
	public void clickMethod(View v) {
		this.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Fills the @ViewInject fields and wires @OnClick, so it must follow setContentView and
		// precede initView, which uses those fields.
		ViewUtils.inject(this);
		imgLoader = new ImageLoader(this);
		initView();
		initData();
	}

	private void initView() {
		title_Text.setText("本店会员");
		tv_haoping.setText("人数");
		tv_chaping.setText("收益");
	}

	private void initData() {
		tv_hao_num.setText(UserPrefs.getString(this, "storeCountTotal"));
		tv_cha_num.setText(UserPrefs.getString(this, "totalIncomeTotal"));
		bitmapUtils = new BitmapUtils(this);
		// ARGB_4444 uses two bytes per pixel instead of four for ARGB_8888, lowering the memory
		// used by loaded bitmaps.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		account = AccountStore.loadAccount(getApplicationContext());
		scollLsn = new LoadMoreListener();
		list_comment.setOnScrollListener(scollLsn);
		getDataFromNet("1");
	}

	/**
	 * 网络请求数据
	 * 
	 * @param pageNo
	 *            当前页
	 */
	private void getDataFromNet(String pageNo) {
		progressBar.setVisibility(View.VISIBLE);
		String url = null;
		try {
			url = getUrl(pageNo);
		} catch (Exception e) {
			Logger.logWithLocation(TAG, "拼接字符串出错");
		}
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new LocalMembersCallback(this));
	}

	/**
	 * 生成url地址
	 * 
	 * @param pageNo
	 *            当前页
	 */
	public String getUrl(String pageNo) throws Exception {

		Map<String, String> params = new HashMap<String, String>();

		// providerId comes from the account's name and cardId from its email.
		params.put("providerId", account.getName());// 当前登录用户的商户id
		params.put("pageNo", pageNo); // 当前页
		// The page size of 10 must match the 10 that LoadMoreListener uses to work out the next
		// page number.
		params.put("pageSize", "10"); // 每页数量
		params.put("uuid", AppConfig.userAvatarUrl);// uuid
		params.put("cardId", account.getEmail());// cardid
		params.put("callType", "android"); // callType
		params.put("v", "1.0");// 版本号

		// The signature is computed over the parameters before "sign" is added, so it is not part
		// of its own input; buildParams then serializes all of them, sign included.
		String sign = CommonUtils.getSign(params, AppConfig.APP_DIR_NAME);
		params.put("sign", sign);
		String orderParams = CommonUtils.buildParams(params);
		String url = AppConfig.SHOP_BASE_URL + "getProviderMemberInfo?" + orderParams;
		return url;
	}

	/**
	 * 重用convertview 类
	 * 
	 * 
	 */
	private static class ViewHolder {
		ImageView avatar;
		ImageView menuIcon;
		TextView timeText;
		TextView amountText;
		TextView numberText;
	}

	/**
	 * 
	 * 本店会员的适配器
	 * 
	 * 
	 */
	class MembersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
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

			if (convertView == null) {

				// The holder is an activity field reused across calls, so it is valid only within
				// the current getView call.
				holder = new ViewHolder();

				convertView = View.inflate(LocalMembersActivity.this, R.layout.item_listview_localmember, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avator);
				holder.menuIcon = (ImageView) convertView.findViewById(R.id.iv_caidan);
				holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
				holder.amountText = (TextView) convertView.findViewById(R.id.tv_jin_e);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_bendian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty name falls back to the mobile number.
			if (!"".equals(dataList.get(position).name)) {
				holder.numberText.setText(dataList.get(position).name);
			} else {
				holder.numberText.setText(dataList.get(position).mobile_number);
			}
			holder.amountText.setText("￥" + dataList.get(position).income);
			holder.timeText.setText(dataList.get(position).reg_time);
			// Resetting to the default image keeps a recycled row from showing the previous
			// member's avatar while the new one loads.
			holder.avatar.setImageResource(R.drawable.default_avator);
			final String avatarTag = dataList.get(position).icon;
			// The view is tagged with this row's icon URL, which is also given to
			// LocalMembersImageCallback, so a late image can be matched to the row it belongs to.
			holder.avatar.setTag(avatarTag);
			if (dataList.get(position).icon != null && !dataList.get(position).icon.equals("")) {
				// When loadBitmap returns a bitmap directly, it is rounded with radius 90 and
				// shown at once; otherwise the default image stays.
				Bitmap bitmap = imgLoader.loadBitmap(holder.avatar, dataList.get(position).icon,
						new LocalMembersImageCallback(this, avatarTag));
				if (bitmap != null) {
					holder.avatar.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
				}
			}
			return convertView;
		}
	}

	/**
	 * 上拉加载
	 * 
	 * 
	 */
	private final class LoadMoreListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires only when the last visible row is the last item and the list is not empty, so
			// an empty list never triggers paging.
			if ((view.getLastVisiblePosition() + 1 == totalItemCount) && (totalItemCount > 0)) {
				int nextPage;
				// A full last page is checked with the page size of 10. For example, 10 items gives
				// page 1+1=2, while 15 items gives 1+1+1=3.
				if ((totalItemCount % 10) == 0) {
					nextPage = (totalItemCount / 10);
				} else {
					nextPage = (totalItemCount / 10 + 1);
				}
				nextPage++;
				System.out.println("去访问下一页");
				// The flag is cleared before the request so that scroll events arriving while it
				// runs skip this block.
				if (loadfinish && (nextPage > 1)) {
					System.out.println("带几去访问" + String.valueOf(nextPage));
					loadfinish = false;
					getDataFromNet(String.valueOf(nextPage));
					myLocalMembers.notifyDataSetChanged();
				}
			}
		}
	}
}
