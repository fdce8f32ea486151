/*
 * Shows one BegPost as a list row: poster name, age, declaration, constellation, shop, deadline,
 * optional explanation, a percentage progress bar with raised and target amounts, and an avatar
 * loaded in the background. The child views are injected by xUtils in onFinishInflate, so
 * setRiceData and addRiceMoney only work after inflation. setRiceData keeps the post and cancels
 * any earlier avatar load before it starts a new one. addRiceMoney changes the kept post in place
 * and redraws only the raised amount and the bar. Tapping the avatar opens the poster's home page
 * using the kept post's userId.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.BegPost;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

/**
 * 讨饭界面中item项
 * 
 */

public class RiceListItemView extends RelativeLayout implements View.OnClickListener
{

	//头像
	@ViewInject( R.id.riceitem_avatar )
	private ImageView mAvatarView;
	//名字
	@ViewInject( R.id.riceitem_name )
	private TextView mNameView;
	//宣言
	@ViewInject( R.id.riceitem_decalaration )
	private TextView mDecalarationView;

	//性别和年纪
	@ViewInject( R.id.riceitem_sexage )
	private TextView mSexAgeView;

	//shopname
	@ViewInject( R.id.riceitem_shopname )
	private TextView mShopName;
	@ViewInject( R.id.riceitem_deadline )
	private TextView mDeadLineView;

	//星座
	@ViewInject( R.id.riceitem_constellation )
	private TextView mConstellationView;

	//进度条
	@ViewInject( R.id.riceitem_progress )
	private ProgressBar mProgressbar;

	//已筹金额
	@ViewInject( R.id.riceitem_choudao )
	private TextView hasPrepared;

	//目标金额
	@ViewInject( R.id.riceitem_targetmoney )
	private TextView targetMoney;

	@ViewInject( R.id.riceitem_words )
	private TextView mWordView;

	//我给我要饭的项目加个标志
	@ViewInject( R.id.riceitem_myricelogo )
	private ImageView isMyriceLogo;

	/**
	 * Last non-null post given to setRiceData. addRiceMoney changes this same object, so anyone
	 * else holding the reference sees the new currentAmt.
	 */
	private BegPost mRiceData;

	/**
	 * Handle of the avatar load, kept so the next setRiceData can cancel it.
	 */
	private AsyncTask loadingImageTask;

	public RiceListItemView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate()
	{
		try
		{
			// Fills the @ViewInject fields from the inflated children. If it throws an Error, the
			// Error is printed and swallowed, and the avatar click listener is not attached.
			ViewUtils.inject( this );
			mAvatarView.setOnClickListener( this );
		}
		catch ( Error e )
		{
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	public BegPost getRiceData()
	{
		return mRiceData;
	}

	public void setRiceData( BegPost data )
	{
		// A null post is ignored, and the row keeps showing whatever was bound before.
		if ( data != null )
		{
			mRiceData = data;
			mNameView.setText( mRiceData.name );
			// Concatenating with "" turns the age into a String, so setText shows it as text.
			mSexAgeView.setText( mRiceData.age + "" );//年纪		

			if ( mRiceData.isMyself == 1 )
			{
				isMyriceLogo.setVisibility( View.VISIBLE );
			}
			else
			{
				isMyriceLogo.setVisibility( View.GONE );
			}

			// Gender is shown only through the enabled state: "男" enables the view, and any other
			// value, null included, disables it.
			if ( "男".equals( mRiceData.gender ) )
			{//男性
				mSexAgeView.setEnabled( true );
			}
			else
			{//非男性
				mSexAgeView.setEnabled( false );
			}
			mDecalarationView.setText( mRiceData.begMsg );

			// An empty constellation clears the old text.
			if ( !TextUtils.isEmpty( mRiceData.constellation ) )
			{
				mConstellationView.setText( mRiceData.constellation );
			}
			else
			{
				mConstellationView.setText( "" );
			}
			mShopName.setText( mRiceData.providerName );
			mDeadLineView.setText( mRiceData.expireTime );

			// The explanation row is hidden when the text is null or empty.
			if ( mRiceData.begExplain != null && mRiceData.begExplain.length() > 0 )
			{
				mWordView.setText( mRiceData.begExplain );
				mWordView.setVisibility( View.VISIBLE );
			}
			else
			{
				mWordView.setVisibility( View.GONE );
			}

			//进度条设置
			mProgressbar.setMax( 100 );
			// Progress is a whole percentage made by integer division: currentAmt 250 with maxAmt
			// 1000 gives 25000 / 1000 = 25. When maxAmt is 0 the bar keeps its previous progress.
			if ( mRiceData.maxAmt != 0 )
			{
				mProgressbar.setProgress( ( mRiceData.currentAmt * 100 ) / mRiceData.maxAmt );
			}
			// Both amounts go through PriceFormat.formatCents and get a "￥" prefix.
			hasPrepared.setText( "￥" + PriceFormat.formatCents( mRiceData.currentAmt ) );
			targetMoney.setText( "￥" + PriceFormat.formatCents( mRiceData.maxAmt ) );

			//取消上一次的头像加载，再重新加载
			CommonUtils.cancelTasks( true, loadingImageTask );
			loadingImageTask = ImageLoader.displayImageWithResource( mRiceData.icon, mAvatarView, R.drawable.default_avatar );
		}

	}

	/**
	 * 累加当前已筹金额
	 * 
	 * @param total 增加的金额
	 */
	public void addRiceMoney( int total )
	{
		// Does nothing before a post is bound. Otherwise it adds to the shared post, recomputes
		// the percentage the same way setRiceData does, and leaves the target text unchanged.
		if ( mRiceData != null )
		{
			mRiceData.currentAmt += total;
			if ( mRiceData.maxAmt != 0 )
			{
				mProgressbar.setProgress( ( mRiceData.currentAmt * 100 ) / mRiceData.maxAmt );
			}

			hasPrepared.setText( "￥" + PriceFormat.formatCents( mRiceData.currentAmt ) );
		}
	}

	@Override
	public void onClick( View v )
	{
		try
		{
			switch ( v.getId() )
			{
			//头像点击进入用户主页
				case R.id.riceitem_avatar:
					// mRiceData is read without a check. If the avatar is tapped before binding,
					// the exception is caught below and only printed.
					String sendMessageID = mRiceData.userId;
					Intent intent = PersonalHomePageActivity.getLaunchIntent( getContext(), sendMessageID );
					getContext().startActivity( intent );
					break;
				default:
					break;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

}
