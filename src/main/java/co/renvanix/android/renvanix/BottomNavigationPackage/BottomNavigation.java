/*
 * A horizontal bar of round icon buttons that slides up into view and slides down out of it. Every
 * constructor runs init, which loads the two slide animations and hooks a
 * VisibilityAnimationListener onto the slide-out one, so the bar can turn GONE once it finishes.
 * addItem and addSpacer append children in call order. That order is the index that
 * setItemClickListener, setRatingHide and getRatingHide rely on, so items must be added before
 * clicks are wired by position.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.renvanix.android.renvanix.R;

public class BottomNavigation extends LinearLayout{
    private String className;
    private VisibilityAnimationListener visibilityListener;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Context context;
    /**
     * Sizes are converted from dp to pixels using the screen density; at density 2.0, 40 dp
     * becomes 80 px and 20 dp becomes 40 px. Field initializers run after the superclass
     * constructor, so getResources() is already available here.
     */
    final int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    final int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    final int buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());


    public BottomNavigation(Context context) {
        super(context);
        className = getClass().getName();
        init(context);
    }

    public BottomNavigation(Context context, AttributeSet attrs){
        super(context, attrs);
        className = getClass().getName();
        init(context);
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        className = getClass().getName();
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        className = getClass().getName();
        init(context);
    }

    public void init(Context context){
        // The stored context is what addItem and addSpacer use to build child views, so init must
        // run before either of them.
        this.context = context;
        visibilityListener = new VisibilityAnimationListener();
        visibilityListener.setGoneView(this);
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_slide_in_up);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_slide_out_down);
        // Only the slide-out animation has the listener, so the end of a slide-in never changes
        // visibility.
        slideOutAnimation.setAnimationListener(visibilityListener);
    }

    /**
     * Each call appends one 40 dp by 40 dp cell with a round background and the given drawable
     * centred in it, followed by 20 dp of space on its right.
     */
    public void addItem(int resourceId){
        LinearLayout ll = new LinearLayout(context);
        final RelativeLayout rl = new RelativeLayout(context);

        LayoutParams rlParam = new LayoutParams(buttonWidth, buttonHeight);
        rlParam.rightMargin = buttonMargin;

        rl.setLayoutParams(rlParam);
        rl.setGravity(Gravity.CENTER);
        rl.setBackgroundResource(R.drawable.round_background);

        ImageView iv = new ImageView(context);
        iv.setImageResource(resourceId);
        LayoutParams iParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iParam.gravity = Gravity.CENTER;

        iv.setLayoutParams(iParam);
        rl.addView(iv);
        addView(rl);
    }

    public void addSpacer(){
        ImageView iv = new ImageView(context);
        // Weight 1 lets the spacer take the leftover width, which pushes later items toward the
        // far end; several spacers share that width evenly.
        LayoutParams ivParam = new LayoutParams(buttonWidth, buttonHeight, 1.f);
        iv.setLayoutParams(ivParam);
        addView(iv);
    }

    public void animateVisibility(boolean visible){
        if(visible){
            // The view is made VISIBLE together with the slide-in so the motion can be seen.
            startAnimation(slideInAnimation);
            setVisibility(View.VISIBLE);
        }else{
            startAnimation(slideOutAnimation);
            // The listener reads this flag when the slide-out ends and only then sets this bar to
            // GONE, so the bar stays on screen while it slides.
            visibilityListener.setGoneOnEnd(true);
        }
    }

    public void setItemClickListener(OnClickListener listener, int index){
        // The index counts children in the order they were added, spacers included; an index past
        // the last child makes getChildAt return null.
        getChildAt(index).setOnClickListener(listener);
    }

    public void setRatingHide(boolean hide) {
        if (hide) {
            // Acts on whatever child sits third in add order, counting spacers.
            getChildAt(2).setVisibility(GONE);
        } else {
            getChildAt(2).setVisibility(VISIBLE);
        }
    }

    public boolean getRatingHide() {
        // Only GONE counts as hidden; an INVISIBLE child returns false.
        return (getChildAt(2).getVisibility() == GONE);
    }

}
