/*
 * Rebroadcasts every content change it observes as "co.renvanix.android.sync", with no extras,
 * through the constructor's context.
 */
package co.renvanix.android.renvanix.observer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

public class SyncObserver  extends ContentObserver {
    private String tag = getClass().getName();
    private Context context;
    public SyncObserver(Handler handler, Context c) {
        super(handler);
        context = c;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Intent intent = new Intent("co.renvanix.android.sync");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean deliverSelfNotifications() {

        // Keeps ContentObserver's default of false, so changes made through this observer itself
        // are not delivered.
        return super.deliverSelfNotifications();
    }
}
