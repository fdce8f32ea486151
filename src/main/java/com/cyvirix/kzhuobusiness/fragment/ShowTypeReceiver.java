/*
 * Handles broadcasts for MyNearFragment. It first sets the title view from the broadcast or from
 * saved preferences, then uses the showtype extra to pick one of three fragment tip methods. The
 * whole body sits inside a catch, so any exception has its trace printed and does not escape
 * onReceive.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class ShowTypeReceiver extends BroadcastReceiver {
    final MyNearFragment fragment;

    ShowTypeReceiver(MyNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                if (intent == null) {
                    return;
                }
                String LATITUDE = intent.getStringExtra("LATITUDE");
                String LONGITUDE = intent.getStringExtra("LONGITUDE");
                String PROVIDERNAME = intent.getStringExtra("PROVIDERNAME");
                // Title fallback order: the PROVIDERNAME extra, then the provider name saved in
                // UserPrefs, then a fixed default text when the saved value is null or an empty
                // string.
                if (PROVIDERNAME != null) {
                    fragment.titleView.setText(PROVIDERNAME);
                } else {
                    String savedTitle = UserPrefs.getString(fragment.getActivity(), UserPrefs.providerNameKey);
                    if (savedTitle == null || "".equals(savedTitle)) {
                        fragment.titleView.setText("开桌商户端");
                    } else {
                        fragment.titleView.setText(savedTitle);
                    }
                }

                String showtype = intent.getStringExtra("showtype");
                if (showtype != null) {
                    // A switch on a String compares values with equals. Any value other than one,
                    // two or three, or a missing extra, leaves the tips untouched.
                    switch (showtype) {
                        case "one":
                            fragment.showBankCardTip();
                            break;
                        case "two":
                            fragment.showUploadLayout();
                            break;
                        case "three":
                            fragment.playTipAnimation();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
