/*
 * Watches the system call log while the service runs. Each start asks registerObserver to register
 * a CallLogObserver for CallLog.Calls.CONTENT_URI and its descendants, and onDestroy unregisters
 * it. The null checks mean repeat starts keep the existing registration instead of adding another.
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package co.renvanix.android.renvanix.ServicePackage;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

import co.renvanix.android.renvanix.observer.CallLogObserver;

public class RenvaNixLogService extends Service {
    private ContentResolver resolver;
    private CallLogObserver observer;
    private String className = this.getClass().getName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerObserver();
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterObserver();
    }

    /**
     * Does nothing unless registerObserver has run; the fields keep their values afterwards.
     */
    public void unregisterObserver() {
        if (observer != null && resolver != null) {
            if (observer != null && resolver != null) {
                resolver.unregisterContentObserver(observer);
            }

        }
    }

    private void registerObserver() {
        if (observer == null || resolver == null) {
            resolver = getContentResolver();
            // The Handler is created on the main thread, where onStartCommand runs, so observer
            // callbacks arrive there.
            observer = new CallLogObserver(new Handler(), this);
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
        }
    }
}
