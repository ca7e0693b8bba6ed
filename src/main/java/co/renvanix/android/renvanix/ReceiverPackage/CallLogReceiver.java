/*
 * Reacts to phone-state broadcasts in one of two modes, chosen by the stored game option row. With
 * the game on, each new state that carries a number is checked. On ringing, the caller is looked
 * up, the call is hung up through reflection, an SMS reply may be sent, and a notification is
 * posted. With the game off, the call card service follows ringing and idle, and a caller in the
 * bell rule's rating group switches the ringer; a later broadcast restores it from the saved mode.
 * The static fields carry this state between broadcasts in the same process, and
 * RenvaNixLogService is started at the end.
 */
package co.renvanix.android.renvanix.ReceiverPackage;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.ServicePackage.CallCardService;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixLogService;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsNumberDao;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.List;

public class CallLogReceiver extends BroadcastReceiver {

    /**
     * Last EXTRA_STATE handled in game mode, used to drop a repeated state. It is reset to null
     * after a ringing call is handled, so the next broadcast passes the check whatever its state.
     * A null state makes state.equals throw, and the catch at the end of onReceive swallows it.
     */
    private static String lastState ;
    /**
     * Set when a caller of the rule's group switched the ringer, and cleared by the next broadcast
     * handled in the else branch. The ringer mode is saved and switched only once per cycle.
     */
    private static boolean silenceActive = false;

    /**
     * Filled from each broadcast; it is null when the intent has no EXTRA_INCOMING_NUMBER, which
     * both branches check before using it.
     */
    private String incomingNumber;
    private DaoSession daoSession;
    private List<Contact> matchedContacts;
    /**
     * Single call card settings row; only its enabled flag is read.
     */
    private RenvaNixCallCard modeSetting;
    /**
     * Bell rule row loaded in the game-off path when a number arrives; the ringer Runnable writes
     * the current ringer mode into it.
     */
    private RenvaNixBellOption contactRule;
    /**
     * Kept as a field so the anonymous Runnable can read it.
     */
    private AudioManager am;
    private String className = getClass().getName();

    /**
     * Adds nothing to BroadcastReceiver.peekService and is not called in this file.
     */
    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }


    /**
     * A NullPointerException from a missing settings row or a null state is caught inside, so
     * RenvaNixLogService is still started; only the repeated-state return skips it.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // When the version is 0 nothing happens at all, and RenvaNixLogService is not started
        // either.
        if (RenvaNixApplication.getInstance().getVersion() != 0) {
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            daoSession = RenvaNixApplication.getInstance().getDatabase();

            // Both rows are read once per broadcast; a null row fails only later, inside the try.
            RenvaNixGameOption gameSetting = daoSession.getGameOptionDao().queryBuilder().limit(1).unique();
            modeSetting = daoSession.getCallCardDao().queryBuilder().limit(1).unique();
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            try {
                if (gameSetting.isGameEnabled()) {
                    // Game mode ignores broadcasts with no number, so those neither update
                    // lastState nor hang up.
                    if (incomingNumber != null) {
                        // A repeated state is skipped so one call is handled only once. This
                        // return also skips starting RenvaNixLogService at the end.
                        if (state.equals(lastState)) {
                            return;
                        } else {
                            lastState = state;
                        }

                        // Only RINGING acts; any other new state just updates lastState.
                        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                            // With eight or more characters, a stored number matches if it equals
                            // the incoming number or if its last eight characters, taken by
                            // substr(number, length-7, length), equal
                            // contactFormatter.lastEightDigits(incomingNumber). For an
                            // 11-character stored number this is substr(number, 4, 11), characters
                            // 4 to 11.
                            if (incomingNumber.length() >= 8) {
                                ContactFormatter contactFormatter = new ContactFormatter();
                                matchedContacts = daoSession.getContactsDao().queryRaw(new StringBuilder()
                                        .append(" LEFT JOIN 'LETS_NUMBER' J1 ON ")
                                        .append(" T._id = J1.").append(LetsNumberDao.Properties.ContactsId.columnName)
                                        .append(" where J1.").append(LetsNumberDao.Properties.Number.columnName).append(" = ?")
                                        .append(" or ")
                                        .append(" substr( J1.").append(LetsNumberDao.Properties.Number.columnName)
                                        .append(",length(J1.").append(LetsNumberDao.Properties.Number.columnName).append(")-7" + "," +
                                                "length(J1.")
                                        .append(LetsNumberDao.Properties.Number.columnName).append(")) =  ?").toString(),
                                        incomingNumber, contactFormatter.lastEightDigits(incomingNumber));
                            } else {
                                // Shorter numbers must equal a stored number exactly.
                                matchedContacts = daoSession.getContactsDao().queryRaw(new StringBuilder()
                                        .append(" LEFT JOIN 'LETS_NUMBER' J1 ON ")
                                        .append(" T._id = J1.").append(LetsNumberDao.Properties.ContactsId.columnName)
                                        .append(" where J1.").append(LetsNumberDao.Properties.Number.columnName).append(" = ?")
                                        .toString(), incomingNumber);
                            }

                            TelephonyManager telephonyManager;

                            Class c = null;
                            telephonyManager = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            // Hang up the ringing call through the hidden ITelephony interface
                            try {
                                // The runtime class is used because getDeclaredMethod finds only
                                // methods declared by that exact class, not inherited ones.
                                c = Class.forName(telephonyManager.getClass()
                                        .getName());

                                Method m =

                                        c.getDeclaredMethod("getITelephony");

                                // getITelephony is not public, so access checks are switched off
                                // before invoke.
                                m.setAccessible(true);

                                com.android.internal.telephony.ITelephony telephonyService;

                                telephonyService = (ITelephony) m
                                        .invoke(telephonyManager);

                                telephonyService.endCall();

                            } catch (Exception | NoSuchMethodError e) {
                                // Newer platforms' ITelephony has no endCall(); the call then rings on.
                                e.printStackTrace();

                            }

                            // Score 2 posts a type-0 notification and sends no SMS; any other
                            // score first texts the caller gameName and posts a type-1
                            // notification. In both cases gameTime is the notification id and is
                            // then incremented and saved: a gameTime of 5 gives id 5 and stores 6,
                            // so the next blocked call gets its own notification.
                            if (gameSetting.getGameScore() == 2) {

                                showCallNotification(context, matchedContacts, gameSetting.getGameTime(), incomingNumber, 0);
                                gameSetting.setGameTime(gameSetting.getGameTime() + 1);
                                daoSession.getGameOptionDao().update(gameSetting);
                                // Cleared so a later call's RINGING is not taken for a repeat.
                                lastState = null;

                            } else {
                                sendSms(incomingNumber, gameSetting.getGameName());
                                showCallNotification(context, matchedContacts, gameSetting.getGameTime(), incomingNumber, 1);
                                gameSetting.setGameTime(gameSetting.getGameTime() + 1);
                                daoSession.getGameOptionDao().update(gameSetting);
                                lastState = null;

                            }
                        }
                    }
                } else {
                    // A null call card row throws here, which also skips the ringer handling below
                    // for this broadcast.
                    if (modeSetting.getEnabled()) {
                        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                            // Same extra as incomingNumber; it is passed on even when null.
                            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            Intent stopCard = new Intent(context, CallCardService.class);
                            stopCard.putExtra("call_number", number);
                            context.startService(stopCard);

                        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                            // Stopping needs only the component, so no extras are added.
                            Intent intentCallCard = new Intent(context, CallCardService.class);
                            context.stopService(intentCallCard);
                        }


                    }
                    // While silenceActive is set, every broadcast, with or without a number, goes
                    // to the restore branch below.
                    if (incomingNumber != null && !silenceActive) {


                            // Only contacts whose group id equals contactRule.getRating() match.
                            // That value is written into the SQL text, not bound as a parameter.
                            contactRule = daoSession.getBellOptionDao().queryBuilder().limit(1).unique();
                            // Unlike game mode, a number of eight or more characters matches only
                            // by its last eight characters, never by exact equality, and the
                            // contact must also be in the rule's rating group.
                            if (incomingNumber.length() >= 8) {
                                ContactFormatter contactFormatter = new ContactFormatter();
                                matchedContacts = daoSession.getContactsDao().queryRaw(new StringBuilder()
                                        .append(" LEFT JOIN 'LETS_NUMBER' J1 ON ")
                                        .append(" T._id = J1.").append(LetsNumberDao.Properties.ContactsId.columnName)
                                        .append(" where substr( J1.").append(LetsNumberDao.Properties.Number.columnName)
                                        .append(",length( J1.").append(LetsNumberDao.Properties.Number.columnName).append(")-7" + "," +
                                                "length( J1.")
                                        .append(LetsNumberDao.Properties.Number.columnName).append(")) = ?")
                                        .append(" ")
                                        .append(" and ").append("T.").append(LetsContactsDao.Properties.Rating.columnName).append("=")
                                        .append(contactRule.getRating()).toString(),
                                        contactFormatter.lastEightDigits(incomingNumber));

                            } else {
                                // Shorter numbers need an exact match plus the same rating group.
                                matchedContacts = daoSession.getContactsDao().queryRaw(new StringBuilder()
                                        .append(" LEFT JOIN 'LETS_NUMBER' J1 ON ")
                                        .append(" T._id = J1.").append(LetsNumberDao.Properties.ContactsId.columnName)
                                        .append(" where J1.").append(LetsNumberDao.Properties.Number.columnName).append(" = ?")
                                        .append(" ")
                                        .append(" and ")
                                        .append("T.").append(LetsContactsDao.Properties.Rating.columnName).append("=")
                                        .append(contactRule.getRating()).toString(), incomingNumber);
                            }
                            // One matching contact is enough; with none, nothing is saved and
                            // silenceActive stays false.
                            if (matchedContacts != null && matchedContacts.size() != 0) {
                                am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                // A disabled rule leaves both the ringer and silenceActive
                                // untouched.
                                if (contactRule.isEnabled()) {
                                    // Only a switched ringer is restored by a later broadcast.
                                    silenceActive = true;

                                    // The save and the ringer change run before onReceive
                                    // returns, so the next broadcast restores what was saved.
                                    new Thread(new Runnable() {

                                        @Override

                                        public void run() {
                                            // The mode from before the switch is stored in
                                            // bellType and persisted, so the restore branch can
                                            // read it back from the database row.
                                            contactRule.setBellType(am.getRingerMode());
                                            daoSession.getBellOptionDao().update(contactRule);

                                            // isVibrate selects RINGER_MODE_SILENT and isSilent
                                            // selects RINGER_MODE_VIBRATE. isVibrate is tested
                                            // first, so with both set the ringer goes silent. With
                                            // neither set, the mode is saved but not changed, and
                                            // silenceActive is still set.
                                            if (contactRule.isVibrate()) {
                                                if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                                                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                                            } else if (contactRule.isSilent()) {
                                                if (am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
                                                    am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                            }


                                        }



                                    }).run();

                                }
                            }

                    } else {
                        // Reached when there is no number or silenceActive is set. The bell row is
                        // read again rather than taken from contactRule, which is filled only when
                        // a ringer switch is evaluated.
                        if (silenceActive) {
                            RenvaNixBellOption defaultRule = daoSession.getBellOptionDao().queryBuilder().limit(1).unique();
                            // If the rule was disabled in the meantime, the saved mode is not
                            // applied, yet silenceActive is still cleared, so the ringer stays as
                            // switched.
                            if (defaultRule.isEnabled()) {
                                am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                // bellType holds the ringer mode saved before the switch.
                                am.setRingerMode(defaultRule.getBellType());

                            }
                            silenceActive = false;
                        }
                    }
                }
            } catch (NullPointerException e) {

                e.printStackTrace();
            }
            // Started after each handled broadcast, including those that threw.
            Intent serviceIntent = new Intent(context, RenvaNixLogService.class);
            context.startService(serviceIntent);
        }

    }
    /**
     * Sends one text with no sent or delivery PendingIntent, so the result is not observed; any
     * exception is only printed.
     */
    protected void sendSms(String number, String str) {

        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(number, null, str, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * With a matched contact the call action dials its first phone number, otherwise the incoming
     * number. count is the notification id, so a repeated count replaces
     * the earlier notification. Type 0 uses the Do_not_disturb_2 text and any other type uses
     * Do_not_disturb_1.
     */
    public void showCallNotification(Context context, List<Contact> matchedContacts, int count, String incomingNumber, int type) {
        // A caller who is no contact is named and called back by the incoming number.
        String callerName = matchedContacts.isEmpty() ? incomingNumber : matchedContacts.get(0).getName();
        // getPhoneNumbers().get(0) needs the contact to have a stored number; matches come from a
        // join on number rows.
        Intent callintent = new Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + (matchedContacts.isEmpty() ? incomingNumber : matchedContacts.get(0).getPhoneNumbers().get(0).getNumber())));

        // The request code is the current time cut to int, so each notification's call action is a
        // distinct PendingIntent rather than a replacement for an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), callintent, 0);
        String packageName = context.getPackageName();
        // Request code 0 is shared by every notification's open-app action, and all of them launch
        // the same intent.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(packageName), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.navigation_do_not_disturb))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(appIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_phone_pink300_24dp, context.getString(R.string.noti_call), pendingIntent);

        // On API 21 and above the large icon and the black exit icon are added; older versions get
        // the white exit icon and no large icon. The text is always the caller name followed by
        // the type's string.
        if (Build.VERSION.SDK_INT > 20) {
            if (type == 0) {
                builder.setContentText(callerName + context.getResources().getString(R.string.Do_not_disturb_2))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(callerName + context.getResources().getString(R.string.Do_not_disturb_2)))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(appIntent)
                        .addAction(R.drawable.ic_exit_to_app_black_24dp, context.getString(R.string.noti_app), appIntent);
            } else {
                builder.setContentText(callerName + context.getResources().getString(R.string.Do_not_disturb_1))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(appIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(callerName + context.getResources().getString(R.string.Do_not_disturb_1)))
                        .addAction(R.drawable.ic_exit_to_app_black_24dp, context.getString(R.string.noti_app), appIntent);
            }
        } else {
            if (type == 0) {
                builder.setContentText(callerName + context.getResources().getString(R.string.Do_not_disturb_2))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(callerName + context.getResources().getString(R.string.Do_not_disturb_2)))
                        .addAction(R.drawable.ic_exit_to_app_white_24dp, context.getString(R.string.noti_app), appIntent);
            } else {
                builder.setContentText(callerName + context.getResources().getString(R.string.Do_not_disturb_1))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(callerName + context.getResources().getString(R.string.Do_not_disturb_1)))
                        .addAction(R.drawable.ic_exit_to_app_white_24dp, context.getString(R.string.noti_app), appIntent);
            }
        }
        // Will display the notification in the notification bar
        NotificationManagerCompat.from(context).notify(count, builder.build());

    }

}
