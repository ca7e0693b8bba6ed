/*
 * Reacts to call-log changes by importing new entries into the local log table, trimming it to
 * 1000 rows and broadcasting an update. Each onChange reads the newest stored entry by
 * callEndTime. It then passes a type/date filter and "date ASC" order to
 * ContactImporter.importCallLog. Finally it deletes the oldest rows by id and sends
 * "android.renvanix.bro".
 */
package co.renvanix.android.renvanix.observer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.contacts.ContactImporter;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;

import java.util.List;

//call log 변경이 있을대 실행 된다.
public class CallLogObserver extends ContentObserver {
    private Context context;

    public CallLogObserver(Handler handler, Context c) {
        super(handler);
        context = c;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true also delivers changes caused by this observer itself.
        return true;
    }

    //content provider 에서 플래그가 변경이 되었을때 onchange 메소드가 실행된다.
    //변경은 insert, update, delete 때 발생한다.
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        RenvaNixApplication lcApp = RenvaNixApplication.getInstance();
        // All work is skipped until the application reports a non-zero version and has a context.
        if (RenvaNixApplication.getVersion() != 0 && lcApp.getAppContext() != null) {

            ContactImporter contactImporter = new ContactImporter(context);
            DaoSession daoSession = lcApp.getDatabase();

            RenvaNixLog lastEntryLetCallLog = daoSession.getLogDao().queryBuilder()
                    .orderDesc(RenvaNixLogDao.Properties.callEndTime)
                    .limit(1)
                    .unique();

            if (lastEntryLetCallLog != null) {
                //only import the call log entries newer than the last stored one
                contactImporter.importCallLog(daoSession, "(type = 1 or type =  2 or type =  3 or type = 5 or type = 10  or type > 1000 ) and date > " + lastEntryLetCallLog.getCallTime(), "date ASC");

            } else {
                contactImporter.importCallLog(daoSession, "type = 1 or type =  2 or type =  3 or type = 5 or type = 10  or type > 1000  ", "date ASC");
            }


            //call 로그 갯수를 1000개로 유지한다.
            if (daoSession.getLogDao().count() > 1000) {
                // For example, 1003 rows give a deleteSize of 3, and the three rows with the
                // lowest ids are deleted one at a time.
                long deleteSize = daoSession.getLogDao().count() - 1000;

                List<RenvaNixLog> renvaNixLogs = daoSession.getLogDao().queryBuilder()
                        .orderAsc(RenvaNixLogDao.Properties.id)
                        .limit((int) deleteSize).list();


                if (renvaNixLogs != null) {
                    for (int i = 0; i < renvaNixLogs.size(); i++) {

                        daoSession.getLogDao().delete(renvaNixLogs.get(i));
                    }
                }
            }

            // Sent after the trim on every pass, even when nothing new was imported.
            lcApp.getAppContext().sendBroadcast(
                    new Intent("android.renvanix.bro").putExtra("values", "update").putExtra("update_flag", true)
            );

        }
    }
}
