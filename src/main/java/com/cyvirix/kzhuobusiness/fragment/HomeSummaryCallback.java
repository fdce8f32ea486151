/*
 * Parses the home summary JSON with Gson and always caches the store count and total income in
 * preferences. The on-screen member count, income and today's figures are updated only for a
 * logged-in user.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.HomeSummaryBean;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class HomeSummaryCallback extends RequestCallBack< String >
{

    HomeSummaryCallback( final FragmentHome fragmentHome )
    {
        home = fragmentHome;
    }


    @Override
    public void onSuccess( ResponseInfo< String > responseInfo )
    {
        // The whole response body is mapped onto HomeSummaryBean, and every later step reads
        // fields from that object.
        HomeSummaryBean s = new Gson().fromJson( responseInfo.result, HomeSummaryBean.class );
        // Both values are cached before the login check, so they are saved even when the labels
        // are not updated.
        UserPrefs.putString( home.mActivity, "storeCountTotal", "" + s.storeCountTotal );
        UserPrefs.putString( home.mActivity, "totalIncomeTotal", "" + s.totalIncomeTotal );
        // The labels change only when loginStatus is exactly "loginednew" and storeCountTotal is
        // neither null nor empty; otherwise the current text stays.
        if ( "loginednew".equals( UserPrefs.getString( home.mActivity, "loginStatus" ) ) && !TextUtils.isEmpty( s.storeCountTotal ) )
        {
            home.huiYuanNum.setText( s.storeCountTotal + "人" );
            home.robateNum.setText( "￥" + s.totalIncomeTotal );
            // settleAmt and consumeCount are shown on screen but not cached in preferences.
            home.totalNumber.setText( "【今日交易总额】" + s.settleAmt );
            home.theNumber.setText( "【今日交易笔数】" + s.consumeCount );
        }
    }


    /**
     * A failed request leaves the labels and the cached values unchanged.
     */
    @Override
    public void onFailure( HttpException error, String msg )
    {

    }

    final FragmentHome home;
}
