/*
 * Animates a dialpad panel and two floating action buttons. setState slides the panel in or out
 * and moves the main button and fades the dimmed one to match. State 3 first computes how far the
 * main button must shift horizontally for its centre to sit at the screen centre. As an Animator
 * listener, it swaps the main button's icon when an animation ends, choosing the call or dialpad
 * icon by the flag that setCallIcon sets.
 */
package co.renvanix.android.renvanix.DialpadPackage;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.support.design.widget.FloatingActionButton;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import co.renvanix.android.renvanix.R;

public class DialpadAnimator implements Animator.AnimatorListener {

    private RelativeLayout container;
    private Animation animation;
    private FloatingActionButton fab;
    private FloatingActionButton dimmedButton;
    private Display display;
    /**
     * Horizontal shift from the button's current centre to the screen centre, computed in state 3
     * and reused by animateButtons(2).
     */
    private int translationOffset;
    private boolean callMode = false;
    private Context context;
    private String className = getClass().getName();

    public DialpadAnimator(FloatingActionButton fab, FloatingActionButton dimmedButton, Display display, RelativeLayout container, Context context) {
        this.fab = fab;
        this.dimmedButton = dimmedButton;
        this.display = display;
        this.container = container;
        this.context = context;
    }

    // 1: open, 2: close, 3: open with the button shifted to the screen centre
    public void setState(int state) {
        if (state == 1) {
            animateContainer(R.anim.slide_in_up, View.VISIBLE);
        } else if (state == 2) {
            animateContainer(R.anim.slide_out_down, View.GONE);
            animateButtons(1);
        } else if (state == 3) {
            animateContainer(R.anim.slide_in_up, View.VISIBLE);

            Point point = new Point();
            display.getSize(point);
            int screenX = point.x;
            // Example: a screen width of 1080, a button x of 900 and a width of 160 give 540 - 900
            // - 80 = -440, a shift of 440 pixels to the left.
            translationOffset = screenX - (screenX / 2);
            translationOffset = translationOffset - (int) fab.getX() - fab.getWidth() / 2;
            animateButtons(2);
        }

    }

    public void animateContainer(int type, int visibility) {
        animation = AnimationUtils.loadAnimation(context, type);
        // Visibility is set right after the animation starts, not when it ends.
        container.startAnimation(animation);
        container.setVisibility(visibility);
    }

    /**
     * 1 returns the main button and hides the dimmed one, 2 shifts the main button and half-shows
     * the dimmed one, 3 only returns the main button, and 4 only makes the dimmed one opaque.
     * Other values do nothing.
     */
    public void animateButtons(int buttonState) {
        if (buttonState == 1) {
            fab.animate().translationX(0).setDuration(400).start();
            dimmedButton.animate().alpha(0.0f).setDuration(500).start();
        } else if (buttonState == 2) {
            fab.animate().translationX(translationOffset).setDuration(400).start();
            dimmedButton.animate().alpha(0.5f).setDuration(500).start();
        } else if (buttonState == 3) {
            fab.animate().translationX(0).setDuration(400).start();
        } else if (buttonState == 4) {
            dimmedButton.animate().alpha(1.0f).setDuration(500).start();
        }
    }

    public void setCallIcon(boolean add) {
        callMode = add;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callMode) {
            fab.setImageResource(R.drawable.ic_call_white_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_dialpad_white_24dp);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
