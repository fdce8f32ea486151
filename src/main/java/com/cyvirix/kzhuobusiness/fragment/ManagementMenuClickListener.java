/*
 * Routes taps on the management fragment's menu to cashier setup, the cash screen or the shop
 * notice screen. Cashier setup checks login and approval state in preferences first, and the
 * notice entry uses the fragment's permission check.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.activities.FragmentActivity;
import com.cyvirix.kzhuobusiness.activities.ShopGongGaoActivity;
import com.cyvirix.kzhuobusiness.activities.CyvirixCashActivity;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class ManagementMenuClickListener implements AdapterView.OnItemClickListener
{

    ManagementMenuClickListener( final FragmentManagement fragmentManagement )
    {
        fragment = fragmentManagement;
    }


    @Override
    public void onItemClick( AdapterView< ? > arg0, View arg1, int arg2, long arg3 )
    {
        switch ( arg2 )
        {
        case 0:
        {
            // Without loginStatus "loginednew", cashier setup is refused with a prompt to log in.
            String loaded = UserPrefs.getString( fragment.mActivity, "loginStatus" );
            if ( !"loginednew".equals( loaded ) )
            {
                CommonUtils.showToastMessage( fragment.mActivity, "请登录后使用" );
                return;
            }

            // Only an approveStatus of "1" is refused here; any other value continues.
            if ( "1".equals( UserPrefs.getString( fragment.mActivity, "approveStatus" ) ) )
            {
                Toast.makeText( fragment.mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT ).show();
                return;
            }
            // 开通收银


            UserPrefs.putInt( fragment.mActivity, "shouKuan", 0 );
            fragment.gotoNextActivity( fragment.mActivity, FragmentActivity.class );
        }

        break;
        case 1:
            // The cash screen opens with no login, approval or permission check.
            fragment.gotoNextActivity( fragment.mActivity, CyvirixCashActivity.class );
            break;
        case 2:
            // Here getPermissions is used, the single-s variant, unlike the member and home menus'
            // getPermissionss.
            if ( fragment.getPermissions() )
            {
                // 店铺公告
                fragment.gotoNextActivity( fragment.mActivity, ShopGongGaoActivity.class );

            }
            break;
        default:
            break;
        }
    }

    final FragmentManagement fragment;
}
