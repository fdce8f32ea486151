/*
 * Gives every test the same start. server() resets the server, points the app at it and clears the
 * app's static state, and it must run before login(), which drives the real login screen against
 * that server. waitFor is how tests let asynchronous work finish: it pumps the main looper while
 * real threads run. send() and loggedIn() reach the relay and the saved login flag directly.
 */
package com.cyvirix.kzhuobusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.activities.LoginActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.ChatRelay;
import server.ShopServer;

/**
 * The tests' part of the start: mounted external storage; the back end's stand-in, fresh from its seed, with the app pointed at
 * it; the app's process-wide singletons dropped, as a new process would have them; waiting while the
 * main looper runs; and logging in through LoginActivity.
 */
public final class StandIns {
    private StandIns() {
    }

    public static ShopServer server() {
        // a device's external storage is mounted (else the app falls back to the host's /sdcard)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StorageUtils reads its path when its class loads. If that happened before the state
        // above was set, the path starts with /sdcard and the mounting came too late, so the run
        // stops here.
        if (StorageUtils.sdcardDownloadDir.startsWith("/sdcard")) {
            throw new IllegalStateException("StorageUtils was loaded before the storage was mounted");
        }
        ShopServer server = ShopServer.start();
        // reset() puts the server back to its seed, so every test starts from the same data.
        server.reset();
        AppConfig.setServer(server.baseUrl());
        // Static fields can outlive a test within a run, so these singletons are cleared to be
        // rebuilt against the current Application.
        ChatManager.instance = null;
        ChatManager.chatSdk = null;
        // Each entry is a class path below com.cyvirix.kzhuobusiness followed by a static field
        // name, split at the last dot. For example, utils.BitmapCache.instance sets BitmapCache's
        // static field instance to null. A missing class or field throws at once.
        for (String singleton : new String[] {"chat.sdkhelper.SdkHelper.instance", "chat.cache.UserDbHelper.instance",
                "chat.settings.SettingsManager.instance", "chat.utils.PrefsStore.prefs",
                "chat.utils.BitmapMemoryCache.instance", "utils.BitmapCache.instance",
                "utils.SingleRewardManager.progressDialog", "utils.ChatRewardManager.progressDialog"}) {
            int dot = singleton.lastIndexOf('.');
            try {
                Field field = Class.forName("com.cyvirix.kzhuobusiness." + singleton.substring(0, dot))
                        .getDeclaredField(singleton.substring(dot + 1));
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        ChatActivity.activityInstance = null;
        try {
            // The user cache map is cleared in place, so the class keeps the same map object.
            Field users = ChatUserCache.class.getDeclaredField("userCache");
            users.setAccessible(true);
            ((Map<?, ?>) users.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Chat account from sends text to account to through the chat server's stand-in; at once on this device when to is logged in. */
    public static void send(String from, String to, String text) {
        // from and to are set explicitly on a send message, so it reads as sent by from to to.
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setReceipt(to);
        m.addBody(new TextMessageBody(text));
        ChatRelay.post(m);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked first; if it already holds, no looper time passes.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Each turn advances the looper 50 ms of fake time and sleeps 20 ms of real time
                // for background threads. The deadline is real time, so a condition that never
                // holds fails after about 10 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A final idle runs whatever the last step posted, so the caller sees a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity with the seed's password and waits until the login screen closes. */
    public static Activity login(String phone) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        // The login screen is expected to finish on a successful login; otherwise the wait fails
        // after 10 s.
        waitFor(() -> activity.isFinishing());
        // the screen the login opens is left behind: a test starts what it looks at itself
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    public static boolean loggedIn(Activity activity) {
        // Reads the loginStatus preference; only the exact value loginednew counts as logged in.
        return "loginednew".equals(UserPrefs.getString(activity, "loginStatus"));
    }
}
