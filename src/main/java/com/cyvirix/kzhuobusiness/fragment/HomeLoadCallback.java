/*
 * Receives the home page's banner request. On success it passes the raw response string to
 * showBanners; on failure it shows a short network-problem toast on the fragment's activity.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HomeLoadCallback extends RequestCallBack< String >
{

    HomeLoadCallback( final FragmentHome fragmentHome )
    {
        home = fragmentHome;
    }


    @Override
    public void onSuccess( ResponseInfo< String > info )
    {
        home.showBanners( info.result );
    }


    @Override
    public void onFailure( HttpException e, String s )
    {
        Toast.makeText( home.mActivity, "亲， 你的网络不给力呀", Toast.LENGTH_SHORT ).show();
    }

    final FragmentHome home;
}
