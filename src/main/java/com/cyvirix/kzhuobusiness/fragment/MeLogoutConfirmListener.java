/*
 * Carries out logout after the user confirms. It clears stored preferences but keeps the saved
 * location, deletes cached files on external storage and starts the fragment's LogoutTask. It then
 * signs out of the chat service and moves the tab pager back to the first tab.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.ChangeColorIconWithText;

import java.io.File;

class MeLogoutConfirmListener implements DialogInterface.OnClickListener
{

    MeLogoutConfirmListener( final MeMenuClickListener meMenuClickListener )
    {
        listener = meMenuClickListener;
    }


    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // While an earlier LogoutTask is still RUNNING, a second confirmation only shows a wait
        // message and starts nothing.
        if ( listener.fragment.logoutTask != null && listener.fragment.logoutTask.getStatus() == AsyncTask.Status.RUNNING )
        {
            Toast.makeText( listener.fragment.mActivity, "正在处理中,请稍后..", Toast.LENGTH_SHORT ).show();
        }
        else
        {

            // The location is read before clear() erases everything, then written back afterward.
            String currLocation = UserPrefs.getString( listener.fragment.mActivity, "currLoc" );

            UserPrefs.clear( listener.fragment.mActivity );
            // After the clear, the login state is set to "logout" and isFirstUse to "yes", so
            // later checks for "loginednew" fail.
            UserPrefs.putString( listener.fragment.mActivity, "loginStatus", "logout" );
            UserPrefs.putString( listener.fragment.mActivity, "isFirstUse", "yes" );
            UserPrefs.putString( listener.fragment.mActivity, "currLoc", currLocation );

            // Files are removed only when the SD card is available. listFiles() returns null when
            // the folder does not exist, and that case is skipped.
            if ( CommonUtils.isSdCardAvailable() )
            {
                File file = new File( CommonUtils.sdCardPath + "kzhuoshop/" );
                File[] files = file.listFiles();
                if ( files != null )
                {
                    for ( int i = 0; i < files.length; i++ )
                    {
                        CommonUtils.deleteFile( files[i].getPath() );
                    }
                }
            }

            // A new LogoutTask is created each time because an AsyncTask instance can only be
            // executed once. The task receives the account's email.
            listener.fragment.logoutTask = listener.fragment.new LogoutTask();
            listener.fragment.logoutTask.execute( listener.fragment.userAccount.getEmail() );
            // 环信退出
            EMChatManager.getInstance().logout();
            // The pager jumps to tab 0 with no animation, and the icon alphas are set by hand: tab
            // 0 gets full alpha and tab 3 gets zero.
            listener.fragment.viewPager.setCurrentItem( 0, false );
            ( ( ChangeColorIconWithText ) listener.fragment.tabs.get( 0 ) ).setIconAlpha( 1.0f );
            ( ( ChangeColorIconWithText ) listener.fragment.tabs.get( 3 ) ).setIconAlpha( 0.0f );
            System.out.println( "退出聊天" );
        }
        // This toast sits outside the if/else, so it also appears when the busy message was shown.
        Toast.makeText( listener.fragment.mActivity, "  退出成功  ", Toast.LENGTH_LONG ).show();
    }

    final MeMenuClickListener listener;
}
