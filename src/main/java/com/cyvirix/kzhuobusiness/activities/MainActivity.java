package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SlidingMenu.SlidingMenu;
import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.activity.ChatAllHistoryFragment;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.fragment.ChatCenterFragment;
import com.cyvirix.kzhuobusiness.fragment.FlashLoanFragment;
import com.cyvirix.kzhuobusiness.fragment.MyKZFragment;
import com.cyvirix.kzhuobusiness.fragment.MyNFragment;
import com.cyvirix.kzhuobusiness.fragment.MyNearFragment;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.UiConfig;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.MetaDataUtils;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.AdWebViewDialog;

import java.lang.reflect.Field;
import java.util.Timer;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		FlashLoanFragment.OnFragmentInteractionListener {
	private static final String TAG = "MainActivity";
	public static final int TABID_NEAR = 0;
	public static final int TABID_KZF = 1;
	public static final int TABID_MSGCENTER = 2;
	public static final int TABID_MINE = 3;

	private BroadcastReceiver msgReceiver;
	private TextView kzhuomain_msgbtn;
	private ServiceInfo account;

	private View clickViewTemp;
	private TextView mNewMessageTip;
	public SlidingMenu menu;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private long lastBackTime = 0;
	private Timer timer;
	private String banbenName;
	private int currentTabId;

	FrameLayout guidelayout;
	private TextView tv_gomyinfo;
	private CheckUpdateTask updateTask;
	private BaiduLocationHelper locationClient;

    private MyNFragment fragmentmy;
    private MyNearFragment fragmentNeaerHome;
    private MyKZFragment fragmentkzfriend;
    private ChatAllHistoryFragment chatAllHistoryFragment;
    private FlashLoanFragment faFlashLoanFragment;
    private ChatCenterFragment fragmentnewkzFriend;

    private KzhuoshopApplication app;
    DownloadManager downManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Any exception in setup is only printed, so a failure part way through leaves the
        // remaining steps undone and the activity still running.
        try {
            setContentView(R.layout.activity_start);
            PackageManager pm=this.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(this.getPackageName(), 0);
                banbenName=pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The location helper is created first, because the near and friend fragments receive
            // it as their activity callback when a tab is shown.
            initBMapLocationClient();
            // initView must run before initDatas, because initDatas uses guidelayout, tv_gomyinfo
            // and kzhuomain_msgbtn when it builds the guide.
            initView();
            initDatas();
            initSlidingMenu();
            initReceiver();

            // A missing extra gives -1, so both a missing tab and tab 0 fall through to the near
            // tab, which is rebuilt with reload set to true. Ids 1 to 3 are routed through
            // replaceContentFragment.
            currentTabId = getIntent().getIntExtra("tabId", -1);
            if (currentTabId > 0) {
                replaceContentFragment(currentTabId);
            } else {
                setNearMode(true);
            }
            // timer is only created in initDatas, so this schedule must stay after initDatas().
            // MainRefreshTask runs once, 1000 ms after creation, not repeatedly.
            timer.schedule(new MainRefreshTask(this),
                    1000);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    final void mapRefresh() {
        // The refresh broadcast is sent only while the stored login status is "loginednew".
        if ("loginednew"
                .equals(UserPrefs.getString(MainActivity.this,
                        "loginStatus"))) {
            Intent intent = new Intent();
            intent.setAction("REFRESH");
            intent.putExtra("REFRESH", true);
            sendBroadcast(intent);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(0);
		menu.setTouchModeAbove(0);
		// The menu leaves one fifth of the screen width visible, for example 216 px on a 1080 px
		// wide display.
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5);// 设置距离屏幕左侧的距离
		menu.setFadeEnabled(true);// 开启渐变
		menu.setAboveFadeEnabled(true);
		menu.setAboveFadeDegree(0.5f);// 值为0到1之间
		menu.setFadeDegree(0.35f);// 阴影
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.view_main_left_menu);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.menu_fragmentcontainer, new MyNFragment()).commit();
	}

	private void replaceContentFragment(int tabId) {
		switch (tabId) {
		case TABID_NEAR:
			setNearMode(true);
			break;
		case TABID_KZF:
            SetkzNewF(true);
			break;
		case TABID_MSGCENTER:
			SetkzNewF(true);
			break;
		case TABID_MINE:
			setMINEMode(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		int tabId = intent.getIntExtra("tabId", -1);
		if (tabId > 0) {
			replaceContentFragment(tabId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// The tab id is written before super so onRestoreInstanceState can read it back under
			// the same "tabId" key.
			outState.putInt("tabId", currentTabId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnreadTip();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Fragments restored by the framework are removed first, so the tab is rebuilt once
			// instead of stacking over the restored copies.
			FragmentSwitcher.removeAllFragments(getSupportFragmentManager());
			currentTabId = savedInstanceState.getInt("tabId");
			// Only ids above zero are reopened here.
			if (currentTabId > 0) {
				replaceContentFragment(currentTabId);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initReceiver() {
		try {
			msgReceiver = new MainUnreadReceiver(this);
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			// A priority of 3 orders this filter among ordered broadcast receivers for the
			// new-message action.
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void refreshUnreadTip() {
		try {
			// unread message count
			int unreadMsgCountTotal = EMChatManager.getInstance()
					.getUnreadMsgsCount();
			// A count of zero or less hides the badge with INVISIBLE, so the layout keeps its
			// space.
			if (unreadMsgCountTotal > 0) {
				mNewMessageTip.setText("" + unreadMsgCountTotal);
				mNewMessageTip.setVisibility(View.VISIBLE);
			} else {
				mNewMessageTip.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDatas() {
        account= AccountStore.loadAccount(this.getApplicationContext());

        timer= new Timer();
        app = (KzhuoshopApplication) this.getApplication();
        downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		//百度推送
		PushManager.startWork(getApplicationContext(), 0, MetaDataUtils.getMetaValue(this, "api_key"));
        System.out.println("注册百度推送");
		checkUpdate();

		// The guide is built only when shouldGuide returns true for ROB, and it is then marked
		// guided right away.
		if (GuideDialog.shouldGuide(GuideDialog.GuideKind.ROB)) {// 引导页
			guidelayout.setVisibility(View.VISIBLE);

			final GuideDialog guideDialog = GuideDialog.createFor(this);
			guideDialog.setCanceledOnTouchOutside(false);

			guideDialog.addGuideByOrder(tv_gomyinfo, 0,
					new MainGuideConfirmListener(this,guideDialog), "                            "

					, R.drawable.addfriendanim, 1);
			guideDialog
					.addGuideByOrder(
							kzhuomain_msgbtn,
							0,
							new MainGuideDismissListener(this,guideDialog),
							"                      ", R.drawable.freindanim, 2);
			GuideDialog.markGuided(GuideDialog.GuideKind.ROB);
		}
	}

	private void checkUpdate() {
		updateTask = new CheckUpdateTask();
		updateTask.execute(banbenName);
	}

	/**
	 * CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front instead of
	 * stacking a second one. The tab id travels in the "tabId" extra.
	 */
	public static Intent getLaunchIntent(Context context, int tabId) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tabId", tabId);
		return intent;
	}

	private void initView() {
		findViewById(R.id.kzhuomain_near).setOnClickListener(this);
		findViewById(R.id.kzhuomain_kzf).setOnClickListener(this);
		kzhuomain_msgbtn = (TextView) findViewById(R.id.kzhuomain_msgbtn);
		findViewById(R.id.kzhuomain_msgbtn).setOnClickListener(this);
		findViewById(R.id.kzhuomain_minebtn).setOnClickListener(this);

		guidelayout = (FrameLayout) this.findViewById(R.id.mainguid);
		tv_gomyinfo = (TextView) findViewById(R.id.tv_gomyinfo);

		mNewMessageTip = (TextView) findViewById(R.id.kzhuomain_msgtip);

	}

	/**
	 * The private sHasPermanentMenuKey field is set through reflection. Any failure is only
	 * printed.
	 */
	private void setOverflowButtonAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);

			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		clickTab(v);
	}

	private void clickTab(View v) {
		switch (v.getId()) {
		case R.id.kzhuomain_near:
            setNearMode(false);
			break;
		case R.id.kzhuomain_kzf:
            // Only the friend tab and the flash-loan tab are gated on login status. The near tab
            // and the mine tab open without it.
            if (!"loginednew"
                    .equals(UserPrefs.getString(MainActivity.this,
                            "loginStatus"))){
                CommonUtils.showToastMessage(MainActivity.this, "请登录后使用");
                break;
            }
            SetkzNewF(false);
			break;
		case R.id.kzhuomain_msgbtn:
            if (!"loginednew"
                    .equals(UserPrefs.getString(MainActivity.this,
                            "loginStatus"))){
                CommonUtils.showToastMessage(MainActivity.this, "请登录后使用");
                break;
            }
            // The flash-loan tab needs both a login and a company name containing the
            // administrator marker. Both failures show the same toast.
            if (!account.getCompany().contains("管理员")){
                CommonUtils.showToastMessage(MainActivity.this, "请登录后使用");
                break;
            }
			setFLASHLoanMode(false);
			break;
		case R.id.kzhuomain_minebtn:
			setMINEMode(false);
			break;

		default:
			break;
		}
	}

	/**
	 * With reload true a new fragment always replaces the cached one. Otherwise the cached
	 * instance is reused and created only on first use.
	 */
	private void setNearMode(boolean reload) {
        if (!reload) {
            if (fragmentNeaerHome == null) {
                fragmentNeaerHome = new MyNearFragment();
                fragmentNeaerHome.setActivityCallback(locationClient);
            }
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentNeaerHome, false);
        } else {
            fragmentNeaerHome = new MyNearFragment();
            fragmentNeaerHome.setActivityCallback(locationClient);
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentNeaerHome, false);
        }

        // clickViewTemp holds the one selected tab button; it is cleared before the new button is
        // marked, so only one tab looks selected.
        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_near);
        clickViewTemp.setSelected(true);
        currentTabId = TABID_NEAR;
	}

// 首页新 好友
    private void SetkzNewF(boolean reload) {
        if (!reload) {
            if (fragmentnewkzFriend == null) {
                fragmentnewkzFriend = new ChatCenterFragment();
            }
            FragmentSwitcher.showFragment(MainActivity.this,
                    R.id.kzhuomain_fragmentcontainer, fragmentnewkzFriend, false);
        } else {
            fragmentnewkzFriend = new ChatCenterFragment();
            FragmentSwitcher.showFragment(MainActivity.this,
                    R.id.kzhuomain_fragmentcontainer, fragmentnewkzFriend, false);
        }
        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_kzf);
        clickViewTemp.setSelected(true);
        currentTabId = TABID_KZF;
    }


	private void setKZFMode(boolean reload) {
        if (!reload) {
            if (fragmentkzfriend == null) {
                fragmentkzfriend = new MyKZFragment();
                fragmentkzfriend.setActivityCallback(locationClient);
            }
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentkzfriend, false);
        } else {
            fragmentkzfriend = new MyKZFragment();
            fragmentkzfriend.setActivityCallback(locationClient);
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentkzfriend, false);
        }
        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_kzf);
        clickViewTemp.setSelected(true);
        currentTabId = TABID_KZF;
	}

	private void setMSGMode(boolean reload) {
        if (reload) {
            chatAllHistoryFragment = new ChatAllHistoryFragment();
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, chatAllHistoryFragment,
                    false);
        } else {
            if (chatAllHistoryFragment == null) {
                chatAllHistoryFragment = new ChatAllHistoryFragment();
            }
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, chatAllHistoryFragment,
                    false);
        }

        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_msgbtn);

        clickViewTemp.setSelected(true);
        currentTabId = TABID_MSGCENTER;
	}

    /**
     * This mode shares the message button and TABID_MSGCENTER; a launch or restore with
     * TABID_MSGCENTER opens the chat centre, where the messages are.
     */
    private void setFLASHLoanMode(boolean reload) {
        if (reload) {
            faFlashLoanFragment = FlashLoanFragment.newInstance("","");
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, faFlashLoanFragment,
                    false);
        } else {
            if (faFlashLoanFragment == null) {
                faFlashLoanFragment = FlashLoanFragment.newInstance("","");
            }
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, faFlashLoanFragment,
                    false);
        }

        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_msgbtn);

        clickViewTemp.setSelected(true);
        currentTabId = TABID_MSGCENTER;
    }

	private void setMINEMode(boolean reload) {
        if (!reload) {
            if (fragmentmy == null) {
                fragmentmy = new MyNFragment();
            }
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentmy, false);
        } else {
            fragmentmy = new MyNFragment();
            FragmentSwitcher.showFragment(this,
                    R.id.kzhuomain_fragmentcontainer, fragmentmy, false);
        }

        if (clickViewTemp != null) {
            clickViewTemp.setSelected(false);
        }
        clickViewTemp = findViewById(R.id.kzhuomain_minebtn);
        clickViewTemp.setSelected(true);
        currentTabId = TABID_MINE;
	}

	private void initBMapLocationClient() {
		try {
			locationClient = new BaiduLocationHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The update task is cancelled with interrupt, which also breaks a pending location
			// sleep in the background thread.
			if (updateTask != null)
				updateTask.cancel(true);
			if (msgReceiver != null) {
				try {
					unregisterReceiver(msgReceiver);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			if (locationClient != null)
				locationClient.stopLocation();
			 StorageUtils.startBackgroundTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
		
	}

	class CheckUpdateTask extends AsyncTask<String, Void, UiConfig> {
		UiConfig versionInfo;
		ShopInfoResponse loginResult;
		final MainActivity activity = MainActivity.this;

		@Override
		protected UiConfig doInBackground(String... params) {
			return fetchVersionInfo(params);
		}

        @Override
        protected void onPostExecute(UiConfig result) {
            handleVersionInfo(result);
        }

        protected UiConfig fetchVersionInfo(String... params) {
            String version = params[0];
            try {
                if ("loginednew"
                        .equals(UserPrefs.getString(MainActivity.this,
                                "loginStatus"))) {
                    try {
                        loginResult = ShopApi.getProviderInfo(
                                UserPrefs.getCardId(),
                                UserPrefs.getAccount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!"loginednew"
                            .equals(UserPrefs.getString(MainActivity.this,
                                    "loginStatus"))) {

                        String lastX = PrefsStore.getBaiduLocationX();
                        String lastY = PrefsStore.getBaiduLocationY();
                        // This branch runs only for users who are not logged in. Logged-in users
                        // fetch provider info instead and skip the location wait.
                        if (!locationClient.isValidCoordinate(lastX)) {
                            locationClient.perform();
                            // Location is polled at most five times after perform(), and the loop
                            // stops at the first valid x coordinate.
                            int waitTimes = 5;
                            for (int timeCount = 0; timeCount < waitTimes; timeCount++) {
                                lastX = PrefsStore.getBaiduLocationX();
                                lastY = PrefsStore.getBaiduLocationY();
                                if (locationClient.isValidCoordinate(lastX))
                                    break;
                                if (timeCount == (waitTimes - 1)) {
                                    lastX = PrefsStore.getStringOrEmpty(
                                            MainActivity.this,
                                            "baidu_location_x");
                                    lastY = PrefsStore.getStringOrEmpty(
                                            MainActivity.this,
                                            "baidu_location_y");
                                    if (!locationClient
                                            .isValidCoordinate(lastX)) {

                                    }
                                } else {
                                    try {
                                        // The waits grow by two seconds per pass: 1000, 3000, 5000
                                        // and 7000 ms on passes 0 to 3. The last pass reads the
                                        // stored preference keys instead of sleeping, so this
                                        // background thread can block for about 16 seconds in
                                        // total.
                                        Thread.sleep(timeCount * 2000 + 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Failures of the update check are caught here, which leaves versionInfo
                // unassigned (null). handleVersionInfo then skips both the version bookkeeping and
                // the update dialog.
                try {
                    ApplicationInfo appInfo = MainActivity.this.getPackageManager()
                            .getApplicationInfo(getPackageName(),
                                    PackageManager.GET_META_DATA);
                    String otherInfo = appInfo.metaData
                            .getString("UMENG_CHANNEL");
                    versionInfo = ShopApi
                            .checkAppUpdate(
                                    CommonUtils.getVersionName(KzhuoshopApplication
                                                    .getInstance().getApplicationContext()),
                                    otherInfo);// 检测版本号
                    PrefsStore.saveKzhuoVersion(KzhuoshopApplication
                            .getInstance().getApplicationContext(), versionInfo);// 检测版本号
                    PrefsStore.saveUpdateUrl(KzhuoshopApplication
                            .getInstance().getApplicationContext(), versionInfo);// 版本下载地址
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                Logger.logDebug("数据请求失败");
                versionInfo = new UiConfig();
                e1.printStackTrace();
            }
            // Pay methods are refreshed whether or not the update check succeeded.
            try {
                ShopApi.refreshPayMethods();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionInfo;
        }

        protected void handleVersionInfo(UiConfig result) {
            // This runs on the UI thread from onPostExecute, so it may touch views and show
            // dialogs.
            super.onPostExecute(result);
            try {
                if ("loginednew"
                        .equals(UserPrefs.getString(MainActivity.this,
                                "loginStatus"))) {
                    if (loginResult != null){
                        saveLoginInfo();
                    }
                }

                if (result != null) {
					String versionCurrent = CommonUtils
							.getVersionName(MainActivity.this);// 检测版本号
					String clearLastVersion = PrefsStore
							.getKzhuoVersion(MainActivity.this);// 检测版本号
					try {
						CommonUtils
								.isVersionMatched(versionCurrent, clearLastVersion);
					} catch (Exception e) {
					}

					PrefsStore.saveBoolean(MainActivity.this,
							"has_new_campaign",
							result.isChecked());
				}
				// An update dialog takes precedence. The guide-dependent ad web page or hint is
				// considered only when no update dialog is shown.
				if (result != null && !result.isVisible()) {
					showUpdateDialog(result);
				} else {
					if (!GuideDialog
							.shouldGuide(GuideDialog.GuideKind.ROB)) {
						// A count of 0 opens the label as a full-screen web dialog, except on SDK
						// 10. A count of 1 shows the hint text. Any other count shows nothing.
						if (result.getCount() == 0) {
							if (Build.VERSION.SDK_INT == 10) { // 如果是2.3.3版本
							} else {
								String htmlUrl = result.getLabel();
								AdWebViewDialog opDialog = new AdWebViewDialog(
										htmlUrl, MainActivity.this, R.style.Dialog_Fullscreen);
								opDialog.show();
							}
						} else if (result
								.getCount() == 1) {
							CommonUtils.showToastMessage(
									MainActivity.this, result.getHint());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        private void saveLoginInfo() {
            // Nothing is stored or broadcast unless the response code is "000".
            if (loginResult.getCode().equals("000")) {
                if (loginResult.getLat() != null) {
                    UserPrefs.putString(MainActivity.this,
                            UserPrefs.latKey,
                            loginResult.getLat());
                }
                if (loginResult.getLng() != null) {
                    UserPrefs.putString(MainActivity.this,
                            UserPrefs.lngKey,
                            loginResult.getLng());
                }
                // The provider name and icon are stored only when non-empty, so an empty value
                // from the server does not overwrite an earlier one.
                if ((loginResult.getProviderName() != null)
                        && !loginResult.getProviderName().isEmpty()) {
                    UserPrefs.putString(
                            MainActivity.this,
                            UserPrefs.providerNameKey,
                            loginResult.getProviderName());
                }
                if ((loginResult.getIcon() != null)
                        && !loginResult.getIcon().isEmpty()) {
                    UserPrefs.putString(MainActivity.this, UserPrefs.providerIconKey,
                            loginResult.getIcon());
                }

                Intent intent = new Intent();
                intent.setAction("loginedinfo");

                if (loginResult.getLng() != null)
                    intent.putExtra("LONGITUDE",
                            loginResult.getLng());
                if (loginResult.getLat() != null)
                    intent.putExtra("LATITUDE",
                            loginResult.getLat());
                if (loginResult.getProviderName() != null)
                    intent.putExtra("PROVIDERNAME",
                            loginResult.getProviderName());
                if ((loginResult.getIcon() != null)
                        && !loginResult.getIcon().isEmpty()) {
                    intent.putExtra("PROVIDERICON",
                            loginResult.getIcon());
                }
                // The bank-binding and picture-upload flags map to showtype as follows: both
                // missing gives "three", no bank gives "one", no picture gives "two". When both
                // are set, no showtype extra is sent. Exactly one of the three stored booleans is
                // true, except when both flags are set, in which case all three are false.
                if ((loginResult.isBindingBank() == false)
                        && (loginResult.isUploadPic() == false)) {// 绑定银行//上传图片都没有
                    intent.putExtra("showtype", "three");

                    UserPrefs.putBoolean(MainActivity.this,
                            "showanimationtype", true);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showBindingBanktype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showUploadPictype", false);
                } else if ((loginResult.isBindingBank() == false)
                        && (loginResult.isUploadPic() == true)) {// 绑定银行
                    intent.putExtra("showtype", "one");

                    UserPrefs.putBoolean(MainActivity.this,
                            "showanimationtype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showBindingBanktype", true);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showUploadPictype", false);
                } else if ((loginResult.isBindingBank() == true)
                        && (loginResult.isUploadPic() == false)) {
                    intent.putExtra("showtype", "two");


                    UserPrefs.putBoolean(MainActivity.this,
                            "showanimationtype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showBindingBanktype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showUploadPictype", true);
                } else {
                    UserPrefs.putBoolean(MainActivity.this,
                            "showanimationtype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showBindingBanktype", false);
                    UserPrefs.putBoolean(MainActivity.this,
                            "showUploadPictype", false);
                }
                sendBroadcast(intent);
            }
        }

        private void showVersionDialog(UiConfig appInfo) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("有新版本哦！")
                    .setMessage(appInfo.getTag())
                    .setPositiveButton("确定", new MainDownloadListener(this))
                    .setNegativeButton("取消", new MainNoUpdateListener(this))
                    .setCancelable(false).show();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the side menu is open, back only closes it.
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				long backForwardTime = System.currentTimeMillis();
				// A second back press within 3000 ms of the first exits. Otherwise the toast is
				// shown and the timer restarts.
				if (backForwardTime - lastBackTime > 3000) {
					Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT)
							.show();
					lastBackTime = backForwardTime;
				} else {
					close();
					close();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	private void showUpdateDialog(final UiConfig info) {
		if (info == null){
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("版本更新提示");
        // Both a null tag and an empty tag fall back to the default prompt text.
        if (info.getTag()==null||"".equals(info.getTag())){
            dialogBuilder.setMessage("检测到新版本，立即更新？");
        }else {
            dialogBuilder.setMessage(info.getTag());
        }
        dialogBuilder.setPositiveButton("立即更新", new MainUpdateOpenListener(this,info));
        dialogBuilder.setNegativeButton("稍后再说", new MainUpdateCancelListener(this,info));
        AlertDialog dialog = dialogBuilder.create();
        // When the update is flagged enabled, the dialog cannot be dismissed with back and the
        // user must pick a button.
        if (info != null && info.isEnabled()) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hand the result to the share SDK's SSO handler, if any
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
