// Stand-in for Play services' SignInButton: a plain "Sign in" button (size 0 standard, 1 wide).
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    private final TextView label;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 12, 24, 12);
        label.setBackgroundColor(0xFFFFFFFF);
        label.setTextColor(0xFF424242);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setSize(SIZE_STANDARD);
    }

    public void setSize(int buttonSize) {
        // Any size other than SIZE_WIDE, including Play services' icon-only size 2, shows the
        // short text here.
        label.setText(buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}
