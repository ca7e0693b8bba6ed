/*
 * Posts reminders to call contacts who have not been called for a while. It runs when the app
 * reports itself expired, or when the "VER" preferences show purchase state 0 with auto-renew on.
 * The single rating option row then decides whether reminders are on, the time and day window, the
 * rating group and the day threshold. Each qualifying contact gets a notification from
 * showReminderNotification with its own id, showing the days since its last call, or 0 if it has
 * never been called.
 */
package co.renvanix.android.renvanix.ReceiverPackage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.billing.ProStatus;
import co.renvanix.android.renvanix.contacts.AppLogger;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;
import co.renvanix.android.renvanix.db.LetsContactsDao;

import java.util.Calendar;
import java.util.List;

public class TimeReceiver extends BroadcastReceiver {
        private String className = getClass().getName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once, so every field comparison below uses the same instant.
            Calendar calendar = Calendar.getInstance();
            Bundle bundle = intent.getExtras();

            SharedPreferences preferences;
            preferences = context.getSharedPreferences("VER", Context.MODE_PRIVATE);
            ProStatus status = new ProStatus();
            // The defaults of false and 1 make the purchase test fail when nothing is stored,
            // leaving only isExpired() to let the check pass.
            status.setAutoRenewing(preferences.getBoolean("autoRenewing", false));
            status.setPurchaseState(preferences.getInt("purchaseState", 1));
            if(RenvaNixApplication.getInstance().isExpired() || (status.getPurchaseState() == 0 && status.isAutoRenewing())){

                    DaoSession session = RenvaNixApplication.getInstance().getDatabase();
                    // Expected to be the only row; a missing row makes option null, and the next
                    // line throws with nothing here to catch it.
                    RenvaNixRatingOption option = session.getRatingOptionDao().queryBuilder().unique();
                    if (option.isRatingEnabled()) {
                        // Calendar.HOUR is the 12-hour field (0–11), so the same limit applies in
                        // the morning and the afternoon. At 3:05 PM with hour 3 and
                        // minute 5, 3 ≤ 3 and 5 ≤ 6 pass, but 3:50 fails. The day must equal
                        // the bundle's "day" as DAY_OF_WEEK (1 = Sunday), and a broadcast without
                        // extras never notifies.
                        if (calendar.get(Calendar.HOUR) <= option.getHour()
                                && calendar.get(Calendar.MINUTE) <= option.getMinute() + 1
                                && bundle != null && calendar.get(Calendar.DAY_OF_WEEK) == bundle.getInt("day")) {
                            // Ids run 100, 101 and so on in list order. Each run starts again at
                            // 100, so a later run replaces earlier reminders that used the same
                            // id.
                            int i = 100;
                            List<Contact> contacts = session.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Rating.eq(option.getRating())).list();
                            for (Contact contact : contacts) {
                                if (contact.getCallLogs().size() != 0) {
                                    // The last call log's getCallTime() (the call's date) is
                                    // subtracted from now. With alarmDays 3
                                    // the threshold is 259,200,000 ms, and the 24L keeps the
                                    // product in long.
                                    long dayDiff = System.currentTimeMillis() - contact.getCallLogs().get(contact.getCallLogs().size() - 1).getCallTime();
                                    // The boundary is inclusive. With alarmDays 0, a call 5 hours
                                    // ago passes and gives day 0, so its text matches that of a
                                    // contact never called.
                                    if (dayDiff >= option.getAlarmDays() * (24L * 60 * 60 * 1000)) {
                                        // Whole days by integer division: 3.5 days gives 3.
                                        showReminderNotification(context, contact, i, (int) (dayDiff / (24 * 60 * 60 * 1000)));
                                        i++;
                                    }
                                } else {
                                    // A contact with no call logs is always reminded, with day 0.
                                    showReminderNotification(context, contact, i, 0);
                                    i++;
                                }

                            }

                        }
            }
        }
        else{
                // Neither condition holds, so only a log line is written and no notification is
                // posted.
                AppLogger.getInstance().log("결제가 되어 있지 않음");
        }

        }


        /**
         * position is the notification id. Day 0 uses contact_reminder_message_3; any other day is
         * inserted between message_1 and message_2. Unlike the call notification, this one also
         * plays the default sound. The contact needs at least one stored number, because get(0) on
         * an empty list throws.
         */
        public void showReminderNotification(Context context, Contact contact, int position, int day) {
            Intent callintent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + contact.getPhoneNumbers().get(0).getNumber()));

            // The time-based request code keeps each reminder's call action a separate
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), callintent, 0);
            String packageName = context.getPackageName();
            PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                    context.getPackageManager().getLaunchIntentForPackage(packageName), 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getString(R.string.navigation_notification_person_reminder))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(appIntent)
                    .setAutoCancel(true)
                    .addAction(R.drawable.ic_phone_pink300_24dp, context.getString(R.string.noti_call), pendingIntent);

            // API 21 and above adds the large icon and uses the black exit icon; older versions
            // use the white one.
            if (Build.VERSION.SDK_INT > 20) {
                if (day == 0) {
                    builder.setContentText(contact.getName() + context.getString(R.string.contact_reminder_message_3))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(contact.getName() + context.getString(R.string.contact_reminder_message_3)))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentIntent(appIntent)
                            .addAction(R.drawable.ic_exit_to_app_black_24dp, context.getString(R.string.noti_app), appIntent);
                } else {
                    builder.setContentText(contact.getName() + context.getString(R.string.contact_reminder_message_1) + day + context.getString(R.string.contact_reminder_message_2))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentIntent(appIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(contact.getName() + context.getString(R.string.contact_reminder_message_1) + day + context.getString(R.string.contact_reminder_message_2)))
                            .addAction(R.drawable.ic_exit_to_app_black_24dp, context.getString(R.string.noti_app), appIntent);
                }
            } else {
                if (day == 0) {
                    builder.setContentText(contact.getName() + context.getString(R.string.contact_reminder_message_3))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(contact.getName() + context.getString(R.string.contact_reminder_message_3)))
                            .addAction(R.drawable.ic_exit_to_app_white_24dp, context.getString(R.string.noti_app), appIntent);
                } else {
                    builder.setContentText(contact.getName() + context.getString(R.string.contact_reminder_message_1) + day + context.getString(R.string.contact_reminder_message_2))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(contact.getName() + context.getString(R.string.contact_reminder_message_1) + day + context.getString(R.string.contact_reminder_message_2)))
                            .addAction(R.drawable.ic_exit_to_app_white_24dp, context.getString(R.string.noti_app), appIntent);
                }

            }
            // Will display the notification in the notification bar
            NotificationManagerCompat.from(context).notify(position, builder.build());
        }

}
