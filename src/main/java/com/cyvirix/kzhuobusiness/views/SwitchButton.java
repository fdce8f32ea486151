/*
 * A bitmap toggle switch. Three bitmaps decoded at construction give the on and off backgrounds
 * and the sliding knob, and the width of bg_on serves as the track width. Touches update isOpen
 * only on release, from which half of the track the finger lifts in. The registered listener is
 * told only when the state actually changes. onDraw paints the background for the state and puts
 * the knob at the left or right end, clamped inside the track. Callbacks begin only after
 * MySetOnChangedListener is called.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;

public class SwitchButton extends View implements View.OnTouchListener
{

	//是否开启了滑动监听器
	private boolean isChgLsnOn = false;
	private Bitmap bg_on, bg_off, slip_btn;
	// 记录当前按钮是否打开,true为打开,flase为关闭
	public boolean isOpen;
	// 记录用户是否在滑动的变量
	private boolean onSlip = false;
	// 记录手按下时的坐标。
	private float downX, nowX;
	// 代表打开和关闭时, 游标的Rect。
	private Rect btn_On, btn_Off;
	private OnSwitchChangedListener chgLsn;

	public SwitchButton( Context context )
	{
		super( context );
		init();
	}
	public SwitchButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init();
	}
	private void init()
	{
		bg_on = BitmapFactory.decodeResource( getResources(), R.drawable.show_on );
		bg_off = BitmapFactory.decodeResource( getResources(), R.drawable.show_off );
		slip_btn = BitmapFactory.decodeResource( getResources(), R.drawable.show_slip );

		// btn_On sits at the left edge and btn_Off at the right end. With a 100 px track and a 40
		// px knob, btn_Off.left is 60. onDraw uses btn_Off.left when the switch is open.
		btn_On = new Rect( 0, 0, slip_btn.getWidth(), slip_btn.getHeight() );
		btn_Off = new Rect( bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight() );

		setOnTouchListener( this );
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_MOVE:
				nowX = event.getX();
				break;
			case MotionEvent.ACTION_DOWN:
				// A press outside bg_on's bounds returns false. Android then sends no further
				// events of that gesture, so the state cannot change.
				if ( event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight() )
					return false;
				onSlip = true;
				downX = event.getX();
				nowX = downX;
				break;
			case MotionEvent.ACTION_UP:

				onSlip = false;
				boolean isOpenTmp = isOpen;

				// Only the release x counts. With a 100 px track, release at x = 50 opens the
				// switch and x = 49.9 closes it. The half width uses integer division, so a 101 px
				// track also splits at 50.
				if ( event.getX() >= ( bg_on.getWidth() / 2 ) )
				{
					isOpen = true;
				}
				else
				{
					isOpen = false;
				}
				//滑动监听器逻辑，前面判断是否设置了监听器，后面判断状态是否改变
				if ( this.isChgLsnOn && ( isOpenTmp != isOpen ) )
					this.chgLsn.onChanged( isOpen );
				break;

		}
		// Every event that is handled triggers a redraw.
		invalidate();
		return true;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;

		// 对开关状态进行判断
		if ( isOpen )
		{
			// nowX is reset from isOpen on each draw, so the knob and background follow the state,
			// not the finger.
			nowX = bg_on.getWidth();
		}
		else
		{
			nowX = 0;
		}

		if ( nowX < ( bg_on.getWidth() / 2 ) )
		{
			canvas.drawBitmap( bg_off, matrix, paint );
		}
		else
		{
			canvas.drawBitmap( bg_on, matrix, paint );
		}

		if ( onSlip )
		{
			if ( nowX >= bg_on.getWidth() )
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;
			else
				x = nowX - slip_btn.getWidth() / 2;
		}
		else
		{
			if ( isOpen )
			{
				x = btn_Off.left;
			}
			else
			{
				x = btn_On.left;
			}
		}

		// The knob x is clamped to 0 up to the track width minus the knob width. With a 100 px
		// track and a 40 px knob, a sliding x of 100 - 20 = 80 becomes 60.
		if ( x < 0 )
			x = 0;
		else if ( x > bg_on.getWidth() - slip_btn.getWidth() )
			x = bg_on.getWidth() - slip_btn.getWidth();

		canvas.drawBitmap( slip_btn, x, 0, paint );

	}

	public interface OnSwitchChangedListener
	{
		abstract void onChanged( boolean STATE );
	}

	public void MySetOnChangedListener( OnSwitchChangedListener l )
	{
		// Turns callbacks on and replaces any earlier listener.
		isChgLsnOn = true;
		chgLsn = l;
	}
}
