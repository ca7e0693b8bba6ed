/*
 * Keeps a foreground notification for do-not-disturb mode. Its dismiss action sends a broadcast,
 * and tapping the notification opens the app. onCreate cancels any pending restart alarm for
 * RestartService, loads the first game-option row and starts a long countdown timer.
 * onStartCommand builds and posts the notification again on each start. onDestroy broadcasts an
 * action named after this class so that a receiver can start the service again, then cancels the
 * timer.
 */
package co.renvanix.android.renvanix.ServicePackage;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

public class PersistentService extends Service {
    private RenvaNixGameOption appSetting;
    private DaoSession daoSession;
    private CountDownTimer timer;
    private int restartDelay = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Cancels an alarm only if it was set with an equal PendingIntent: request code 0, the
        // RestartService component and the same action.
        scheduleRestart();
        super.onCreate();
        daoSession = RenvaNixApplication.getInstance().getDatabase();
        // limit(1) lets unique() return the first row, or null when the table is empty.
        appSetting = daoSession.getGameOptionDao().queryBuilder().limit(1).unique();
        restartTimer();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent stopIntent = new Intent("co.renvanix.android.change");
        // The dismiss action sends the "co.renvanix.android.change" broadcast; FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent for it.
        PendingIntent stopSelf = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intent2 = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Tapping the notification body opens the app's launcher activity.
        PendingIntent actioinIntent = PendingIntent.getActivity(this, 0, intent2, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setContentTitle(getString(R.string.navigation_notification_person_reminder)).setContentTitle(getString(R.string.navigation_do_not_disturb)).setContentText(getBaseContext().getString(R.string.Noti_text_do_not_disturb)).setSmallIcon(R.mipmap.ic_launcher)              // the status icon
                .setContentIntent(actioinIntent)  // the intent thrown when the overall notification is selected
                .addAction(0, getString(R.string.Dismiss), stopSelf);
        // API 21 and above get the launcher icon as the large icon; older versions get an extra
        // action that opens the app instead.
        if (Build.VERSION.SDK_INT>20){
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
        }else {
            builder.addAction(R.drawable.ic_exit_to_app_white_24dp,getString(R.string.noti_app),
                    actioinIntent);
        }

        // The startId of this start is used as the notification id.
        startForeground(startId, builder.build());

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("PersistentService", "onDestroy");
        // RestartService (registered by MainActivity) starts it again while do-not-disturb is on.
        sendBroadcast(new Intent("co.renvanix.android.ServicePackage.PersistentService"));
        // The timer exists here because onCreate creates it through restartTimer.
        timer.cancel();
    }

    private void restartTimer() {
        createTimer();
        timer.start();
    }

    public void createTimer() {
        // Runs for 1,000,000 ms (about 16.7 minutes) with one-second ticks; only onFinish logs
        // anything.
        timer = new CountDownTimer(1000000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Log.i("PersistentService", "onFinish");
            }
        };
    }

    /**
     * Builds the broadcast PendingIntent for RestartService with action
     * ACTION.RESTART.PersistentService and cancels any AlarmManager alarm set with an equal one;
     * it schedules nothing itself.
     */
    private void scheduleRestart() {
        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.PersistentService");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
