/*
 * Shows a paged list of profile visitors: either the signed-in user's own ("MY") or another
 * user's, chosen by the VisitorsCode and userId extras. onCreate and onNewIntent read both extras
 * and rebuild the screen through intitView, which starts a page-1 load; the list's load-more
 * callback fetches later pages. A single LoadVisitorsTask field holds the current request. A fresh
 * load cancels a running one, while load-more yields to it. Each task's loadMode decides whether
 * its result replaces (0) or appends to (1) the adapter's items.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.adapter.VisitorAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.RecentVisitorsResponse;
import com.cyvirix.kzhuobusiness.model.Visitor;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RecentVisitorsActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {
	private XListView mListView;
	private VisitorsCode code;
	/**
	 * Same key as the one used for the code extra.
	 */
	public static final String VISITORS="code";
	public String userId;
	private LoadVisitorsTask mrecentAsyncTask;
	private RelativeLayout mrecetnvisitorItemLoad;
	private VisitorAdapter recentVisitorsAdapter;

	/**
	 * pageNo is the page last requested for load-more; initDatas sends page 1 and size 10
	 * directly.
	 */
	int pageNo = 1;
	int pageSize = 10;

	@ViewInject(R.id.btn_back)
	private Button iv_topbar_leftimage;

	@Override
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		finish();
		return;
	}
	
	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	
	/**
	 * 最近访客
	 * 
	 */
	public static enum VisitorsCode {

		MY_VISITORS_CODE(1), TA_VISITORS_CODE(2);

		int code;

		VisitorsCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * code is passed as a Serializable; onCreate reads both extras without a null check.
	 */
	public static void gotoRecentVisitorsActivity(Activity activity, String userId, VisitorsCode code) {
		Intent intent = new Intent(activity, RecentVisitorsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putSerializable("code", code);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recentvisitor);
		ViewUtils.inject(this);
		code = (VisitorsCode) getIntent().getExtras().getSerializable("code");
		userId =getIntent().getExtras().getString("userId");;
		intitView();
	}
	
	@Override
	protected void onDestroy() {
		// Interrupting cancel means onPostExecute is skipped, so a late result never touches views
		// after destroy.
		CommonUtils.cancelTasks(true, new AsyncTask[]{mrecentAsyncTask});
		super.onDestroy();
	}
	
	/**
	 * A reused instance re-reads both extras and rebuilds the list; failures are only printed.
	 */
	protected void onNewIntent(Intent intent) {
		try {
			code= (VisitorsCode) intent.getExtras().getSerializable("code");
			userId =intent.getExtras().getString("userId");;
			intitView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}
	
	private void intitView() {
		switch (code.getCode()) {
		case 1:
			tv_title_bar_title.setText("最近访客");
			break;
		case 2:
			tv_title_bar_title.setText("TA的访客");
			break;
		default:
			break;
		}
		mrecetnvisitorItemLoad=(RelativeLayout) findViewById(R.id.recent_progressbar_layout);
		mListView = (XListView) findViewById(R.id.recent_visitors_listview);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		
		List<Visitor> visitors = new ArrayList<Visitor>();
		// The load starts before the adapter is set but cannot finish first, since onPostExecute
		// runs on the main thread after this method returns. The adapter starts with an empty
		// list.
		initDatas(0);
		recentVisitorsAdapter = new VisitorAdapter(visitors,this);
		mListView.setAdapter(recentVisitorsAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_recentvisitorsactivity");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		PageTracker.onPageEnd("page_recenvisitorsactivity");
	}
	
	public void initDatas(int loadMode) {
		// Paging resets. A running task is cancelled without interrupt, and because a cancelled
		// task skips onPostExecute its result is dropped.
		pageNo = 1;
		if (mrecentAsyncTask != null && mrecentAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mrecentAsyncTask.cancel(false);
		}
		mrecentAsyncTask = new LoadVisitorsTask(loadMode);
		mrecentAsyncTask.execute(1, 10);
	}

	public void loadMoreDatas(int loadMode) {
		// Example: pageNo 1 becomes 2 and a task for (2, 10) starts. If a task is still running,
		// pageNo is rolled back and nothing is requested. A running load-more (loadMode 1) is also
		// cancelled, so the next scroll retries; a running fresh load is left to finish.
		pageNo++;
		if (mrecentAsyncTask != null && mrecentAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			if (mrecentAsyncTask.loadMode == 1) {
				mrecentAsyncTask.cancel(true);
			}
			pageNo--;
		} else {
			mrecentAsyncTask = new LoadVisitorsTask(loadMode);
			mrecentAsyncTask.execute(pageNo, pageSize);
		}
	}

	/**
	 * 获取最近访客数据
	 */
	private class LoadVisitorsTask extends AsyncTask<Integer, Object, RecentVisitorsResponse> {

		private int loadMode = 0;

		public LoadVisitorsTask(int loadMode) {
			this.loadMode = loadMode;
		}

		@Override
		protected RecentVisitorsResponse doInBackground(Integer... params) {
			RecentVisitorsResponse rTmp = null;
			try {
				// Own visitors are requested with "MY", another user's with the stored userId;
				// params hold page number and page size.
				switch (code) {
				case MY_VISITORS_CODE:
					rTmp = ShopApi.getRecentVisitors("MY", params[0], params[1]);
					break;
				case TA_VISITORS_CODE:
					rTmp = ShopApi.getRecentVisitors(userId, params[0], params[1]);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Failures become a response coded "408" for TimeoutException and "999" otherwise,
				// which showResult passes to CommonUtils.showErrorMessage.
				rTmp = new RecentVisitorsResponse();
				if (e instanceof TimeoutException) {
					rTmp.setCode("408");
				} else {
					rTmp.setCode("999");
				}
			}
			return rTmp;
		}
	
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected void onPostExecute(RecentVisitorsResponse result) {
			super.onPostExecute(result);
			showResult(result);
		}

		protected void showResult(RecentVisitorsResponse loadVisitorsResponse) {
			try {
				mrecetnvisitorItemLoad.setVisibility(View.GONE);
				// "000" is success. A count of "0" only adds a toast; the list is still applied
				// below.
				if ("000".equals(loadVisitorsResponse.getCode())) {
					if (loadVisitorsResponse.getCount().equals("0") && loadVisitorsResponse.getList().isEmpty()) {
						Toast.makeText(RecentVisitorsActivity.this, "没有更多访客记录了~~", 0).show();
					} else if (loadVisitorsResponse.getCount().equals("0")) {
					    Toast.makeText(RecentVisitorsActivity.this, "没有访客记录了~~", 0).show();
					} 
					// 0 replaces the adapter's items (fresh load); 1 appends them (load-more).
					if (loadMode == 0) {
						recentVisitorsAdapter.setVisitors(loadVisitorsResponse.getList());
					} else if (loadMode == 1) {
						recentVisitorsAdapter.addVisitors(loadVisitorsResponse.getList());
					}
				} else {
					// A null code gets the no-more-records toast; any other code goes to
					// CommonUtils.showErrorMessage with the response message.
					if (loadVisitorsResponse.getCode() == null) {
						Toast.makeText(RecentVisitorsActivity.this, "没有更多记录了~~", 0).show();
					}else{
					CommonUtils.showErrorMessage(RecentVisitorsActivity.this, loadVisitorsResponse.getCode(), loadVisitorsResponse.getMsg());
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}  finally {
				try {
					// Always runs last, so the progress layout ends INVISIBLE, keeping its space,
					// even though GONE was set above.
					mrecetnvisitorItemLoad.setVisibility(View.INVISIBLE);
					
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 in replace mode; onLoadMore below uses append mode.
		initDatas(0);
	}

	@Override
	public void onLoadMore() {
		loadMoreDatas(1);
	}

}
