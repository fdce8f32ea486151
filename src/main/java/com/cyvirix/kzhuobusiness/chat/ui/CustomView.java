/*
 * Draws one bitmap inside rect and moves that rect with the finger, clamped to the screen size
 * read from WindowManager. ACTION_DOWN only counts if it lands inside rect, and it records the
 * finger's offset from the rect corner. ACTION_MOVE repositions and clamps the rect, and cancels
 * the tap once the finger drifts past a small threshold. ACTION_UP writes all four edges to
 * PrefsStore and calls DashangListener.dashang only if the gesture stayed a tap. The constructor
 * reads the screen size before restoring the position, because the default position depends on it.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/**
 * Draggable floating reward button. Its position is kept in PrefsStore, so it reappears where the
 * user last dropped it.
 */
public class CustomView extends View  {
    /**
     * Static, yet the constructor assigns a new Paint to it, so every instance draws with the most
     * recently created Paint.
     */
    private static Paint paint = new Paint();
    //当前View要绘制的图
    private Bitmap bitmap;
  
    // view相对于手机屏幕四个边缘的位置
    private Rect rect;
  
    // Touch Slop: 触摸Slop
    private ViewConfiguration configuration;
  
    /**
     * The finger's offset from rect's top-left corner at ACTION_DOWN; moves keep this offset so
     * the bitmap does not jump under the finger.
     */
    private int deltaX;
  
    private int deltaY;
    // 屏幕宽高
     private int mScreenWidth;  
     private int mScreenHeight;

     /**
      * Set to true on ACTION_DOWN and cleared once a move passes the slop check; ACTION_UP reads
      * it to decide whether to fire the listener.
      */
     private boolean                  canclcik;
     private DashangListener          listener;
     private WindowManager mWindowManager;  
     // 开始触摸的坐标（相对于此View）  
     private float mTouchStartX;  
     private float mTouchStartY;
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_givebonus_new);
        // The screen size must be known before setposition, whose default edges are computed from
        // it.
        init(context);
        // Only a placeholder; setposition overwrites all four edges right after.
        rect = new Rect(bitmap.getWidth(), bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight());
        configuration = ViewConfiguration.get(context);
        setposition();
    }
    private void init(Context context) {  
        mWindowManager = (WindowManager) context  
                .getSystemService(Context.WINDOW_SERVICE);  
  
  
        DisplayMetrics metrics = new DisplayMetrics();  
        mWindowManager.getDefaultDisplay().getMetrics(metrics);  
        // 获取屏幕信息  
        mScreenWidth = metrics.widthPixels;  
        mScreenHeight = metrics.heightPixels;
    }
    private void setposition() {
        int left,top,right,bottom;
        // By default the bitmap sits at the right edge with its top at half the screen height. For
        // example, a 1080x1920 screen and a 150x150 bitmap give left 930, top 960, right 1080 and
        // bottom 1110.
        left=PrefsStore.getAppInt("dashangviewxnew", mScreenWidth-bitmap.getWidth());
        top=PrefsStore.getAppInt("dashangviewynew", mScreenHeight/2);
        right=PrefsStore.getAppInt("dashangviewrnew", mScreenWidth);
        bottom=PrefsStore.getAppInt("dashangviewbnew", (mScreenHeight/2+bitmap.getHeight()));
        this.rect.left = left;
        this.rect.top = top;
        this.rect.right =right;
        this.rect.bottom =bottom;
        // Requests a redraw of the restored rect only.
        Rect drawingRect = new Rect(rect);
        drawingRect.union(rect);
        invalidate(drawingRect);
    }
  
    @Override
    protected void onDraw(Canvas canvas) {
       
        // With a null source rect the whole bitmap is scaled into rect, so stored edges that do
        // not match the bitmap size stretch it.
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
    

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the bitmap decoded in the constructor when the view leaves its window.
        if (bitmap != null)
            bitmap.recycle();
    }
    
    public void setdashangLisetner(DashangListener dashanglisetner){
        listener=dashanglisetner;
    }
  
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
        // 获取相对View的坐标，即以此View左上角为原点  
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            mTouchStartX = event.getX();  
            mTouchStartY = event.getY(); 
            // Returning false on a down outside rect lets the touch go to views beneath, and
            // Android then sends no further events of that gesture here.
            if (!rect.contains(curX, curY)) {
                return false;
            }
            deltaX = curX - rect.left;
            deltaY = curY - rect.top;
            canclcik = true;
            break;  
        case MotionEvent.ACTION_MOVE:  
            float mMoveX=event.getX();
            float mMoveY=event.getY();
            
            // The rect follows the finger, and each edge is then clamped: top to 0..H-h, left to
            // 0..W-w, right to w..W and bottom to h..H. For example, with W=1080 and w=150, a left
            // of 980 becomes 930 and its right of 1130 becomes 1080.
            rect.left = curX - deltaX;
            rect.top = curY - deltaY;
            rect.right = rect.left + bitmap.getWidth();
            rect.bottom = rect.top + bitmap.getHeight();
            
            if(rect.top<0){
               rect.top=0; 
            }else if(rect.top>mScreenHeight-bitmap.getHeight()){
               rect.top=mScreenHeight-bitmap.getHeight();
            }
            
            
            if(rect.left>mScreenWidth-bitmap.getWidth()){
               rect.left=mScreenWidth-bitmap.getWidth();
            }else if(rect.left<0){
               rect.left=0; 
            }
            
            if(rect.right<bitmap.getWidth()){
               rect.right=bitmap.getWidth(); 
            }else  if(rect.right>mScreenWidth)
            {
               rect.right=mScreenWidth;
            }
            
            if(rect.bottom<bitmap.getHeight()){
                rect.bottom=bitmap.getHeight(); 
            }else  if(rect.bottom>mScreenHeight){
               rect.bottom=mScreenHeight;
            }
            rect.set(rect.left, rect.top, rect.right, rect.bottom);
            

            invalidate();
  
            // The drift measure is the square root of |dx|+|dy| from the down point, compared with
            // the scaled touch slop divided by 8 in integer division. For example, a slop of 24
            // gives a threshold of 3, and moving 6 px and 4 px gives sqrt(10) ≈ 3.16, which
            // cancels the tap.
            if (Math.sqrt(Math.abs(mTouchStartX - mMoveX) 
                    + Math.abs(mTouchStartY - mMoveY))
                    > configuration.getScaledTouchSlop()/8) {
                canclcik = false;
                return false;
            }
            break;  
        case MotionEvent.ACTION_UP:
            // The position is saved on every release, taps included, and setposition reads it back
            // on the next construction.
            PrefsStore.saveInt(getContext(), "dashangviewxnew", rect.left);
            PrefsStore.saveInt(getContext(), "dashangviewynew", rect.top);
            PrefsStore.saveInt(getContext(), "dashangviewrnew", rect.right);
            PrefsStore.saveInt(getContext(), "dashangviewbnew", rect.bottom);
            if (canclcik&&listener!=null) {
                listener.dashang();
            }
            break;
        default:
            break;
        }  
        return true;  
    } 
  
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Implemented by the host to act when the button is tapped rather than dragged.
     */
    public interface DashangListener{
        public void dashang();
    }
}
