// Stand-in for MaterialIntroView (co.mobiwise.materialintro): a dimmed overlay with the info text, shown once per usage id; a touch dismisses it.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.prefs.PreferencesManager;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {
    private View targetView;
    private TextView infoView;
    private String materialIntroViewId;
    private int delayMillis;
    private boolean isPerformClick;
    private MaterialIntroListener materialIntroListener;
    private PreferencesManager preferencesManager;

    public MaterialIntroView(Context context) {
        super(context);
        // A plain dim over the whole screen; unlike MaterialIntroView, this stub cuts no highlight
        // around the target view.
        setBackgroundColor(0xB3000000);
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        preferencesManager = new PreferencesManager(context);
    }

    public CharSequence getInfoText() {
        return infoView.getText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            if (isPerformClick && targetView != null && targetView.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                targetView.performClick();
            }
            dismiss();
        }
        return true;
    }

    private void show(final Activity activity) {
        if (preferencesManager.isDisplayed(materialIntroViewId)) {
            return;
        }
        preferencesManager.setDisplayed(materialIntroViewId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialIntroView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }, delayMillis);
    }

    private void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (materialIntroListener != null) {
            materialIntroListener.onUserClicked(materialIntroViewId);
        }
    }

    public static class Builder {
        private MaterialIntroView materialIntroView;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            materialIntroView = new MaterialIntroView(activity);
        }

        public Builder setDelayMillis(int delayMillis) {
            materialIntroView.delayMillis = delayMillis;
            return this;
        }

        /**
         * This stub ignores the fade flag here, and likewise the focus type, focus gravity and
         * icon settings below; MaterialIntroView uses them to fade the overlay and to shape, place
         * and decorate its highlight.
         */
        public Builder enableFadeAnimation(boolean isFadeAnimationEnabled) {
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setTarget(View view) {
            materialIntroView.targetView = view;
            return this;
        }

        public Builder setTextColor(int textColor) {
            materialIntroView.infoView.setTextColor(textColor);
            return this;
        }

        public Builder setInfoText(CharSequence infoText) {
            materialIntroView.infoView.setText(infoText);
            return this;
        }

        public Builder setUsageId(String materialIntroViewId) {
            materialIntroView.materialIntroViewId = materialIntroViewId;
            return this;
        }

        public Builder enableIcon(boolean isImageViewIconEnabled) {
            return this;
        }

        public Builder setListener(MaterialIntroListener materialIntroListener) {
            materialIntroView.materialIntroListener = materialIntroListener;
            return this;
        }

        public Builder performClick(boolean isPerformClick) {
            materialIntroView.isPerformClick = isPerformClick;
            return this;
        }

        public MaterialIntroView show() {
            materialIntroView.show(activity);
            return materialIntroView;
        }
    }
}
