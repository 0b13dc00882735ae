/*
 * Horizontal scroller that pages its single child in steps of one screen width. Each touch event
 * recomputes the last page index from the child's measured width. On finger lift, a fast flick or
 * a drag beyond a threshold moves one page, and anything shorter snaps back. The scroll offset it
 * compares against is kept in scroolx by onScrollChanged, and the current page index stays in
 * currentpage between gestures.
 */
package com.garnedor.mp.imkit.customview.dragLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.garnedor.mp.sdk.core.utils.DensityUtil;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public int currentpage=0;

    float downX=0;

    VelocityTracker velocityTracker;





    /**
     * Current horizontal scroll offset in pixels, updated by onScrollChanged and overwritten with
     * the snap target on release.
     */
    int scroolx=0;


    /**
     * Page width in dp, replaced in every constructor by DensityUtil.getScreenWidthDb.
     */
    private int  distance = 360;
    /**
     * Minimum drag in dp away from the current page's anchor that turns a release into a page
     * change.
     */
    private int   judgedistance = 100;
    private int   totalwidth=0;
    private  int  totalpage=0;

    public MyHorizontalScrollView(Context context) {
        super(context);
        distance = DensityUtil.getScreenWidthDb(context);
    }

    public MyHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        distance = DensityUtil.getScreenWidthDb(context);
    }

    public MyHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        distance = DensityUtil.getScreenWidthDb(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        distance = DensityUtil.getScreenWidthDb(context);
    }





    // On release, snaps the scroll position to a whole page of width "distance" (in dp)
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        totalwidth = getChildAt(0).getMeasuredWidth();
        totalwidth = px2dp(totalwidth);
         int dlt = totalwidth % distance;
         // Last page index: whole pages minus one, plus one more when the leftover exceeds 300 dp.
         // With distance 360 and a 1050 dp child, 1050/360 = 2, minus 1 gives 1, and the leftover
         // of 330 is over 300, so totalpage = 2.
         totalpage = (totalwidth/distance)-1;
         if (dlt>300){
             totalpage++;
         }
           // When the child fits in one page the event is not consumed and no paging happens.
           if(totalpage==0){
               return  false;
           }







        if (velocityTracker==null){
        velocityTracker = VelocityTracker.obtain();
    }
        velocityTracker.addMovement(ev);
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            downX =  ev.getRawX();
        }

        if (ev.getAction()==MotionEvent.ACTION_UP){
            // Units are px per ms with a cap of 1, so vx lies in [-1, 1] and equals ±1 only for a
            // flick of at least 1 px/ms.
            velocityTracker.computeCurrentVelocity(1,1);
            float vx = velocityTracker.getXVelocity();

            int anchorX = dp2px(currentpage*distance);

            // A leftward flick (negative x velocity) moves to the next page, stopping at
            // totalpage.
            if (vx==-1) {
                if (currentpage!=totalpage){
                    currentpage++;
                }

                scroolx = dp2px(currentpage*distance);
                this.smoothScrollTo(scroolx, 0);
                return  false;
            }else if(vx==1){

                if (currentpage>0){
                    currentpage--;
                }
                scroolx = dp2px(currentpage*distance);
                this.smoothScrollTo(scroolx, 0);
                return  false;
            }

            int dltx=scroolx-anchorX;

            // Drags under 100 dp from the anchor snap back. At density 3 on page 0 with distance
            // 360, a scroll of 400 px is about 133 dp, so it advances to page 1 at 1080 px.
            if (Math.abs(dltx)<dp2px(judgedistance)){

                scroolx = dp2px(currentpage*distance);
                this.smoothScrollTo(scroolx, 0);
                return  false;
            }
           if (dltx>0) {
                if (currentpage!=totalpage){
                    currentpage++;
            }
                scroolx = dp2px(currentpage*distance);
                this.smoothScrollTo(scroolx, 0);

            }else if(dltx<0){
                if (currentpage>0){
                    currentpage--;
                }
                scroolx = dp2px(currentpage*distance);
                this.smoothScrollTo(scroolx, 0);
            }


            // The up event is consumed here without calling super, so the base class's own release
            // handling does not run.
            return  false;

        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int dp2px(float value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before the int cast to round to the nearest pixel.
        return (int) (value * v + 0.5f);
    }

    private int px2dp(float value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (value / v + 0.5f);
    }








    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        scroolx = x;

    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling speed to a quarter, using integer division.
        super.fling(velocityY/4);
    }
}
