/*
 * Routes taps on the home fragment's menu grid, by position, to account reconciliation, member
 * marketing, cash withdrawal, reviews, local members, shop management or help. No position does
 * anything without a network connection. Most targets are opened only after the fragment's
 * permission check passes.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.activities.CommentActivity;
import com.cyvirix.kzhuobusiness.activities.DuiZhangActivity;
import com.cyvirix.kzhuobusiness.activities.HuiYuanMarketing;
import com.cyvirix.kzhuobusiness.activities.KzhuoCashActivity;
import com.cyvirix.kzhuobusiness.activities.LocalMembersActivity;
import com.cyvirix.kzhuobusiness.activities.ShopMngActivity;
import com.cyvirix.kzhuobusiness.activities.UserHelpActivity;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class HomeMenuClickListener implements AdapterView.OnItemClickListener
{

    HomeMenuClickListener( final FragmentHome fragmentHome )
    {
        home = fragmentHome;
    }


    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        // The network check returns early for every position, including the help page, so no
        // screen opens while offline.
        if ( !CommonUtils.isNetworkAvailable( home.mActivity ) )
        {
            Toast.makeText( home.mActivity, "请检查您的网络设置", Toast.LENGTH_SHORT ).show();
            return;
        }
        switch ( position )
        {
        case 0:
            // Position 0 uses getPermissions, while positions 1 to 4 use getPermissionss; when the
            // check returns false, nothing is opened from here.
            if ( home.getPermissions() )
            {
                home.gotoNextActivity( home.mActivity, DuiZhangActivity.class );
            }
            break;
        case 1:
            if ( home.getPermissionss() )
            {
                // 会员营销中心
                home.gotoNextActivity( home.mActivity, HuiYuanMarketing.class );

            }
            break;
        case 2:
            if ( home.getPermissionss() )
            {
                // 提现中心。
                home.gotoNextActivity( home.mActivity, KzhuoCashActivity.class );
            }
            break;
        case 3:
            if ( home.getPermissionss() )
            {

                // 评价管理
                home.gotoNextActivity( home.mActivity, CommentActivity.class );
            }
            break;
        case 4:
            if ( home.getPermissionss() )
            {
                // 地方会员宝
                home.gotoNextActivity( home.mActivity, LocalMembersActivity.class );
            }
            break;
        case 5:
            // 商家管理
        {
            // Shop management is started for a result with request code 1, so the fragment's
            // onActivityResult receives its reply. The "fromEntrance" extra marks where the screen
            // was opened from.
            Intent intent = new Intent( home.mActivity, ShopMngActivity.class );
            intent.putExtra( "shopMng", "fromEntrance" );
            home.startActivityForResult( intent, 1 );
            // The fade transition is applied right after the start call, so it replaces the
            // default animation for this launch.
            home.mActivity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
        }
        break;
        case 6:
            // 使用帮助
            Intent intent = new Intent( home.mActivity, UserHelpActivity.class );
            Bundle bb = new Bundle();

            // The help screen receives a Type of 1 and a page address in one Bundle.
            bb.putInt( "Type", 1 );
            bb.putString( "url", "http://m.merchant-help.example/businessHelp.php" );
            intent.putExtras( bb );
            home.startActivity( intent );
            break;
        default:
            break;
        }
    }

    final FragmentHome home;
}
