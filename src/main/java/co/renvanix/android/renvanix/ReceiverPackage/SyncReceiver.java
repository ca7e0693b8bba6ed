/*
 * Re-syncs stored contacts when its broadcast arrives, provided the app version is not 0; the
 * version is logged first either way. The sync runs on a new thread so onReceive returns at once,
 * and that thread reads the daoSession field and keeps the ContactSync instance in contactSyncer.
 */
package co.renvanix.android.renvanix.ReceiverPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.ContactSync;
import co.renvanix.android.renvanix.db.DaoSession;

public class SyncReceiver   extends BroadcastReceiver {

    private ContactSync contactSyncer;
    private DaoSession daoSession;
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.getInstance().log("연락처 변경 version =" + RenvaNixApplication.getInstance().getVersion());

        if(  RenvaNixApplication.getInstance().getVersion() != 0 ){
            daoSession =  RenvaNixApplication.getInstance().getDatabase() ;
            Log.d("DBHelper" , "daoSession ="+daoSession);

            new Thread(new Runnable() {

                @Override

                public void run() {

            contactSyncer = ContactSync.getInstance(context , daoSession);
            contactSyncer.forceSync(true, false);

                }



            }).start();

        }
    }


}
