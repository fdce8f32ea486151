/*
 * Receives broadcasts that carry a provider name and icon and shows them in MyNFragment's userName
 * text and shopIcon image.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;

class ProviderInfoReceiver extends BroadcastReceiver {
    final MyNFragment fragment;

    ProviderInfoReceiver(MyNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 可以通过这种方式来传递消息哦.
        if (intent != null) {
            // Each extra is checked on its own, so a broadcast with only one of them updates only
            // that view and leaves the other unchanged.
            String provideName = intent.getStringExtra("PROVIDERNAME");
            if (provideName != null)
                fragment.userName.setText("" + provideName);

            String providerIcon = intent.getStringExtra("PROVIDERICON");
            if (providerIcon != null) {
                // R.drawable.defalutshopicon is passed to ImageLoader together with the icon
                // string and the target view.
                ImageLoader.displayImageWithResource(providerIcon, fragment.shopIcon, R.drawable.defalutshopicon);
            }
        }
    }
}
