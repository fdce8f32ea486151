/*
 * A map marker bubble for one HomeProvider: shop name, HTML description, HTML discount text and an
 * icon. initView looks up the children in onFinishInflate, so setShopData is valid only after
 * inflation. setShopData also stores the rob-mode flag and starts the icon load, first cancelling
 * an earlier load that is still running. A RobVoucherListener can be stored through
 * setRobVoucherListener.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.HomeProvider;

/**
 * 地图上气泡view，显示小点的商店信息以及优惠券信息
 * 
 */

public class ShopMapPopupView extends RelativeLayout implements View.OnClickListener
{

	private TextView mShopName;
	private TextView mShopAddress;
	private TextView mShopBtn;

	private ImageView mIconView;

	/**
	 * Icon load handle, kept so the next setShopData can cancel it while it runs.
	 */
	private BitmapLoadTask imageLoadingTask;

	private HomeProvider mTableInfo;

	//是否是抢要饭的interface
	private boolean isRobMode = false;

	public ShopMapPopupView( Context context )
	{
		super( context );
	}

	public ShopMapPopupView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ShopMapPopupView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate()
	{
		initView();
		super.onFinishInflate();
	}

	//初始化view内容
	private void initView()
	{
		mShopName = ( TextView ) findViewById( R.id.popup_shop_name );
		mShopAddress = ( TextView ) findViewById( R.id.popup_shop_address );
		mIconView = ( ImageView ) findViewById( R.id.popup_shop_image );
		mShopBtn = ( TextView ) findViewById( R.id.popup_shop_btn );
	}

	/**
	 * 设置PopData 
	 * 
	 * @param popData
	 * @param isRobMode
	 */
	public void setShopData( HomeProvider popData, boolean isRobMode )
	{

		this.mTableInfo = popData;
		this.isRobMode = isRobMode;

		// popData is read without a null check, so the caller must pass a non-null provider.
		mShopName.setText( mTableInfo.name );

		if ( mTableInfo.description != null )
		{
			// The description is parsed as HTML. A null description uses INVISIBLE, which hides
			// the text but keeps its space in the layout.
			mShopAddress.setText( Html.fromHtml( mTableInfo.description ) );
			mShopAddress.setVisibility( View.VISIBLE );
		}
		else
		{
			mShopAddress.setVisibility( View.INVISIBLE );
		}

		if ( mTableInfo.discount != null )
		{
			// The discount text is also HTML and follows the same rule: null makes it invisible
			// but still laid out.
			mShopBtn.setText( Html.fromHtml( mTableInfo.discount ) );
			mShopBtn.setVisibility( View.VISIBLE );
		}
		else
		{
			mShopBtn.setVisibility( View.INVISIBLE );
		}

		String bitmapUrl = mTableInfo.icon;

		// Passed to the loader as the default drawable for the icon.
		Drawable defalutDrawable = getResources().getDrawable( R.drawable.mapshopdefalut );

		if ( imageLoadingTask != null && imageLoadingTask.getStatus() == AsyncTask.Status.RUNNING )
		{
			//如果没完成，取消
			imageLoadingTask.cancel( true );
		}
		// No load listener is passed here.
		imageLoadingTask = ImageLoader.displayImageWithDrawableListener( bitmapUrl, mIconView, defalutDrawable, null );
	}

	public void setRobVoucherListener( RobVoucherListener l )
	{
		this.voucherListener = l;
	}

	private RobVoucherListener voucherListener;

	@Override
	public void onClick( View v )
	{

	}

	//点击抢，回调
	public interface RobVoucherListener
	{
		/**
		 * Callback carrying the shop id and the user id.
		 */
		void onVoucherRob( String shopid, String userid );
	}

}
