/*
 * Base activity for the app's screens. On create it reads an optional PageToReturn from the launch
 * intent. On resume it records itself in a static field as the foreground activity and notifies
 * the EaseMob chat manager, and on pause it clears that record only if the record still points to
 * itself. Each instance creates one progress dialog and one common dialog on first use and reuses
 * them afterwards. It also starts another activity with a fade or slide transition and turns on a
 * translucent status bar from API 19. Failures in the lifecycle hooks are printed and swallowed,
 * so the lifecycle always continues.
 */
package com.cyvirix.group.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kzhuobusiness.chat.cache.UserDbHelper;
import com.cyvirix.kzhuobusiness.views.CommonDialog;
import com.cyvirix.kzhuobusiness.views.CommonDialogView;
import com.cyvirix.kzhuobusiness.views.DialogFactory;

public class BaseActivity extends FragmentActivity {

    /**
     * Set when an activity resumes and cleared when it pauses, so getForegroundActivity returns
     * null while no BaseActivity is in the foreground.
     */
    private static BaseActivity mForegroundActivity = null;

    /**
     * Extra key for a PageToReturn in a launch intent; onCreate reads it with
     * getSerializableExtra, which works because enum constants are Serializable.
     */
    public static final String CODE_RETURNPLACE = "pagetoreturn";

    /**
     * Each constant carries a page name string; PAGE_MAIN is the only constant.
     */
    public enum PageToReturn {
        PAGE_MAIN("mainpage");
        private String pageName;

        private PageToReturn(String pageName) {
            this.pageName = pageName;
        }
    }

    /**
     * Stays null when the launch intent has no CODE_RETURNPLACE extra or the extra fails to cast.
     */
    private PageToReturn pageToReturn; // 要返回到的界面

    public CommonDialog mCommonDialog; // 提示对话框
    private CommonDialogView mDialogView; // 提示对话框中间的view
    private ProgressDialog mProgressDialog; // 等待提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A bad extra, such as one that is not a PageToReturn, is printed and ignored so that
        // super.onCreate still runs.
        try {
            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                pageToReturn = (PageToReturn) launchIntent.getSerializableExtra(CODE_RETURNPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume. The static field holds a strong reference to this activity
        // until onPause clears it.
        mForegroundActivity = this;
        try {
            // A chat SDK failure is printed and does not stop the resume.
            EMChatManager.getInstance().activityResumed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Identity check, so a pause arriving after another BaseActivity has already resumed does
        // not erase that newer record.
        if (mForegroundActivity == this) {
            mForegroundActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The chat user database is closed every time any subclass is destroyed, and this
        // happens before super.onDestroy.
        try {
            UserDbHelper.getInstance().close2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // ------------ProgressDialog--------------------

    /**
     * 页面加载过程中显示的对话框
     */
    public void showProgressDialog(String msg, DialogInterface.OnDismissListener listener) {
        // Created only on the first call. Later calls reuse the same dialog and only update its
        // listener and message.
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.createProgressDialog(this, msg);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null listener keeps any listener set by an earlier call; it does not clear it.
        if (listener != null) {
            mProgressDialog.setOnDismissListener(listener);
        }
        // A null msg keeps the message from the previous call.
        if (msg != null) {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 设置多个控件的点击事件
     */
    protected void setOnViewClickListeners(View.OnClickListener clickL, int... resIds) {
        // Every id must exist in the current layout, because a null from findViewById throws here.
        // An empty id list does nothing.
        for (int id : resIds) {
            findViewById(id).setOnClickListener(clickL);
        }
    }

    /**
     * 简单的通用信息提示框
     * 
     * @param certainTxt 确定便捷文本
     * @param certainListener 确定按钮的点击监听
     * @param cancleTxt 取消内容
     * @param cancleListener 取消按钮点击监听
     * @param message 显示的内容
     * @param title 显示的标题
     * @return true 显示成功 否则为隐藏
     */
    public boolean showDialog(String certainTxt, View.OnClickListener certainListener, String cancleTxt,
            View.OnClickListener cancleListener, String message, String title) {
        // Created lazily once. Its content view is cast to CommonDialogView, and later calls fill
        // that same view.
        if (mCommonDialog == null) {
            mCommonDialog = DialogFactory.createCommonDialog(this, 65281);
            mDialogView = (CommonDialogView) mCommonDialog.getContentView();
        }
        // Both buttons get the passed listener and text on every call, nulls included. Message and
        // title below keep their old values when given null.
        mDialogView.setCertainListener(certainListener, certainTxt);
        mDialogView.setCancleListener(cancleListener, cancleTxt);
        if (message != null) {
            mDialogView.setMessage(message);
        }
        if (title != null) {
            mDialogView.setTitle(title);
        }
        // Works as a toggle: calling while the dialog is showing hides it and returns false. For
        // example, two quick calls show the dialog and return true, then dismiss it and return
        // false.
        if (mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            return false;
        } else {
            mCommonDialog.show();
            return true;
        }
    }

    /**
     * 简单的提示对话框
     */
    public void showSimpleDialog(String title, String msg) {
        // Only the confirm button text is given; the confirm listener and the cancel listener and
        // text are passed as null.
        showDialog("确定", null, null, null, msg, title);
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
    }

    /**
     * 跳到下一个页面
     * 
     * @param sourceCls 要跳转的页面
     * @param aniType none:0, fade:1, slide:2
     */
    public void gotoNextActivity(Context cxt, Class<?> sourceCls, int aniType) {
        // The intent is built with cxt, but startActivity and the transition run on this activity.
        // overridePendingTransition only takes effect right after startActivity. An aniType of 1
        // fades, 2 slides, and any other value keeps the system transition.
        Intent toNextIntent = new Intent(cxt, sourceCls);
        startActivity(toNextIntent);
        switch (aniType) {
            case 1: // fade
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2: // slide
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    /**
     * 获取前台Activity
     */
    public static BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    // ------------沉浸式状态栏------------------------------
    @SuppressLint("InlinedApi")
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so on older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
