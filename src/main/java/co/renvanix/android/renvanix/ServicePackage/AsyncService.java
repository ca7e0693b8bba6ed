/*
 * Runs contact synchronisation off the main thread for clients that bind in the same process and
 * call startSyncTask with a DaoSession and a flag. Each call creates a fresh SyncTask. The flag
 * goes into the shared callFlag field, which the task reads later in doInBackground, so a second
 * call before that point changes the flag the first task sees. The runningTasks counter is touched
 * only in onPreExecute and onPostExecute, both on the main thread, and it keeps the service in the
 * foreground until the last started task ends.
 */
package co.renvanix.android.renvanix.ServicePackage;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.contacts.ContactSync;
import co.renvanix.android.renvanix.contacts.SyncFlagChecker;
import co.renvanix.android.renvanix.db.DaoSession;

public class AsyncService extends Service {
    private LocalBinder binder = new LocalBinder();
    private String className = getClass().getName();
    private int callFlag;
    private int runningTasks;

    private final class SyncTask extends AsyncTask {
        private ContactSync syncManager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the service is in the
            // foreground before the sync starts; the last running task's onPostExecute leaves it.
            startForeground(23047871, new Notification());
            runningTasks++;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] must be a DaoSession; startSyncTask always passes exactly one argument.
            DaoSession daoSession= (DaoSession)params[0];

            // callFlag is read here on the worker thread, not captured when execute was called.
            boolean uiFlag=SyncFlagChecker.getInstance().getUiFlag(callFlag,getApplicationContext());
            AppLogger.getInstance().log(" uiFlag ="+uiFlag);
            syncManager=ContactSync.getInstance(getApplicationContext(),daoSession);
            syncManager.forceSync(false,uiFlag);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The counter reaches zero only when every task counted in onPreExecute has finished;
            // for example, two overlapping tasks keep the notification until the second one ends.
            if (--runningTasks == 0) stopForeground(true);
        }
    }


    public void startSyncTask(DaoSession daoSession,int flag) {
        callFlag=flag;
        SyncTask synctask = new SyncTask();
        synctask.execute(daoSession);
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this class to reach the running
     * instance and call startSyncTask.
     */
    public class LocalBinder extends Binder {
        public AsyncService getService() {
            return AsyncService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        AppLogger.getInstance().log("강제 동기화 서비스 종료됨");
        super.onDestroy();
    }
}
