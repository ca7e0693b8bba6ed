/*
 * Watches the contacts provider, so that SyncObserver, built with the application context, hears
 * of changes under ContactsContract.Contacts.CONTENT_URI and its descendants. Registration happens
 * on the first start only; later starts find the observer set and skip it. START_REDELIVER_INTENT
 * has the system restart the service with its last intent after it is killed. onDestroy first
 * sends the "co.renvanix.serviceDestroy" broadcast, so a receiver can react to the shutdown, and
 * then removes the observer.
 */
package co.renvanix.android.renvanix.ServicePackage;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import co.renvanix.android.renvanix.observer.SyncObserver;

public class RenvaNixService extends Service {
    private ContentResolver resolver;
    private Handler handler;
    private SyncObserver contactObserver;
    private String className = this.getClass().getName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("RenvaNixService", "서비스 살림");
        registerObserver();
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        sendBroadcast(new Intent("co.renvanix.serviceDestroy"));
        unregisterObserver();
    }

    /**
     * Does nothing if registration never happened; the fields are not cleared afterwards.
     */
    public void unregisterObserver() {
        if (contactObserver != null && resolver != null) {
            if (contactObserver != null && resolver != null) {
                resolver.unregisterContentObserver(contactObserver);
            }

        }
    }

    private void registerObserver() {
        if (contactObserver == null || resolver == null) {
            resolver = getContentResolver();
            // Created during onStartCommand on the main thread, so SyncObserver's callbacks run on
            // that thread.
            handler = new Handler();
            contactObserver = new SyncObserver(handler,getApplicationContext());
            resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        }
    }
}
