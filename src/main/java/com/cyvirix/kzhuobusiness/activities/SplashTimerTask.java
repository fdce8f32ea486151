/*
 * When the timer fires, goes to the main screen if loginStatus is loginednew or isFirstUse is yes;
 * otherwise it starts NewGuideActivity and finishes the splash. It runs on the Timer's own thread,
 * not the main thread.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ("loginednew".equals(UserPrefs.getString(activity.getApplicationContext(), "loginStatus"))) {
            activity.gotoMainActivty();
        } else if ("yes".equals(UserPrefs.getString(activity.getApplicationContext(), "isFirstUse"))) {
            activity.gotoMainActivty();
        } else {
            Intent intent = new Intent(activity, NewGuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
