/*
 * On every edit, sets tv_limit_text to the length of et_profile followed by /200, so 45 characters
 * show as 45/200; the other two callbacks do nothing.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.text.Editable;
import android.text.TextWatcher;

class ProfileLimitWatcher implements TextWatcher {
    final ShopGongGaoActivity activity;

    ProfileLimitWatcher(ShopGongGaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.tv_limit_text.setText(activity.et_profile.length() + "/200");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
