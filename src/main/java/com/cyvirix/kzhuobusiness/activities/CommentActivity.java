/*
 * Shows the shop's customer comments as a paged list. When the network is available, onCreate
 * sends a comment-count request through xUtils HttpUtils and starts a LoadCommentTask for page 1.
 * Each task fetches JSON on a background thread, parses it with Gson on the UI thread and appends
 * the page to commentsData. That list is shared by the task, the scroll listener and
 * CommentListAdapter. The adapter is created and attached on the first result with a non-zero
 * count. CommentScrollListener starts the next page's task when the last row is visible, no
 * earlier task is running and loadfinish still holds.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.domian.WordMouthBean;
import com.cyvirix.kzhuobusiness.domian.WordMouthBean.CommentsData;
import com.cyvirix.kzhuobusiness.domian.WordMouthBean.ReplyPostData;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.progressBar.CircularProgress;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查看本店口碑
 */
public class CommentActivity extends CommonHeadActivity {

	/**
	 * Attached to the list in initDatas; it stays there until the first page with a non-zero count
	 * arrives and mCommentAdapter replaces it.
	 */
	private com.cyvirix.kzhuobusiness.adapter.CommentAdapter adapter;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	/**
	 * Not injected; initViews looks it up by id.
	 */
	private ListView list_comment;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	private ServiceInfo account;
	@ViewInject(R.id.rl_title_container)
	private RelativeLayout rl_title_container;
	/**
	 * Assigned in initDatas; getView reads the white reply background colour through it.
	 */
	private CommentActivity context;
	private ImageLoader imgLoader;
	private CommentScrollListener scollLsn;
	@ViewInject(R.id.iv_no_content)
	private ImageView iv_no_content;
	private ProgressDialog pDialog;
	@ViewInject(R.id.progressBar)
	private CircularProgress progressBar;// 转立圈
	/**
	 * All loaded comments in page order. getView indexes straight into it, and its size is the
	 * totalItemCount the scroll listener turns into the next page number.
	 */
	List<CommentsData> commentsData = new ArrayList<CommentsData>();
	List<ReplyPostData> rpDataList;
	public CommentListAdapter mCommentAdapter;
	/**
	 * One holder field shared by all rows; getView reassigns it for every row before using it.
	 */
	private CommentViewHolder holder;
	/**
	 * Latest comment task; the scroll listener starts a new page only once this one has finished.
	 */
	public LoadCommentTask commentTask;
	@ViewInject(R.id.tv_cha_num)
	TextView tv_cha_num;
	@ViewInject(R.id.tv_hao_num)
	TextView tv_hao_num;
	/**
	 * Cleared when a page comes back with no comments and never set again, so after that the
	 * scroll listener starts no more requests.
	 */
	private boolean loadfinish = true;

	@OnClick(R.id.btn_back)
	public void clickMethod(View v) {
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Must run after setContentView so the views exist, and before initViews, which
		// dereferences the injected title_Text and btn_back.
		ViewUtils.inject(this);
		initViews();
		// Without a network nothing is loaded: neither request is sent and no adapter is attached.
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			initDatas();
		}

	}

	private void initDatas() {
		context = this;
		title_Text.setText("本店口碑");
		rl_title_container.setBackgroundResource(R.color.comment_red);
		imgLoader = new ImageLoader(this);
		adapter = new com.cyvirix.kzhuobusiness.adapter.CommentAdapter(this);
		scollLsn = new CommentScrollListener();
		list_comment.setOnScrollListener(scollLsn);
		// Loaded before any URL is built, because both URL builders read the provider id and card
		// id from it.
		account = AccountStore.loadAccount(getApplicationContext());// 获取账户信息
		list_comment.setAdapter(adapter);
		// An exception while building or signing a URL ends here with a toast, and nothing is
		// fetched.
		try {
			getDataFromNet("1");
		} catch (Exception e) {
			Toast.makeText(this, "请检查你的网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts two independent requests, the count one answered through CommentCountCallback and the
	 * page one on a LoadCommentTask; they may finish in either order.
	 */
	private void getDataFromNet(String page) throws Exception {
		// 获取口碑数量和第一页口碑
		String url1 = getYNUrl();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url1, new CommentCountCallback(this));
		String url4Comment = getCommentUrl(page);
		commentTask = new LoadCommentTask();
		commentTask.execute(new String[] { url4Comment });
	}

	/**
	 * Builds the signed GET URL for one page. The sign is computed over the six other parameters
	 * before it is put in the map, then buildParams encodes all seven after SHOP_BASE_URL +
	 * getShopComment?. For page "2", pageNo=2, callType=android and v=1.0 are sent with
	 * providerId, uuid, cardId and sign.
	 */
	private String getCommentUrl(String page) throws Exception {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("providerId", account.getName());
		paramsMap.put("pageNo", page);
		paramsMap.put("uuid", AppConfig.userAvatarUrl);
		paramsMap.put("cardId", account.getEmail());
		paramsMap.put("callType", "android");
		paramsMap.put("v", "1.0");
		paramsMap.put("sign",
				CommonUtils.getSign(paramsMap, UserPrefs.getAccount()));
		String str = CommonUtils.buildParams(paramsMap);
		String url4Comment = AppConfig.SHOP_BASE_URL + "getShopComment?"
				+ str;
		return url4Comment;
	}

	/**
	 * 获取口碑数量的请求地址
	 */
	private String getYNUrl() throws Exception {
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("providerId", account.getName());
		paraMap.put("uuid", AppConfig.userAvatarUrl);
		paraMap.put("cardId", account.getEmail());
		paraMap.put("callType", "android");
		paraMap.put("v", "1.0");
		String sign = CommonUtils.getSign(paraMap, UserPrefs.getAccount());
		paraMap.put("sign", sign);
		String params = CommonUtils.buildParams(paraMap);
		String url = AppConfig.SHOP_BASE_URL
				+ "getAboutProviderCommentCount?" + params;
		return url;
	}

	private void initViews() {
		list_comment = (ListView) findViewById(R.id.list_comment);
		title_Text.setTextColor(Color.WHITE);
		btn_back.setBackgroundResource(R.drawable.title_back_selector_w);
	}

	/**
	 * 评论listview的滚动监听
	 */
	private final class CommentScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll fires many times while the last row stays visible; the task check below
			// keeps this to one request.
			if (view.getLastVisiblePosition() + 1 == totalItemCount) {
				if (totalItemCount > 0) {
					// Ten comments per page: 20 rows count as 2 loaded pages, so page 3 is
					// requested; 23 rows give 23 / 10 + 1 = 3, so page 4.
					int nextpage = 1;
					if (totalItemCount % 10 == 0) {
						nextpage = totalItemCount / 10;
					} else {
						nextpage = totalItemCount / 10 + 1;
					}
					nextpage = nextpage + 1;
					// A new page is requested only when no earlier comment task is still
					// running, so repeated callbacks at the bottom start one task.
					if (loadfinish && (commentTask == null || commentTask
							.getStatus() == AsyncTask.Status.FINISHED)) {
						String url4Comment;
						try {
							url4Comment = getCommentUrl(String
									.valueOf(nextpage));
							commentTask = new LoadCommentTask();
							commentTask.execute(new String[] { url4Comment });
						} catch (Exception e) {
							e.printStackTrace();
						}
						mCommentAdapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	/**
	 * Child views of one inflated row, stored as its tag so recycled rows skip findViewById.
	 */
	private static class CommentViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		LinearLayout replyLayout;
		LinearLayout replyContainer;
		Button replyButton;
		View divider;
	}

	/**
	 * 评论适配器
	 */
	public class CommentListAdapter extends BaseAdapter {
		final CommentActivity commentActivity = CommentActivity.this;

		@Override
		public int getCount() {
			return commentsData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the comment.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CommentsData uData = commentsData.get(position);
			// A new row is inflated and its views cached once; a recycled row reuses the cached
			// holder.
			if (convertView == null) {
				holder = new CommentViewHolder();

				convertView = View.inflate(CommentActivity.this,
						R.layout.item_listview_comment, null);

				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avator);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.replyButton = (Button) convertView
						.findViewById(R.id.btn_huifu);
				holder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_huifu);
				holder.replyContainer = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.divider = convertView.findViewById(R.id.v_xian);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			// Hidden first so a recycled row does not keep another comment's replies; it is shown
			// again below only when this comment has replies.
			holder.replyContainer.setVisibility(View.GONE);
			if (commentsData.get(position).name != "") {
				holder.name.setText(commentsData.get(position).name);
			}
			// 评论时间
			holder.time.setText(commentsData.get(position).post_time);
			// 评论的具体内容
			holder.content.setText(commentsData.get(position).content);
			// The default avatar is set first, so a recycled row does not show the previous
			// comment's picture while this one loads.
			holder.avatar.setImageResource(R.drawable.avator);
			final String imgUrl = commentsData.get(position).icon;
			if (commentsData.get(position).icon != null) {
				// A bitmap returned at once is shown through getRoundedBitmap with 90; otherwise
				// CommentImageLoadCallback, given the URL, handles the later result.
				Bitmap defaultBitmap = imgLoader.loadBitmap(holder.avatar,
						commentsData.get(position).icon,
						new CommentImageLoadCallback(this, imgUrl));
				if (defaultBitmap != null) {
					holder.avatar.setImageBitmap(CommonUtils.getRoundedBitmap(
							defaultBitmap, 90));
				}
			}
			if (commentsData.get(position).replyPost != null) {
				// Clears reply rows added when this view was bound to another comment, so they do
				// not pile up.
				holder.replyContainer.removeAllViews();
				if (commentsData.get(position).replyPost.size() != 0) {
					holder.replyLayout.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					holder.replyContainer.setVisibility(View.VISIBLE);
					// Each reply with a post_id becomes one horizontal row of four 13sp TextViews:
					// "我", "回复", ":" plus the commenter's name, then the reply text.
					for (ReplyPostData rpData : commentsData.get(position).replyPost) {
						String replyId = rpData.post_id;
						if (rpData.post_id != null) {

							// 创建线性布局
							LinearLayout itemlayout = new LinearLayout(
									CommentActivity.this);

							// 设置方向
							itemlayout.setOrientation(LinearLayout.HORIZONTAL);
							itemlayout.setBackgroundColor(context
									.getResources().getColor(R.color.white));
							itemlayout.setPadding(20, 10, 10, 10);
							itemlayout.layout(5, 5, 5, 5);
							TextView tv_a = new TextView(
									CommentActivity.this);
							TextView tv_b = new TextView(
									CommentActivity.this);
							TextView tv_c = new TextView(
									CommentActivity.this);
							TextView tv_commentContent = new TextView(
									CommentActivity.this);

							tv_a.setText("我");
							tv_a.setTextColor(0xff2c78b8);
							tv_b.setText("回复");

							tv_c.setText(":"
									+ commentsData.get(position).name);
							tv_c.setTextColor(0xff2c78b8);
							tv_a.setTextSize(13);
							tv_b.setTextSize(13);
							tv_c.setTextSize(13);
							tv_commentContent.setTextSize(13);
							tv_commentContent.setText(rpData.content);

							itemlayout.addView(tv_a);
							itemlayout.addView(tv_b);
							itemlayout.addView(tv_c);
							itemlayout.addView(tv_commentContent);
							holder.replyContainer.addView(itemlayout);
						}
					}

				}
			}

			// A new listener on every bind carries this row's comment and position, so a recycled
			// button acts on the comment now shown.
			holder.replyButton
					.setOnClickListener(new CommentReplyClickListener(this,
							uData, position));

			// Writes an empty string under the row position as key each time a row is bound.
			UserPrefs.putString(CommentActivity.this, position + "", "");// 设置一个标识符
			return convertView;
		}

	}

	/**
	 * 加载口碑列表
	 */
	class LoadCommentTask extends AsyncTask<Object, Integer, Object> {

		/**
		 * Holds the last parsed response.
		 */
		private JSONObject json;

		@Override
		protected Object doInBackground(Object... params) {
			// The cast holds because every caller passes a String[] to execute, so the varargs
			// array is that String[] itself.
			return requestComments((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before the background fetch; showResult hides it again in
			// every branch.
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs on the background thread and returns the response JSON as text, or the marker "出错"
		 * on any exception; showResult checks for that marker.
		 */
		protected String requestComments(String... param) {
			String url = param[0];
			String result = "";
			try {
				json = HttpUtils2.getJSONObjFromUrlByGet(url, false,
						"UTF-8");
				result = json.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "出错";
			}
			return result;
		}

		/**
		 * Runs on the UI thread with the text from requestComments.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			System.out.println("口碑结果：" + result);
			if (!result.equals("出错")) {
				Gson gson = new Gson();

				// Counts as success only when the raw text contains both "000" and "成功" anywhere
				// in it.
				if (result.contains("000") && result.contains("成功")) {
					WordMouthBean comdata = gson.fromJson(result,
							WordMouthBean.class);
					int ActualCommentCount = comdata.providerPost.post
							.size();
					int ExpectedCommentSize = comdata.providerPost.count;
					// An empty page ends paging.
					if (ActualCommentCount == 0) {
						loadfinish = false;
					}

					// The server's count decides between list and empty image, not the page size;
					// a page with no posts but a non-zero count appends nothing and only refreshes
					// the adapter.
					if (ExpectedCommentSize != 0) {
						iv_no_content.setVisibility(View.INVISIBLE);
						List<CommentsData> rcomments = comdata.providerPost.post;
						commentsData.addAll(rcomments);
						// The adapter is set once; later pages only refresh it, so the list keeps
						// its scroll position.
						if (mCommentAdapter == null) {
							mCommentAdapter = new CommentListAdapter();
							list_comment.setAdapter(mCommentAdapter);
						} else {
							mCommentAdapter.notifyDataSetChanged();
						}
					} else {
						// A count of zero shows the no-content image.
						iv_no_content.setVisibility(View.VISIBLE);
					}
				} else {
					try {
						// Any other answer goes to showErrorMessage, with the busy text as
						// fallback.
						CommonUtils.showErrorMessage(CommentActivity.this, result,
								"服务器繁忙，请稍后再试一下");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				CommonUtils.showToastMessage(CommentActivity.this,
						"请检查一下网络");
			}

		}

	}

}
