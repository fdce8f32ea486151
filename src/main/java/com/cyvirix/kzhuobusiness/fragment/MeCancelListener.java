/*
 * Serves as the negative-button handler of the logout confirmation and does nothing, so choosing
 * it only closes the dialog.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

class MeCancelListener implements DialogInterface.OnClickListener
{

    MeCancelListener( final MeMenuClickListener meMenuClickListener )
    {
        listener = meMenuClickListener;
    }


    @Override
    public void onClick( DialogInterface dialog, int which )
    {

    }

    final MeMenuClickListener listener;
}
