/*
 * Routes taps on the member fragment's menu to the QR-code page, member activity or contribution
 * ranking. The first entry checks login and approval state from preferences, and the other two use
 * the fragment's permission check.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.activities.GongXianPaiMingActivity;
import com.cyvirix.kzhuobusiness.activities.HuiYuanDongtai;
import com.cyvirix.kzhuobusiness.activities.TwoCodeActivity;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class HuiYuanMenuClickListener implements AdapterView.OnItemClickListener
{

    HuiYuanMenuClickListener( final FragmentHuiYuan fragmentHuiYuan )
    {
        fragment = fragmentHuiYuan;
    }


    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        switch ( position )
        {
        case 0:
        {
            // A loginStatus other than "loginednew", including a missing value, stops here with a
            // login prompt.
            String loaded = UserPrefs.getString( fragment.mActivity, "loginStatus" );
            if ( !"loginednew".equals( loaded ) )
            {
                CommonUtils.showToastMessage( fragment.mActivity, "请登录后使用" );
                return;
            }

            // An approveStatus of exactly "1" blocks the QR page. Any other value, including a
            // missing one, lets it open.
            if ( "1".equals( UserPrefs.getString( fragment.mActivity, "approveStatus" ) ) )
            {
                Toast.makeText( fragment.mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT ).show();
                return;
            }
            fragment.gotoNextActivity( fragment.mActivity, TwoCodeActivity.class );
        }

        break;
        case 1:
            // Positions 1 and 2 skip the login check above and rely only on getPermissionss.
            if ( fragment.getPermissionss() )
            {
                // 会员动态
                fragment.gotoNextActivity( fragment.mActivity, HuiYuanDongtai.class );
            }
            break;
        case 2:
            if ( fragment.getPermissionss() )
            {
                // 贡献排名
                fragment.gotoNextActivity( fragment.mActivity, GongXianPaiMingActivity.class );
            }
            break;
        default:
            break;
        }
    }

    final FragmentHuiYuan fragment;
}
