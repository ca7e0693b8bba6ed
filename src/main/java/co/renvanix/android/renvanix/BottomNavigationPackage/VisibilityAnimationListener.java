/*
 * Animation listener that hides views when an animation ends. goneView becomes GONE if goneOnEnd
 * is set; otherwise invisibleView, if it is present, becomes INVISIBLE. The flag and goneView must
 * be set before the animation finishes.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

import android.view.View;
import android.view.animation.Animation;

public class VisibilityAnimationListener implements Animation.AnimationListener{
    private View goneView;
    private View invisibleView;

    private boolean goneOnEnd;

    @Override
    public void onAnimationStart(Animation anim) {

    }

    @Override
    public void onAnimationEnd(Animation anim) {
        if(goneOnEnd){
            goneView.setVisibility(View.GONE);
        }else if(invisibleView != null){
            invisibleView.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    public void setGoneView(View view){
        this.goneView = view;
    }

    public void setGoneOnEnd(boolean isGoneOnEnd){
        this.goneOnEnd = isGoneOnEnd;
    }
}
