/*
 * Handles a tap in the charge-mode dialog's list by recording the chosen row on the owning
 * ChargeDialog, highlighting it in the adapter and saving its price in preferences. It then shows
 * the row's comment as the field text and its price as the hint, and closes the dialog.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class ChargeModeClickListener implements AdapterView.OnItemClickListener
{

    ChargeModeClickListener( final ChargeDialog.OrderModeDialog orderModeDialog )
    {
        dialog = orderModeDialog;
    }


    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        // curmodePosition is set before the adapter highlight so the ChargeDialog and the list
        // agree on the selection; both the price and the displayed text come from the same index
        // of choselist.
        dialog.chargeDialog.curmodePosition = position;
        dialog.adapter.setSelectedPosition( position );
        // The price string is stored under "chosermode", so the choice is kept after the dialog
        // closes.
        UserPrefs.putString( dialog.context, "chosermode", dialog.chargeDialog.choselist.get( position ).price );

        dialog.chargeDialog.chosemode.setText( dialog.chargeDialog.choselist.get( position ).comment );
        dialog.chargeDialog.chosemode.setHint( dialog.chargeDialog.choselist.get( position ).price );

        dialog.dismiss();
    }

    final ChargeDialog.OrderModeDialog dialog;
}
