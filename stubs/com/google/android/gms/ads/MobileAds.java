// Stand-in for Google Mobile Ads' MobileAds: there is no ad service to start here, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
