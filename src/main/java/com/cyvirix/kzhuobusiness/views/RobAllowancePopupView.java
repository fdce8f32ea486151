/*
 * A bubble for grabbing a red envelope. After inflation, init looks up the child views.
 * setAllowanceData then fills the name, a gender badge carrying the age, the signature and a fixed
 * ￥100.00 amount from a HomeItem, and starts the avatar load. The host wires the grab button
 * through setOnRobClickListener and switches its state and label with setRobclickBtnEnable.
 * getRobMoenyViewLocation reports where the amount sits on screen. Tapping the avatar opens the
 * home page for the stored item's id.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.NameFormatter;

import java.text.DecimalFormat;

/**
 * 抢红包气泡
 * 
 */

public class RobAllowancePopupView extends FrameLayout implements View.OnClickListener
{

	/**
	 * Constructor context, used by onClick to start the home page activity.
	 */
	private Context context;

	//抢红包基础内容框
	private LinearLayout mAllContentLayout;

	//头像
	private ImageView mUserAvatar;

	//名字
	private TextView mUsername;
	//性别年龄
	private TextView mUserSexlogo;
	//店名
	private TextView mShopName;
	//奖金多少
	private TextView mBonusAcount;
	//抢
	private TextView mRobnowBtn;
	private TextView mqianming;
	private AsyncTask mLoadImageTask;
	//个人资料
	private HomeItem infoData;

	//抢红包动画模式
	private final int ANIMODE_TOSAY = 1;
	private final int ANIMODE_TOINFO = 2;

	private int mCurrentAniMode = ANIMODE_TOSAY;

	public RobAllowancePopupView( Context context )
	{
		super( context );
		this.context = context;
	}

	public RobAllowancePopupView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// init runs after inflation because findViewById needs the children to exist. So every
		// setter here must wait until then.
		init();
	}

	private void init()
	{
		mUserAvatar = ( ImageView ) findViewById( R.id.robpopup_avatar );
		mUsername = ( TextView ) findViewById( R.id.robpopup_username );
		mUserSexlogo = ( TextView ) findViewById( R.id.robpopup_sexlogo );
		mShopName = ( TextView ) findViewById( R.id.robpopup_shopname );
		mBonusAcount = ( TextView ) findViewById( R.id.robpopup_bonusamt );
		mRobnowBtn = ( TextView ) findViewById( R.id.robpopup_robnow );
		mqianming = ( TextView ) findViewById( R.id.qianming );

		mAllContentLayout = ( LinearLayout ) findViewById( R.id.robpopup_mainlayout );

		// Only the avatar is given this listener, and onClick does not check which view was
		// tapped.
		mUserAvatar.setOnClickListener( this );
	}

	/**
	 * 设置红包数据
	 */
	public void setAllowanceData( HomeItem data )
	{
		try
		{
			// The item is stored before any field is read. A null item makes the next line throw;
			// the exception is caught and printed, and infoData stays null.
			infoData = data;
			//布局用户名 
			mUsername.setText( NameFormatter.formatName( data.name ) );
			//性别
			if ( "女".equals( data.gender ) )
			{
				// Only "女" picks the woman background. Every other gender value, null included,
				// falls through to the man background.
				mUserSexlogo.setBackgroundResource( R.drawable.mappointwoman );
			}
			else
			{
				mUserSexlogo.setBackgroundResource( R.drawable.mappointman );
			}
			if ( data != null && data.birthday != null && !"".equals( data.birthday ) )
			{//年龄
				// Age comes from the trimmed birthday through CommonUtils.getAge. A missing or
				// empty birthday shows "0".
				mUserSexlogo.setText( CommonUtils.getAge( data.birthday.trim() ) + "" );
			}
			else
			{
				mUserSexlogo.setText( "0" );
			}
			//修改店名
			if ( data.name != null && data.name.length() != 0 )
			{

				// The shop-name row is hidden in both branches. When a name exists it is still
				// copied into mShopName, which stays inside the hidden layout.
				findViewById( R.id.robtemp_shopnamelayout ).setVisibility( View.GONE );//隐藏店名
				mShopName.setText( data.name );//店名
			}
			else
			{
				findViewById( R.id.robtemp_shopnamelayout ).setVisibility( View.GONE );
			}

			//签名
			if ( data.description != null && !"".equals( data.description ) )
			{
				mqianming.setText( data.description );
				mqianming.setVisibility( View.VISIBLE );
			}
			else
			{
				mqianming.setVisibility( View.GONE );
			}
			//显示固定金额
			DecimalFormat df = new DecimalFormat( "###0.00" );
			// The amount ignores the item and is always 100.0. The pattern "###0.00" always prints
			// two decimals, giving "￥100.00".
			mBonusAcount.setText( "￥" + df.format( 100.0 ) );

			refreshState();
			//头像
			if ( mLoadImageTask != null && mLoadImageTask.getStatus() == AsyncTask.Status.RUNNING )
			{
				//如果没完成，取消
				mLoadImageTask.cancel( true );
			}
			// Only a task whose status is RUNNING was cancelled above. defaulticon is passed as
			// the default drawable.
			mLoadImageTask = ImageLoader.displayImageWithDrawable( data.icon, mUserAvatar, getResources().getDrawable( R.drawable.defaulticon ) );

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void setOnRobClickListener( View.OnClickListener l )
	{
		// mRobnowBtn is found in init, so this must be called after inflation.
		mRobnowBtn.setOnClickListener( l );
	}

	public void setRobclickBtnEnable( boolean enable )
	{
		mRobnowBtn.setEnabled( enable );

		// Enabled shows "马上抢", and disabled shows "已抢过".
		if ( enable )
		{
			mRobnowBtn.setText( "马上抢" );
		}
		else
		{
			mRobnowBtn.setText( "已抢过" );
		}
	}

	public void refreshState()
	{
		if ( infoData == null )
		{
		}
	}

	/**
	 * 获取金额控件在屏幕上的位置
	 */
	public int[] getRobMoenyViewLocation()
	{
		// Filled with the amount view's on-screen x and y. It stays {0, 0} when the view was not
		// found.
		int[] location = new int[ 2 ];
		if ( mBonusAcount != null )
		{
			mBonusAcount.getLocationOnScreen( location );
		}
		return location;
	}

	@Override
	public void onClick( View v )
	{
		try
		{
			// Taps before any item is set do nothing.
			if ( infoData != null )
			{
				String sendMessageID = infoData.id;
				Intent intent = PersonalHomePageActivity.getLaunchIntent( context, sendMessageID );
				context.startActivity( intent );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

}
