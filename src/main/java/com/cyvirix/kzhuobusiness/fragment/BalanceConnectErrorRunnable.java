/*
 * Shows a connection-error dialog for the balance fragment, passing the fragment's current
 * resultCode to CommonUtils.showErrorMessage; any exception from that call is caught and printed,
 * so running this runnable never propagates it.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class BalanceConnectErrorRunnable implements Runnable
{

    BalanceConnectErrorRunnable( final KZhuoBalanceFragmet kZhuoBalanceFragmet )
    {
        fragment = kZhuoBalanceFragmet;
    }


    @Override
    public void run()
    {
        try
        {

            CommonUtils.showErrorMessage( fragment.getActivity(), fragment.resultCode, "连接异常" );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    final KZhuoBalanceFragmet fragment;
}
