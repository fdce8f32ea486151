/*
 * Shows the home screen after launch: a banner pager, a grid menu, two cash entries, a no-network
 * bar and a bank-card tip whose text and visibility follow the login and approval flags kept in
 * UserPrefs. onCreate reads the version name, initViews binds the views, and initDatas loads the
 * account, starts push, launches UpdateTask and fills the grid. Each onStart re-checks login,
 * launches BankCardTask, and either starts the banner timer or launches BannerTask to fetch banner
 * data. The NetworkReceiver is registered in onResume and unregistered in onPause. currentItem is
 * shared by the timer thread, the page listener and the banner click handler.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.GridMenuAdapter;
import com.cyvirix.kzhuobusiness.adapter.MyBannerPagerAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.model.response.BannerListResult;
import com.cyvirix.kzhuobusiness.model.response.ClientUpdateResponse;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.MetaDataUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 进入app之后的第一个界面，界面分为初始和没有网络两种情况
 * 1.轮播小图，点击后，跳转到相应的网页
 * 2.中部菜单，点击进入相应的界面
 * 3.登录成功后，标题显示店铺名称，登录前显示“登录/开店”
 */
public class EntranceActivity extends CommonHeadActivity implements View.OnClickListener {

    private static final String TAG = "EntranceActivity";
    /**
     * data and imgId are parallel arrays of nine entries each, handed together to GridMenuAdapter,
     * so label i is shown with image i; the last label is empty.
     */
    private String[] data = {"店铺评分", "店铺业绩", "店铺管理", "收款管理", "会员拓展", "开桌指南", "设置", "用户评论", ""};
    private int[] imgId = {R.drawable.pingfen, R.drawable.shop_info, R.drawable.safe,
            R.drawable.help, R.drawable.qcode_logo, R.drawable.manager, R.drawable.bank_card,
            R.drawable.comment, R.drawable.kong};

    // 轮播小图
    boolean isLoaded = false;
    int imageIndex = 0;
    private Thread imgThread;
    // 轮播
    ViewPager vPager;
    LinearLayout.LayoutParams mParams;
    List<View> views;
    MyBannerPagerAdapter vpAdapter;
    List<Bitmap> bmps;
    ScheduledExecutorService scheduledExecutorService;// 轮播定时器
    /**
     * Written by BannerRunnable on the timer thread and by MyPageChangeListener on the UI thread,
     * and read by BannerClickListener to choose the banner URL.
     */
    int currentItem = 0;// 当前显示项
    /**
     * BannerRunnable sends this handler messages with obj "changeBmp" rather than touching the
     * pager from its own thread.
     */
    Handler handler = new EntranceImageHandler(this);

    // 中部菜单
    private GridView gv_cash;
    private GridMenuAdapter mAdapter;
    private RelativeLayout rl_kzhuo_cash, rl_cyvirix_cash;
    private RelativeLayout rl_netInfo, nobankcard_layout;
    private Button btn_network;
    private TextView tv_msg, nobankcard_tip;
    // 版本更新
    private String banbenName;
    private UpdateTask updateTask;
    // 用户信息
    com.cyvirix.kzhuobusiness.model.ServiceInfo account;
    private BankCardTask bankTask;
    private BannerTask bannerTask;
    private NetworkReceiver mReceiver;
    // app
    private KzhuoshopApplication app;
    // 退出应用
    int keyBackClickCount = 0;
    // 广告
    List<com.cyvirix.kzhuobusiness.model.BannerItem> list;
    // 下载管理
    DownloadManager downManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);

        // 版本名字
        try {
            // If the lookup fails, banbenName stays null and is still passed to UpdateTask.
            banbenName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // initViews must run first, because initDatas writes to tv_msg, nobankcard_layout and
        // gv_cash.
        initViews();
        initDatas();
    }

    private void initDatas() {
        // 获取登录信息
        account = com.cyvirix.kzhuobusiness.utils.AccountStore.loadAccount(getApplicationContext());

        // Only created here; it is registered with its intent filter in onResume.
        mReceiver = new NetworkReceiver();
        app = (KzhuoshopApplication) getApplication();
        downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        PushManager.startWork(getApplicationContext(), 0, // 使用API KEY
                MetaDataUtils.getMetaValue(this, "api_key"));

        // 开启更新任务
        checkUpdate();
        // 判断是否登录
        if ("loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
            tv_msg.setText("");
            tv_msg.setClickable(false);
            setTitle(account.getPhone());
        } else {
            tv_msg.setClickable(true);
            tv_msg.setText("登录/开店");
            setTitle("开桌商户端");
            nobankcard_layout.setVisibility(View.GONE);
        }

        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((end - start));
        System.out.println(c.get(Calendar.MINUTE));

        vpAdapter = new MyBannerPagerAdapter(this);
        // 设置adapter
        mAdapter = new GridMenuAdapter(this, data, imgId);
        gv_cash.setAdapter(mAdapter);
        gv_cash.setOnItemClickListener(new EntranceMenuClickListener(this));
    }

    /**
     * 轮播图片
     */
    private void initBanner() {
        bannerTask = new BannerTask();
        // The account name becomes the single parameter that BannerTask passes to getShopBanners.
        bannerTask.execute(account.getName());
    }

    private void initViews() {
        rl_kzhuo_cash = (RelativeLayout) findViewById(R.id.rl_kzhuo_cash);
        rl_cyvirix_cash = (RelativeLayout) findViewById(R.id.rl_cyvirix_cash);
        gv_cash = (GridView) findViewById(R.id.gr_entrance);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        rl_netInfo = (RelativeLayout) findViewById(R.id.network_layout);
        btn_network = (Button) findViewById(R.id.network_btn);
        btn_network.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        rl_kzhuo_cash.setOnClickListener(this);
        rl_cyvirix_cash.setOnClickListener(this);

        /** 图片轮播 */
        mParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vPager = (ViewPager) findViewById(R.id.iv_banner);
        views = new ArrayList<View>();

        nobankcard_layout = (RelativeLayout) findViewById(R.id.nobankcard_layout);
        nobankcard_tip = (TextView) findViewById(R.id.nobankcard_tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg:
                // Request code 0; onActivityResult then branches only on the result code.
                startActivityForResult(new Intent(this, LoginActivity.class), 0);
                overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
                break;
            case R.id.rl_kzhuo_cash:
                gotoNextActivity(this, KzhuoCashActivity.class);
                break;
            case R.id.rl_cyvirix_cash:
                gotoNextActivity(this, CyvirixCashActivity.class);
                break;
            case R.id.network_btn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Post-increment: the first press reads 0 and leaves the count at 1, so a second press
            // reads 1 and exits. Later presses, if the count is not reset, fall to default and are
            // still consumed.
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    // The reset task is scheduled 3000 ms after the first press.
                    timer.schedule(new EntranceResetCountTask(this), 3000);
                    break;
                case 1:
                    // Brings the home screen forward, then finish() closes this activity.
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    break;
                default:
                    break;
            }
            // Back is always consumed here, so super never handles it.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloaded so that the title and the bank-card request use the account stored when the
        // login screen returns.
        account = com.cyvirix.kzhuobusiness.utils.AccountStore.loadAccount(getApplicationContext());
        // Result codes 0 and 1 run the same login check; only code 0 also makes tv_msg clickable
        // again in the logged-out branch.
        switch (resultCode) {
            case 0:
                if ("loginednew"
                        .equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
                    tv_msg.setText("");
                    // A null or empty phone falls back to the default title instead of a blank
                    // one.
                    if (account.getPhone() == null || account.getPhone().equals("")) {
                        setTitle("开桌商户端");
                    } else {
                        setTitle(account.getPhone());
                    }
                    bankTask = new BankCardTask();
                    bankTask.execute();
                } else {
                    tv_msg.setClickable(true);
                    tv_msg.setText("登录/开店");
                    setTitle("开桌商户端");
                    nobankcard_layout.setVisibility(View.GONE);
                }
                break;
            case 1:
                if ("loginednew"
                        .equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
                    tv_msg.setText("");
                    if (account.getPhone() == null || account.getPhone().equals("")) {
                        setTitle("开桌商户端");
                    } else {
                        setTitle(account.getPhone());
                    }
                    bankTask = new BankCardTask();
                    bankTask.execute();
                } else {
                    tv_msg.setText("登录/开店");
                    setTitle("开桌商户端");
                    nobankcard_layout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        updateTask = new UpdateTask();
        updateTask.execute(banbenName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // 广播接收器，网络状况判断
        IntentFilter intentFilter = new IntentFilter();
        // This string equals ConnectivityManager.CONNECTIVITY_ACTION, which NetworkReceiver
        // matches.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        // Registered on every resume and unregistered on every pause, so the calls stay paired.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ("loginednew". // 当前登入状态
                equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
            // 获取过一次SIG后，后面用这个。
            app.setSig(UserPrefs.getString(getApplicationContext(), "SIG"));
            // The stored SIG is copied into the application object before onSigUpdated is called.
            app.onSigUpdated();
            // 获取用户的银行卡绑定状态
            if (!"APPOS外送员".equals(account.getCompany())) {
                bankTask = new BankCardTask();
                bankTask.execute();
            }

            // 商家用户是否审核通过
            if ("1".equals(UserPrefs.getString(getApplicationContext(), "approveStatus"))) {
                nobankcard_tip.setText(getResources().getString(R.string.noApprove));
                nobankcard_layout.setVisibility(View.VISIBLE);
                setTitle("开桌商户端");
            } else if ("yes".equals(UserPrefs.getString(getApplicationContext(), "bindSucced"))) {
                setTitle(account.getPhone());
                nobankcard_layout.setVisibility(View.GONE);
            } else {
                nobankcard_tip.setText(getResources().getString(R.string.nobankcard_tip));
                nobankcard_layout.setVisibility(View.VISIBLE);
            }
        } else {
            tv_msg.setClickable(true);
            tv_msg.setText("登录/开店");
            setTitle("开桌商户端");
            nobankcard_layout.setVisibility(View.GONE);
        }
        // When isLoaded is true, a new single-thread executor is built on each start; it first
        // ticks after 1 s and then every 2 s, and onPause shuts it down. Otherwise the banner data
        // is fetched.
        if (isLoaded) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new BannerRunnable(), 1, 2,
                    TimeUnit.SECONDS);
        } else {
            initBanner();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shutdown runs under the same isLoaded condition that creates the executor in onStart.
        if (isLoaded) {
            scheduledExecutorService.shutdown();
        }
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Network receiver
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager =
                        (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no network, which shows the bar
                // whose button opens the system settings.
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info != null && info.isAvailable()) {
                    rl_netInfo.setVisibility(View.GONE);
                    Logger.logDebug("有网络连接");
                } else {
                    rl_netInfo.setVisibility(View.VISIBLE);
                    Logger.logDebug("无网络连接");
                }

            }

            // Fires for any completed DownloadManager download, not only the app's own update.
            if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
            }

        }

    }

    // 更新版本
    class UpdateTask extends
            AsyncTask<String, Void, String> {
        final EntranceActivity activity = EntranceActivity.this;
        com.cyvirix.kzhuobusiness.model.response.ClientUpdateResponse result;

        /**
         * On any exception, a response with code "555" is built so that onPostExecute shows the
         * busy toast. The full response is kept in the field because only the code string is
         * passed on.
         */
        protected String requestVersion(String... params) {
            String version = params[0];

            try {
                result = ShopApi.checkClientUpdate(version);
            } catch (Exception e) {
                Logger.logDebug("数据请求失败");
                result = new ClientUpdateResponse();
                result.setCode("555");
                e.printStackTrace();
            }

            return result.getCode();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Code "000" is success. The dialog appears unless isFresh is exactly "true", so a
            // null or "false" value shows it.
            if ("000".equals(result)) {
                if (!("true".equals(this.result.getIsFresh()))) {
                    new AlertDialog.Builder(EntranceActivity.this).setTitle("有新版本哦！")
                            .setMessage(this.result.getContent())
                            .setPositiveButton("确定", new ApkDownloadClickListener(this))
                            .setNegativeButton("取消", new NoUpdateClickListener(this)).show();
                }
            } else if ("555".equals(result)) {
                CommonUtils.showToastMessage(EntranceActivity.this, "系统繁忙，稍后再试");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return requestVersion(params);
        }
    }

    // 查询银行卡信息
    private class BankCardTask extends
            AsyncTask<String, Void, String> {
        com.cyvirix.kzhuobusiness.model.response.BankCardResponse cardInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestBindStatus(params);
        }

        protected String requestBindStatus(String... params) {

            try {
                // The request is keyed by the account email and name read on this background
                // thread.
                cardInfo = ShopApi.getBankInfo(account.getEmail(), account.getName());
            } catch (Exception e) {
                Logger.logDebug("请求数据失败");
                cardInfo = new BankCardResponse();
                cardInfo.setCode("555");
            }

            return cardInfo.getCode();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("000".equals(result)) {
                // An empty card id shows the tip. A non-empty one stores bindSucced "yes", which
                // onStart reads on later starts. Code "313" hides the tip, and any other code
                // leaves it unchanged.
                if (cardInfo.getCardId().isEmpty()) {
                    // 银行卡信息不完善
                    nobankcard_layout.setVisibility(View.VISIBLE);
                } else {
                    // 银行卡信息完善
                    UserPrefs.putString(getApplicationContext(), "bindSucced", "yes");
                    nobankcard_layout.setVisibility(View.GONE);
                }
            } else if ("313".equals(result)) {
                // 用户不存在
                nobankcard_layout.setVisibility(View.GONE);
            }

        }

    }

    // 图片切换控制
    class BannerRunnable implements Runnable {
        @Override
        public void run() {
            // Advances cyclically through the banner list; for example, with 3 banners and
            // currentItem 2 the next value is (2+1)%3 = 0. The list is set by
            // BannerTask.onPostExecute.
            synchronized (vPager) {
                currentItem = (currentItem + 1) % list.size();
                Message msg = handler.obtainMessage();
                msg.obj = "changeBmp";
                handler.sendMessage(msg);// 通过Handler切换图片
            }
        }

    }

    // 图片点击控制
    class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(EntranceActivity.this, WebActivity.class);
            Bundle b = new Bundle();
            // Opens WebActivity with webType 7 and, as the URL, the holderName of the banner
            // currently shown.
            b.putInt("webType", 7);
            b.putString("url", list.get(currentItem).getHolderName());
            i.putExtras(b);
            startActivity(i);
            overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
        }

    }

    // 页面改变控制
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeps currentItem in step with manual swipes so the timer and click handler start
            // from the visible page.
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    // 广告图片
    public class BannerTask extends AsyncTask<String, Void, String> {
        final EntranceActivity entrance = EntranceActivity.this;

        private com.cyvirix.kzhuobusiness.model.response.BannerListResult bannerData;

        @Override
        protected String doInBackground(String... params) {
            return requestBanners(params);
        }

        protected String requestBanners(String... params) {

            // loc is the account name passed from initBanner.
            String loc = params[0];

            String status = "";
            try {
                bannerData = ShopApi.getShopBanners(loc);
                status = "ok";
            } catch (Exception e) {
                // On failure, an empty result and status "false" lead onPostExecute to show the
                // busy toast.
                bannerData = new BannerListResult();
                e.printStackTrace();
                status = "false";
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("ok".equals(result)) {
                // list is set before the loader thread starts, and bmps is replaced by a new empty
                // list for that thread.
                list = bannerData.getList();
                bmps = new ArrayList<Bitmap>();
                imgThread = new Thread(new BitmapLoadRunnable(this));
                imgThread.start();
            } else {
                CommonUtils.showToastMessage(EntranceActivity.this, "系统繁忙，稍后再试");
            }
        }

    }
}
