/*
 * Dims the screen with a background and cuts lit-up holes over chosen anchor views, one group of
 * holes at a time, for an on-screen guide. Callers queue GuideItems either straight into the
 * drawing list or into ordered groups, which are kept sorted with a comparator. onDraw takes the
 * first group, adds each item's clickable mask view and message row as children the first time the
 * item is drawn, and then clears and repaints the area around each anchor. showNext drops the
 * current group and redraws so the next one appears. Anchor rectangles are held in screen
 * coordinates and are shifted by this view's own screen top when drawn.
 */
package com.cyvirix.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

public class GuideControlView extends RelativeLayout{

	// 如果不设置的话默认挖空一般大小
	private float bitOffset = 60;
	/**
	 * Screen size in pixels, used by showHighlight to pick which side of the screen an anchor sits
	 * on and to turn its rectangle into right or bottom margins.
	 */
	private int screentW, screentH;
	private  Paint bitPaint;
	private List<GuideItem> guideListDrawing;//正在被绘制的集合
	/**
	 * Groups of items keyed by order, re-sorted after each insertion; entry 0 is the group
	 * currently drawn. Items added with the same order share one list.
	 */
	private List<Entry<Integer,List<GuideItem>>> orderGuideMap; 
	private Bitmap guiderBit;
	private Comparator<Entry<Integer, List<GuideItem>>> comparator;
	/**
	 * This view's own screen position, read once on the first draw and reused afterwards; index 1
	 * converts a screen y into this view's y.
	 */
	private int[] parentLocation;
	/**
	 * Reused for every hole, so drawing allocates no rectangle per frame.
	 */
	private RectF ovelRectFTemp;

	public GuideControlView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.guidedialog_bg);
		initView();
	}

	private void initView() {
		// Replaces the field default with 100 dp in pixels, e.g. 200 on a density-2 screen; it
		// sets how far the lit area reaches past each anchor.
		bitOffset = getResources().getDisplayMetrics().density*100;
		screentW =  this.getResources().getDisplayMetrics().widthPixels;
		screentH =  this.getResources().getDisplayMetrics().heightPixels;
		guideListDrawing = new ArrayList<GuideItem>();
		orderGuideMap = new ArrayList<Entry<Integer,List<GuideItem>>>();
		comparator = new GuideOrderComparator(this);
		ovelRectFTemp = new RectF();
		guiderBit = BitmapFactory.decodeResource(getResources(), R.drawable.guideview_bg);
		bitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SRC mode makes the bitmap replace the cleared pixels rather than blend with them.
		bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	/**
	 * 清除所有的引导项
	 */
	public void clearGuide(){
		// Only the direct drawing list is emptied; groups queued with addGuideViewByOrder stay and
		// are drawn again on the next pass.
		removeAllViews();
		guideListDrawing.clear();
	}

	public void addGuideView(View anchorView,final int rectOffsetY,final View.OnClickListener clickListener, String message){
		GuideItem offsetRect = new GuideItem(anchorView, rectOffsetY, clickListener, message);
		// Items added here are drawn only while no ordered group exists, because onDraw swaps this
		// list for the first ordered group whenever there is one.
		guideListDrawing.add(offsetRect);
	}

	public void addGuideViewByOrder(View anchorView,final int rectOffsetY,final View.OnClickListener clickListener, String message,int order){

		GuideItem offsetRect = new GuideItem(anchorView, rectOffsetY, clickListener, message);

		List<GuideItem> orderedItems = null;
		// Linear search for a group with this order; the Integer key is unboxed for the
		// comparison.
		for(int idx = 0; idx<orderGuideMap.size(); idx++){
			if(order == orderGuideMap.get(idx).getKey()){
				orderedItems = orderGuideMap.get(idx).getValue();
				break;
			}
		}
		if(orderedItems==null){
			orderedItems = new ArrayList<GuideItem>();
			GuideEntry<Integer, List<GuideItem>> itemInfo = new GuideEntry<Integer, List<GuideItem>>(order, orderedItems);
			orderGuideMap.add(itemInfo);
		}
		orderedItems.add(offsetRect);

		// Re-sorting after each insert keeps whichever group the comparator ranks first at index
		// 0, the one onDraw shows.
		Collections.sort(orderGuideMap, comparator);
	}

	/**
	 * 显示下一组引导
	 */
	public void showNext(){
		// Drops the group just shown and its child views; the redraw then adds the views of the
		// new first group, whose items are not yet shown.
		if(orderGuideMap.size()>0)
			orderGuideMap.remove(0);
		removeAllViews();
		this.invalidate();
	}


	public boolean hasNextGuide(){
		// True only when a group remains after the current one: two queued groups give true, one
		// gives false.
		return orderGuideMap!=null && orderGuideMap.size()>1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int deltWOffset;
		int deltHOffset;
		// Taken on the first draw, when the view is attached, and not refreshed later.
		if(parentLocation==null){
			parentLocation = new int[2];
			getLocationOnScreen(parentLocation);
		}
		canvas.save();
		if(orderGuideMap.size()>0){
			// With an empty map the list last assigned stays in use.
			guideListDrawing = orderGuideMap.get(0).getValue();
		}
		for(int idx = 0; idx < guideListDrawing.size(); idx++){
			GuideItem offsetRect = guideListDrawing.get(idx);
			// The shown flag makes each item add its child views once, not on every frame.
			if(!offsetRect.isShown()){
				offsetRect.showHighlight(parentLocation[1]);
			}
			// The margin scales with anchor size relative to the bitmap: with bitOffset 200, an
			// anchor 300 px wide and a 600 px wide bitmap give 100 px on each side. Height works
			// the same way.
			deltWOffset = (int)(bitOffset * offsetRect.rect.width() / guiderBit.getWidth());
			deltHOffset = (int)(bitOffset * offsetRect.rect.height() / guiderBit.getHeight());
			// The anchor's screen y minus this view's screen top gives canvas y; x is used as it
			// is.
			ovelRectFTemp.set(offsetRect.rect.left-deltWOffset, offsetRect.rect.top-parentLocation[1]-deltHOffset, offsetRect.rect.right+deltWOffset, offsetRect.rect.bottom-parentLocation[1]+deltHOffset);
			// REPLACE drops earlier clips, so each item's rect alone bounds the clear and draw
			// below.
			canvas.clipRect(ovelRectFTemp, Region.Op.REPLACE);
			// Clears the background already drawn inside that rect to transparent; the bitmap is
			// then stretched into the same rect.
			canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(guiderBit,null,ovelRectFTemp,bitPaint);
		}
		canvas.restore();
		super.onDraw(canvas);
	}

	/**
	 * One highlighted anchor: its screen rectangle, the clickable mask view laid over it and an
	 * optional message row placed beside it.
	 */
	public class GuideItem{
		private ImageView iconView;
		private LinearLayout messageContainer;
		public Rect rect;
		private final int viewId;
		public ImageView maskView;
		private boolean shown;
		private String message;
		public TextView messageView;
		
		public GuideItem(View anchorView, final int rectOffsetY, View.OnClickListener clickListener, String message2){
			maskView = new ImageView(getContext());
			maskView.setOnClickListener(clickListener);
			// The object's hash code doubles as the mask's view id, so the message row can be
			// placed relative to it with ALIGN_LEFT, ALIGN_RIGHT, BELOW and ABOVE rules.
			viewId = this.hashCode();
			maskView.setId(viewId);
			rect = new Rect();
			int[] location = new int[2];
			// Size and position are read now, so the anchor should already be laid out; an
			// unmeasured view yields a zero-size rect.
			anchorView.getLocationOnScreen(location);
			final int viewW = anchorView.getWidth();
			final int viewH = anchorView.getHeight();
			final int leftMargin = location[0];
			final int topMargin = location[1];
			rect.left = leftMargin;
			rect.top = topMargin;
			rect.right = viewW+leftMargin;
			rect.bottom = viewH+topMargin;
			// Shifts only vertically: an anchor at (40, 300) sized 200x80 with offset -20 gives
			// rect (40, 280, 240, 360).
			rect.offset(0, rectOffsetY);
			message = message2;
		}

		/*
		 * 添加消息
		 */
		private void addMessageView(boolean iconLeft, RelativeLayout.LayoutParams mlp,String message){
			messageContainer = new LinearLayout(getContext());
			messageContainer.setOrientation(LinearLayout.HORIZONTAL);
			messageContainer.setGravity(Gravity.CENTER_VERTICAL);
			messageContainer.setLayoutParams(mlp);
			iconView = new ImageView(getContext());
			iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			messageView = new TextView(getContext());
			// Zero width with weight 1 lets the text take all the width the icon leaves.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			messageView.setTextSize(15);
			messageView.setTextColor(getResources().getColor(R.color.titletextcolor));
			messageView.setText(message);
			messageView.setLayoutParams(lp);
			// The icon sits on the outer side: before the text when the anchor is in the left
			// half, after it otherwise.
			if(iconLeft){
				iconView.setImageResource(R.drawable.guide_icon_left);
				messageView.setBackgroundResource(R.drawable.guide_msgbg_left);
				messageContainer.addView(iconView);
				messageContainer.addView(messageView);
			}else{
				iconView.setImageResource(R.drawable.guide_icon_right);
				messageView.setBackgroundResource(R.drawable.guide_msgbg_right);
				messageContainer.addView(messageView);
				messageContainer.addView(iconView);
			}
			messageContainer.setLayoutParams(mlp);
			addView(messageContainer);
		}

		public void showHighlight(final int topPadding){
			try{

				shown = true;
				int w, h;
				w = rect.width();
				h = rect.height();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
				// With a 1080x1920 screen, a rect centred at (140, 320) is left of 540 and above
				// 960, so the mask is pinned by left and top margins and the message goes below
				// it, indented by a third of the mask width.
				boolean iconLeft = rect.centerX()<screentW/2;
				boolean showAnchorTop = rect.centerY()<screentH/2;
				RelativeLayout.LayoutParams messageParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(iconLeft){
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = rect.left;
					messageParam.addRule(ALIGN_LEFT, viewId);
					messageParam.leftMargin = w/3;
				}else{
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.rightMargin = screentW-rect.right;
					messageParam.addRule(ALIGN_RIGHT, viewId);
					messageParam.rightMargin = w/3;
				}
				if(showAnchorTop){
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					// topPadding is this view's screen top, turning the screen y into a margin
					// inside this view.
					lp.topMargin = rect.top-topPadding;
					messageParam.addRule(RelativeLayout.BELOW, viewId);
				}else{
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The bottom margin is measured from the full screen height.
					lp.bottomMargin = screentH-rect.bottom;
					messageParam.addRule(RelativeLayout.ABOVE, viewId);
				}
				maskView.setLayoutParams(lp);
				addView(maskView);
				// A null or empty message adds no message row; the mask is still added.
				if(!TextUtils.isEmpty(message)){
					addMessageView(iconLeft, messageParam, message);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public boolean isShown() {
			return shown;
		}


	}

	/**
	 * Minimal mutable Map.Entry pairing an order with its item list.
	 */
	final class GuideEntry<K, V> implements Entry<K, V> {

		private final K key;
		private V value;

		public GuideEntry(K key, V value) {
			super();
			this.key = key;
			this.value = value;
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public V setValue(V object) {
			V oldValue = value;
			value = object;
			return oldValue;
		}

	}
}
