package co.renvanix.android.renvanix.contacts;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class DrawableFactory {
    public static android.support.v4.b.a.m makeRoundedDrawable(Resources res, Bitmap bm) {
        android.support.v4.b.a.m drawable =
                android.support.v4.b.a.o.a(res, bm);
        // Bounds match the drawable's intrinsic size. The value passed next is the bitmap's longer
        // side, so 120×80 gives 120.0.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // round the bitmap using its longer side
        drawable.a(Math.max(bm.getWidth(), bm.getHeight()) / 1.0f);
        drawable.a(true);
        return drawable;
    }
}
