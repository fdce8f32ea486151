/*
 * Shows two pull-to-refresh lists, nearby people and nearby shops, switched by two tab labels so
 * that only one list is visible at a time. Each list is filled by its own AsyncTask.
 * PersonLoadTask works out coordinates and fetches users, and ShopLoadTask reuses the longitude
 * and latitude fields the person task left behind. Both tasks share the fragment's progress dialog
 * and empty view, and each keeps a page counter that its onPostExecute advances. A page argument
 * of 0 replaces the list and 1 appends to it; setConnector must be called before a person load
 * runs for a user who is not logged in.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaiduLocationHelper;
import com.cyvirix.kzhuobusiness.adapter.FriendListAdapter;
import com.cyvirix.kzhuobusiness.adapter.ShopListAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 *  附件的人和商户
 */
public class NearShopAndPersonFragment extends  BaseFragment implements View.OnClickListener, XListView.XListViewListener {

	@ViewInject(R.id.zuoyouswitch)
	private TextView personTab;
	@ViewInject(R.id.zuoyoulist)
	XListView personList;
	@ViewInject(R.id.shoplist)
	private XListView shopList;
	@ViewInject(R.id.shopswitch)
	private TextView shopTab;

	@ViewInject(R.id.nodate_layout)
	private FrameLayout emptyView;
	private ProgressDialog progressDialog;
	/**
	 * Location helper used only by PersonLoadTask when the user is not logged in: it checks
	 * coordinates and asks for a new fix.
	 */
	private BaiduLocationHelper connector;
	private ServiceInfo user;
	public void setConnector(BaiduLocationHelper connector){
		this.connector=connector;
	}

	@Override
	public View initView() {
		View v = View.inflate(mActivity, R.layout.nearpersonandshoplayout,null);
		ViewUtils.inject(this, v);
		return v;
	}

	/**
	 * 初始化数据
	 */

	@Override
	public void initData() {
		user=AccountStore.loadAccount(mActivity);
		// The account is loaded before the lists are set up, so it is in place before the first
		// person load is started.
		setupLists();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Running tasks are cancelled with interruption; a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so neither task touches the views of a destroyed fragment.
		if (personTask!=null&&personTask.getStatus()==AsyncTask.Status.RUNNING){
			personTask.cancel(true);
		}
		if (shopTask!=null&&shopTask.getStatus()==AsyncTask.Status.RUNNING){
			shopTask.cancel(true);
		}

	}

	@SuppressWarnings("deprecation")
	private void setupLists() {
		// The shop list starts with pull-to-refresh off and is switched on only when its tab is
		// first chosen.
		emptyView.setVisibility(View.VISIBLE);
		personList.setPullLoadEnable(true);
		personList.setPullRefreshEnable(true);
		personList.setXListViewListener(this);
		personList.setFastScrollEnabled(false);
		shopList.setPullLoadEnable(true);
		shopList.setPullRefreshEnable(false);
		shopList.setXListViewListener(this);
		shopList.setFastScrollEnabled(false);
		// The load is started before the adapters exist. This works because onPostExecute is
		// posted to the UI thread and runs only after setupLists has returned and the adapters are
		// set.
		loadPersons(0, true);
		personAdapter = new FriendListAdapter(persons,mActivity);
		personList.setAdapter(personAdapter);
		personList.setOnItemClickListener(new NearPersonItemClickListener(this));
		shopAdapter=new ShopListAdapter(shops,mActivity);
		shopList.setVisibility(View.GONE);
		shopList.setAdapter(shopAdapter);
		shopList.setOnItemClickListener(new NearShopItemClickListener(this));
	}
	/**
	 * At most one task per list is tracked; a new task overwrites the reference to the old one.
	 */
	private PersonLoadTask personTask;
	private ShopLoadTask shopTask;
	FriendListAdapter personAdapter;
	/**
	 * If the previous person task is still running, this call only cancels it and starts nothing.
	 * Page 1 (load more) sends the stored personPage and pageSize; any other value, such as 0 for
	 * refresh, requests page 1 with size 10.
	 */
	private void loadPersons(int page,boolean refresh) {
		this.shopList.setVisibility(View.GONE);
		if (personTask != null && personTask.getStatus()== AsyncTask.Status.RUNNING) {
			personTask.cancel(true); 
		}
        else{
            if (page==1){
                personTask=new PersonLoadTask(page,refresh);
                personTask.execute(personPage,pageSize);
            }
            else{
                personTask=new PersonLoadTask(page,refresh);
                personTask.execute(1,10);
            }

        }

	}
    /**
     * Same scheme as loadPersons, using shopPage and shopPageSize for page 1 and a fixed first
     * page of 10 otherwise; the person list is hidden first.
     */
    private void loadShops(int page,boolean refresh) {
        this.personList.setVisibility(View.GONE);
        if (shopTask != null &&shopTask.getStatus()== AsyncTask.Status.RUNNING) {
            shopTask.cancel(true);
        }
        else{
            if (page==1){
                shopTask=new ShopLoadTask(page,refresh);
                shopTask.execute(shopPage,shopPageSize);
            }
            else{
                shopTask=new ShopLoadTask(page,refresh);
                shopTask.execute(1,10);

            }

        }

    }
	@Override
	@OnClick({R.id.zuoyouswitch,R.id.shopswitch})
	public void onClick(View v) {
		switch (v.getId()) {
          case R.id.recommend_layout:
              //推荐
              Toast.makeText(mActivity, "推荐商户", Toast.LENGTH_SHORT).show();
              break;
		  // Selecting a tab recolours both labels, moves the underline drawable, swaps list
		  // visibility and reloads that list from its first page with the progress dialog shown.
		  case R.id.zuoyouswitch:
				personTab.setTextColor(getResources().getColor(R.color.newtitle_orange_bg));
				shopTab.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
				personTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.tabline);
				shopTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shopList.setVisibility(View.GONE);
                personList.setVisibility(View.VISIBLE);
                loadPersons(0, true);
                showingPersons = true;

				break;
		  case R.id.shopswitch:
				personTab.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
				shopTab.setTextColor(getResources().getColor(R.color.newtitle_orange_bg));
				personTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				shopTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.tabline);
                shopList.setVisibility(View.VISIBLE);
                personList.setVisibility(View.GONE);
                loadShops(0, true);
                // Pull-to-refresh on the shop list stays off until this tab is first chosen.
                this.shopList.setPullRefreshEnable(true);
                showingPersons = false;
          break;
		default:
			break;
		}
	}

    /**
     * The start and end calls bracket the time the page is visible, using the same page name in
     * both.
     */
    @Override
    public void onStart() {
        PageTracker.onPageStart("桌友列表页");
        super.onStart();
    }
    @Override
    public void onStop() {
        PageTracker.onPageEnd("桌友列表页");
        super.onStop();
    }

    @Override
	public void onRefresh() {
		// The header is closed at once rather than when the task finishes, and refresh=false keeps
		// the progress dialog from showing.
		if (showingPersons){
            loadPersons(0, false);
            personList.stopRefresh();
            personList.setRefreshTime("刚刚");
        }
		else {
            loadShops(0,false);
            shopList.stopRefresh();
            shopList.setRefreshTime("刚刚");
        }
	}
	@Override
	public void onLoadMore() {
		// Load more passes page 1, so the task sends the stored page counter and appends the
		// results; stopLoadMore runs before the data arrives.
		if (showingPersons){
            loadPersons(1, true);
            personList.stopLoadMore();
        }
		else{
            loadShops(1, true);
            shopList.stopLoadMore();
        }
	}
	private ArrayList<HomeItem> persons;
	private ServerReturn<List<HomeItem>> personResponse;
	/**
	 * Coordinates are written by PersonLoadTask on its background thread and read later by
	 * ShopLoadTask, so shop requests use whatever position the last person load found.
	 */
	private String longitude;
	private String latitude;
    public class PersonLoadTask extends AsyncTask<Integer, Integer, String>{

        int page;
        boolean refresh;
        public PersonLoadTask(int page,boolean refresh){
            this.page=page;
            this.refresh=refresh;
        }
        /*
         * 执行前，在UI线程中调用
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (refresh){
                progressDialog = new ProgressDialog(NearShopAndPersonFragment.this.mActivity);
                progressDialog.setMessage("正在加载中...");
                progressDialog.show();
            }

        }

        /*
         * 此方法运行在子线程中
         */
        @Override
        protected String doInBackground(Integer... integers) {
            // Arguments are passed in the order page number, then page size.
            int pageLoad=integers[0];
            int pageSize=integers[1];
            //判断网络是否可用
            boolean isNetAvailable = HttpUtils2.isNetworkAvailable(NearShopAndPersonFragment.this.getActivity());
            if (!isNetAvailable) {
                personResponse=new ServerReturn<List<HomeItem>>();
                personResponse.code = "-1";
                return personResponse.code;
            }
            longitude = PrefsStore.getBaiduLocationX();
            latitude = PrefsStore.getBaiduLocationY();
            // For a "loginednew" status the saved preference coordinates are used, with the given
            // defaults as fallback; otherwise the location helper's last fix is checked.
            if("loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))){
                if(UserPrefs.getString(mActivity, UserPrefs.lngKey, "116.424192")!=null){
                    longitude=UserPrefs.getString(mActivity, UserPrefs.lngKey, "116.424192");
                }
                else{
                    longitude= PrefsStore.getBaiduLocationX();
                }
                if((UserPrefs.getString(mActivity, UserPrefs.latKey, "39.89477")!=null)){
                    latitude=UserPrefs.getString(mActivity, UserPrefs.latKey, "39.89477");
                }
                else{
                    latitude= PrefsStore.getBaiduLocationY();
                }
            }
            else{
                if (!connector.isValidCoordinate(longitude)){
                    if (personResponse==null){
                        personResponse=new ServerReturn<List<HomeItem>>();
                    }
                    personResponse.code="1";
                    // A new location fix is requested, then the stored fix is polled up to five
                    // times. The sleeps after the first four tries are 1000, 3000, 5000 and 7000
                    // ms (1000 + i*2000), so up to 16 s in all. The fifth try reads once more and
                    // falls back to the fixed default coordinates if the longitude is still
                    // invalid.
                    connector.perform();
                    // 重试定位，最后一次仍失败则使用默认坐标
                    for (int i=0;i<5;i++){
                        longitude = PrefsStore.getBaiduLocationX();
                        latitude = PrefsStore.getBaiduLocationY();
                        if (!connector.isValidCoordinate(longitude))
                        {
                            if (i!=4)
                                try {
                                    Thread.sleep(1000+i*2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            else{
                                longitude = PrefsStore.getBaiduLocationX();
                                latitude = PrefsStore.getBaiduLocationY();
                                if (!connector.isValidCoordinate(longitude)){
                                    personResponse.code="3";
                                    longitude="116.424192";
                                    latitude="39.89477";
                                }
                                else
                                    personResponse.code="2";
                            }
                        }
                        else break;
                    }
                }
            }

            // Whatever the location step produced, personResponse is replaced here by the server
            // reply; any exception becomes code "408".
            try {
                personResponse=ShopApi.getNearbyShops(null,null,
                        null,null,longitude,latitude, "user", pageLoad, pageSize);
            } catch (Exception e) {
                personResponse=new ServerReturn<List<HomeItem>>();
                personResponse.code="408";
                e.printStackTrace();
            }
            return  personResponse.code;
        }


        /* 方法在主线程中执行 */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        /*
         * doInBackground(Params...)后，在UI线程中执行
         */
        @Override
        protected void onPostExecute(String aInt) {
            super.onPostExecute(aInt);
            // Closes the dialog opened in onPreExecute; when refresh was false no new dialog was
            // created, so this may close one left from an earlier task.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            try{
                emptyView.setVisibility(View.VISIBLE);
                // "000" is the success code; the "-1" and "408" codes set in doInBackground take
                // the else branch.
                if ("000".equals(aInt)){
                    if (null == personResponse && (null == personResponse
                            || Integer.valueOf((String) personResponse.getAttr("count")) == 0)) {
                        if (personPage ==1) {
                            emptyView.setVisibility(View.VISIBLE);
                            personList.setVisibility(View.GONE);
                        } else {
                            personList.stopLoadMore();
                        }
                    } else {
                        // The page counter is set before the merge: a refresh (page 0) sets
                        // personPage to 2, and a load more adds 1. For example, after a refresh
                        // the next load more requests page 2 and then moves the counter to 3.
                        if (null != personResponse.otherData && personResponse.otherData.size() > 0) {
                            if (page!=0){
                                personPage++;
                            }
                            else
                                personPage=2;
                            personList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // The first successful reply becomes the backing list itself. Later
                            // replies are appended for page 1, and for page 0 they replace the
                            // list's contents in place, so the adapter keeps the same list object.
                            if(persons==null){
                                persons=(ArrayList<HomeItem>) personResponse.otherData;
                            }
                            else{
                                if (page==1){
                                    persons.addAll(personResponse.otherData);
                                }
                                else if (page==0){
                                    persons.clear();
                                    persons.addAll(personResponse.otherData);
                                }
                            }
                            if (page==0){
                                if(persons!=null){
                                    personAdapter.refreshItems(persons);


                                }


                            }else if (page==1){
                                personList.setVisibility(View.VISIBLE);
                                personAdapter.setItems(persons);
                            }
                        } else {
                            // A success with no rows keeps the list visible and hides the empty
                            // view, so earlier items stay on screen.
                            personList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                }
                else{
                    // Any other code is shown through CommonUtils.showErrorMessage together with the
                    // server's message.
                    CommonUtils.showErrorMessage(mActivity, aInt, personResponse.msg);
                }


            }
            catch (Exception e) {
                // Exceptions here, such as a non-numeric or missing count attribute, are only
                // logged, and the view state set before the throw remains.
                e.printStackTrace();
            }

        }

    }


	/**
	 * true while the people tab is chosen; it decides which list onRefresh and onLoadMore act on.
	 */
	private boolean showingPersons = true;
	private int pageSize = 10;

	/**
	 * Next page to request on load more; onPostExecute sets it to 2 after a refresh and increments
	 * it after each load more that returns rows.
	 */
	private int personPage = 1;
	private int shopPageSize = 10;
	private int shopPage = 1;
	private ShopListAdapter shopAdapter;
	private ArrayList<HomeProvider> shops;
	private ServerReturn<List<HomeProvider>> shopResponse;
	/**
	 * 加载商户
	 */
	public class ShopLoadTask extends AsyncTask<Integer, Integer, String> {
        int page;
        boolean refresh;
        public ShopLoadTask(int page,boolean refresh){
            this.page=page;
            this.refresh=refresh;
        }


		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			if (refresh){
                progressDialog = new ProgressDialog(NearShopAndPersonFragment.this.mActivity);
                progressDialog.setMessage("正在加载中...");
                progressDialog.show();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		/**
		 * Sends the shared longitude and latitude fields; every exception, a timeout or any other,
		 * is turned into code "408".
		 */
		@Override
		protected String doInBackground(Integer... arg0) {
			int pageLoad = arg0[0];
			int pageSize = arg0[1];

			try {
				 shopResponse = ShopApi.getNearbyUsers(null, null, null, null,
						longitude, latitude, "provider", pageLoad, pageSize);
				 
			} catch (Exception e) {
				shopResponse = new ServerReturn<List<HomeProvider>>();
				if (e instanceof TimeoutException)
					shopResponse.code = "408";
				else
					shopResponse.code = "408";
				e.printStackTrace();

			}
			return shopResponse.code;
		}

		// 方法在主线程中执行, 完成后进行UI的更新, 可以进行跟新UI的操作
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing() && progressDialog != null) {
				progressDialog.cancel();
			}
			
			try {
				emptyView.setVisibility(View.VISIBLE);
				// The empty view is shown first and hidden again only when rows arrive or a
				// success reply has no rows.
				if ("000".equals(result)) {

					// An empty first page, where count parses to 0, shows the empty view in place
					// of the list; a missing count throws and is caught below.
					if (1== shopPage
							&& (null ==shopResponse || null ==shopResponse
									|| Integer.valueOf((String) shopResponse.getAttr("count")) == 0)) {

						emptyView.setVisibility(View.VISIBLE);
						shopList.setVisibility(View.GONE);
					}else {
						if (null != shopResponse.otherData	&& shopResponse.otherData.size() > 0) {
							shopList.setVisibility(View.VISIBLE);
							
							emptyView.setVisibility(View.GONE);
							// Merges replies like the person task: the first reply becomes the
							// list, page 1 appends and page 0 clears and refills, and the adapter
							// is then told the data changed.
							if(shops==null){
								shops=(ArrayList<HomeProvider>) shopResponse.otherData;
							}
							else{
								if(page == 1){
									shops.addAll(shopResponse.otherData);
								}
								else if(page == 0){
									shops.clear();
									shops.addAll(shopResponse.otherData);
								}
							}
							// The shop page counter follows the person rule: a refresh leaves it
							// at 2, and each load more adds 1.
							if (page!=0){
								shopPage++;
							}
							else
								shopPage=2;
							if (page==0){
								if(shops!=null){
									shopAdapter.refreshItems(shops);
									shopAdapter.notifyDataSetChanged();
								}
							}else if (page==1){
								shopAdapter.setItems(shops);
								shopAdapter.notifyDataSetChanged();
							}
						} else {
							emptyView.setVisibility(View.GONE);
							shopList.setVisibility(View.VISIBLE);
						}
					}
				} 
				else{
					// Non-success codes, including "408" from doInBackground, are shown together
					// with the reply's message.
					CommonUtils.showErrorMessage(mActivity, result, shopResponse.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


}
