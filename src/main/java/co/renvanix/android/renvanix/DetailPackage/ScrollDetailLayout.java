/*
 * Makes a layout act as a sheet that is dragged vertically over a transparent top area, by
 * scrolling its own content with the finger. initialize must run first, with an Activity, because
 * the touch and scroll code uses the scroller, child views and host it sets. On release the sheet
 * animates either up to a scrollY equal to the transparent view's height or down to
 * -dismissOffset, and computeScroll finishes the host once it reaches the latter.
 * onInterceptTouchEvent takes drags from child views while collapsed, and only over the header
 * once expanded.
 */
package co.renvanix.android.renvanix.DetailPackage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import co.renvanix.android.renvanix.R;

public class ScrollDetailLayout extends LinearLayout {

    /**
     * These hold the direction of the most recent non-zero move, and ACTION_UP uses them to choose
     * where the sheet settles.
     */
    private boolean movingDown;
    private boolean movingUp;
    private LinearLayout contentView;
    private Scroller scroller = null;
    private View transparentView;
    private PointF lastTouch = null;
    private VelocityTracker velocityTracker = null;
    /**
     * Pixels a finger must travel vertically before onInterceptTouchEvent takes over the gesture.
     */
    private int touchSlop = 10;
    /**
     * Holds 1 when a touch began with no animation running, and 0 once a drag is recognised or an
     * animation was in progress. Interception happens at 0.
     */
    private int dragState;
    private boolean contentHeightSet = false;
    private View headerView;
    private Activity hostActivity;
    private int dismissOffset;
    private boolean expanded = false;
    private String className = getClass().getName();
    public ScrollDetailLayout(Context context) {
        super(context);
    }

    public ScrollDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void initialize(Object host,int dismissOffset){
        // The host is cast to Context here and to Activity below, so it must be an Activity.
        scroller = new Scroller((Context)host);
        transparentView = findViewById(R.id.transparent_view);
        contentView =(LinearLayout)findViewById(R.id.content);
        headerView = findViewById(R.id.header);
        lastTouch = new PointF();
        this.dismissOffset = dismissOffset;
        this.hostActivity =(Activity)host;
    }

    private int getTransparentViewHeight(){
        return transparentView.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 1000 is the unit for computeCurrentVelocity (pixels per second) and also the snap
        // duration in milliseconds.
        int yOffset, magicNumber = 1000;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap lets the finger catch the sheet where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouch.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                yOffset = (int) (event.getY() - lastTouch.y);
                lastTouch.set(event.getX(), event.getY());
                // A negative yOffset means the finger moved up, which raises scrollY. That is
                // ignored once scrollY reaches the transparent view's height, and a larger move
                // stops there, so the sheet never scrolls past fully expanded. Downward moves
                // still apply.
                if (!(getScrollY() >= getTransparentViewHeight() && yOffset<0)) {
                    scrollBy(0, Math.min(-yOffset, getTransparentViewHeight() - getScrollY()));
                    invalidate();
                    if(yOffset<0){
                        movingDown = false;
                        movingUp=true;
                    }
                    else if(yOffset>0){
                        movingUp = false;
                        movingDown=true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                int dist, duration;
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(magicNumber);
                if (movingUp) {
                    // Example: a transparent height of 600 and a scrollY of 450 give a dist of
                    // 150, animated over 1000 ms to a scrollY of 600.
                    dist = getTransparentViewHeight() - getScrollY();
                    duration = magicNumber;
                    expanded =true;
                } else if(movingDown){
                    // Example: a dismissOffset of 200 and a scrollY of 100 give a dist of -300
                    // over 500 ms, ending at a scrollY of -200, which makes computeScroll finish
                    // the Activity.
                    dist = -dismissOffset-getScrollY();
                    duration = magicNumber/2;
                }

                else{
                    dist = 0;
                    duration =magicNumber;
                }

                scroller.startScroll(0, getScrollY(), 0, dist, duration);
                invalidate();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());

                // This is checked on each animation frame, so the Activity finishes as soon as the
                // scroll reaches -dismissOffset.
                if(-dismissOffset>=scroller.getCurrY()){
                    hostActivity.finish();
                }
                invalidate();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // On the first scroll only, the content view's height is set to the layout height minus
        // the header height.
        if (!contentHeightSet) {
            contentHeightSet = true;
            contentView.getLayoutParams().height = getHeight() - headerView.getHeight();
            contentView.setLayoutParams(contentView.getLayoutParams());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int interceptTouch, action;
        boolean isInterceptTouch = false;
        action = event.getAction();
        interceptTouch = (int) event.getX();
        int yIntercept = (int) event.getY();

        // When expanded, touches below the header are passed on to the child views rather than
        // intercepted.
        if(!expanded || headerView.getHeight()>yIntercept){
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch landing while a snap is animating is intercepted at once.
                dragState = scroller.isFinished() ? 1 : 0;
                lastTouch.set(interceptTouch, yIntercept);
                break;
            case MotionEvent.ACTION_MOVE:
                int diff_y = Math.abs(yIntercept - (int) lastTouch.y);
                // Example: a start at y 300 and a move to y 315 differ by 15, which exceeds the
                // slop of 10, so the gesture is intercepted.
                if (diff_y > touchSlop) {
                    dragState = 0;
                    lastTouch.set(interceptTouch, yIntercept);
                }
                break;
        }
        isInterceptTouch = dragState == 0;}

        return isInterceptTouch;
    }
}
