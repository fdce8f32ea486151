/*
 * Hosts one of three tab fragments in ll_container under a matching title. The choice comes from
 * the "shouKuan" preference when it equals 0, or otherwise from the "fragment" intent extra. When
 * onCreate finds no network, it shows a toast and adds no fragment.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.fragment.Tab1Fragment;
import com.cyvirix.kzhuobusiness.fragment.Tab2Fragment;
import com.cyvirix.kzhuobusiness.fragment.Tab3Fragment;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

public class FragmentActivity extends
        android.support.v4.app.FragmentActivity {
    // 标题
    private TextView tv_title;
    private Button btn_back;
    // Fragment界面
    private Fragment fragment1, fragment2, fragment3;
    // FragmentManager
    private FragmentManager fManager;
    /**
     * Reused by each branch of initDatas; every branch begins a new transaction and commits it.
     */
    private FragmentTransaction fTransaction;
    // 控制容器
    private RelativeLayout rl_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment);

        initViews();
        // When offline, initDatas never runs, so the fragments and fManager stay null and only the
        // title bar shows.
        boolean connState = CommonUtils.isNetworkAvailable(getApplicationContext());
        if (!connState) {
            Toast.makeText(this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
        } else {
            initDatas();
        }
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        fManager = getSupportFragmentManager();
        fragment1 = new Tab1Fragment();
        fragment2 = new Tab2Fragment();
        fragment3 = new Tab3Fragment();

        // 获取跳转传过来的变量，判断跳转到哪个fragment
        Intent i = getIntent();
        // "shouKuan" defaults to 100. A value of 0 forces the first tab whatever the extras say,
        // and is then reset to 100 so it applies once; the next launch goes by the extra.
        if(UserPrefs.getInt(this, "shouKuan", 100) == 0){
            tv_title.setText("待收款项");
            tv_title.setTextColor(getResources().getColor(android.R.color.white));
            fTransaction = fManager.beginTransaction();
            fTransaction.add(R.id.ll_container, fragment1);
            fTransaction.commit();
            UserPrefs.putInt(this, "shouKuan", 100);
        }else{
            // The "fragment" extra is a string parsed to an int. Values 0 to 2 pick a tab, and any
            // other value adds nothing and leaves the title unset.
            switch (Integer.valueOf(i.getExtras().getString("fragment"))) {
                case 0:
                    tv_title.setText("待收款项");
                    tv_title.setTextColor(getResources().getColor(android.R.color.white));
                    fTransaction = fManager.beginTransaction();
                    // A fragment is added only if the container is empty, so one already present
                    // is not stacked, though the title is still set.
                    if (fManager.findFragmentById(R.id.ll_container) == null) {
                        fTransaction.add(R.id.ll_container, fragment1);
                    }
                    fTransaction.commit();
                    break;
                case 1:
                    tv_title.setText("店铺收益");
                    tv_title.setTextColor(getResources().getColor(android.R.color.white));
                    fTransaction = fManager.beginTransaction();
                    if (fManager.findFragmentById(R.id.ll_container) == null) {
                        fTransaction.add(R.id.ll_container, fragment2);
                    }
                    fTransaction.commit();
                    break;
                case 2:
                    tv_title.setText("消费折扣");
                    tv_title.setTextColor(getResources().getColor(android.R.color.white));
                    fTransaction = fManager.beginTransaction();

                    // The "canModify" extra is passed on as a fragment argument, set before the
                    // transaction adds fragment3.
                    Bundle b = new Bundle();
                    b.putString("canModify", i.getExtras().getString("canModify"));
                    fragment3.setArguments(b);

                    if (fManager.findFragmentById(R.id.ll_container) == null) {
                        fTransaction.add(R.id.ll_container, fragment3);
                    }
                    fTransaction.commit();
                    break;
                default:
                    break;
            }
        }

    }

    private void initViews() {
        rl_container = (RelativeLayout) findViewById(R.id.ll_container);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        // The back button is wired in initViews, so it is set up even when the network check skips
        // initDatas.
        btn_back.setOnClickListener(new FinishClickListener(this));
    }

}
