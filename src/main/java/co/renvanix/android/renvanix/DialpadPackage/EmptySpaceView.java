/*
 * Blank view that registers itself as its own touch listener and returns true for every touch, so
 * touches landing on it never reach views underneath.
 */
package co.renvanix.android.renvanix.DialpadPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EmptySpaceView extends View implements View.OnTouchListener {

    public EmptySpaceView(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public EmptySpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return true;
    }
}
