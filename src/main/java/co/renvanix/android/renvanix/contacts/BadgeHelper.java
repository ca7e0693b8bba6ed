/*
 * Broadcasts a badge-count update that names this app's package and its welcome activity, with the
 * count fixed at 0. The context given to the constructor sends it, and each call sends exactly one
 * broadcast.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Context;
import android.content.Intent;

public class BadgeHelper {
    private String tag = getClass().getName();

    private Context context;
    public BadgeHelper(Context context) {
        this.context = context ;

    }
    public void sendBadgeCount(){



        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        intent.putExtra("badge_count_package_name", "co.renvanix.android.renvanix");
        intent.putExtra("badge_count_class_name", "co.renvanix.android.renvanix.FirstSyncPackage.WelcomeActivity");
        intent.putExtra("badge_count", 0);
        context.sendBroadcast(intent);

    }

}
