/*
 * Tells the user that the account has signed in elsewhere by opening the shared login dialog for
 * the balance fragment's activity.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class BalanceLoggedOutRunnable implements Runnable
{

    BalanceLoggedOutRunnable( final KZhuoBalanceFragmet kZhuoBalanceFragmet )
    {
        fragment = kZhuoBalanceFragmet;
    }


    @Override
    public void run()
    {
        CommonUtils.showLoginDialog( fragment.getActivity(), "账户在别处登录请重启登录..." );// 账户在重一个设备上登陆，这里返回踢出账号

    }

    final KZhuoBalanceFragmet fragment;
}
