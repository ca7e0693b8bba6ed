/*
 * Wraps a bitmap in a rounded, anti-aliased drawable whose bounds equal the bitmap's own intrinsic
 * size.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class DrawableFactory {
    public static RoundedBitmapDrawable makeRoundedDrawable(Resources res, Bitmap bm) {
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(res, bm);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // round the bitmap using its longer side
        drawable.setCornerRadius(Math.max(bm.getWidth(), bm.getHeight()) / 1.0f);
        drawable.setAntiAlias(true);
        return drawable;
    }
}
