/*
 * Routes taps on the "me" fragment's menu to changing the password, a phone-check task, an update
 * check, the dialer and a logout dialog. The first two entries need loginStatus "loginednew" and
 * an approveStatus of exactly "2". The logout confirmation is handled by MeLogoutConfirmListener
 * and MeCancelListener.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.activities.ModifyPwdActivity;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class MeMenuClickListener implements AdapterView.OnItemClickListener
{

    MeMenuClickListener( final FragmentMe fragmentMe )
    {
        fragment = fragmentMe;
    }


    @Override
    public void onItemClick( AdapterView< ? > arg0, View arg1, int arg2, long arg3 )
    {
        switch ( arg2 )
        {
        case 0:
        {
            // 修改密码

            String loaded = UserPrefs.getString( fragment.mActivity, "loginStatus" );
            if ( !"loginednew".equals( loaded ) )
            {
                CommonUtils.showToastMessage( fragment.mActivity, "请登录后使用" );
                return;
            }
            // Unlike the other menus, which refuse only "1", this refuses every approveStatus
            // except "2", including a missing one.
            if ( !"2".equals( UserPrefs.getString( fragment.mActivity, "approveStatus" ) ) )
            {
                Toast.makeText( fragment.mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT ).show();
                return;
            }

            Intent intent = new Intent( fragment.mActivity, ModifyPwdActivity.class );
            fragment.startActivity( intent );
        }
        break;
        case 1:
        {
            String loaded = UserPrefs.getString( fragment.mActivity, "loginStatus" );
            if ( !"loginednew".equals( loaded ) )
            {
                CommonUtils.showToastMessage( fragment.mActivity, "请登录后使用" );
                return;
            }
            if ( !"2".equals( UserPrefs.getString( fragment.mActivity, "approveStatus" ) ) )
            {
                Toast.makeText( fragment.mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT ).show();
                return;
            }

            // Only accounts whose company field contains the administrator marker may go on.
            // Otherwise, break leaves the switch without starting the task.
            if ( !fragment.userAccount.getCompany().contains( "管理员" ) )
            {
                Toast.makeText( fragment.mActivity, "对不起，您没有管理权限", Toast.LENGTH_SHORT ).show();
                break;
            }
            // A fresh CheckPhoneTask is created for each tap, since an AsyncTask instance cannot
            // be executed twice; its result is handled by the fragment.
            fragment.checkPhoneTask = fragment.new CheckPhoneTask();
            fragment.checkPhoneTask.execute( fragment.userAccount.getEmail() );
        }
        break;
        case 2:
            // 检测版本更新
            fragment.checkUpdate();

            break;
        case 3:
        {
            // 联系我们
            Uri uri = Uri.parse( "tel:4000000000" );
            // ACTION_DIAL only fills in the dialer with the number and leaves the call to the
            // user.
            Intent intent = new Intent( Intent.ACTION_DIAL, uri );
            fragment.startActivity( intent );
        }

        break;
        case 4:
        {
            AlertDialog.Builder builder = new AlertDialog.Builder( fragment.mActivity );
            String str = UserPrefs.getString( fragment.mActivity, "loginStatus" );
            // When not logged in, a plain information dialog with a null-listener button is shown;
            // the confirmation path below is used only for "loginednew".
            if ( !"loginednew".equals( str ) )
            {
                builder.setTitle( "提示" );
                builder.setPositiveButton( "确定", null );
                builder.setIcon( android.R.drawable.ic_dialog_info );
                builder.setMessage( "亲!  现在已经是退出啦!" );
                builder.show();
            }
            else
            {
                builder.setTitle( "提醒：" );
                builder.setMessage( "你将要退出当前账户！" );

                // Both listeners get this instance so they can reach the fragment through its
                // field.
                builder.setPositiveButton( "确定退出", new MeLogoutConfirmListener( this ) );
                builder.setNegativeButton( "想想再说", new MeCancelListener( this ) );
                builder.create().show();

            }
            break;
        }
        default:
            break;
        }
    }

    final FragmentMe fragment;
}
