/*
 * Robolectric tests that drive the rating options screen and the reminder broadcast receiver
 * against the app's own database. setUp resets the app and inserts one options row. The screen
 * loads that row and, when Back is pressed, writes it back and schedules alarms. Tests then
 * re-read the stored row after clearing the session caches and inspect the alarms held by the
 * shadow AlarmManager. The receiver tests insert contacts with back-dated call logs, send the
 * broadcast a weekday alarm would carry, and read what the shadow NotificationManager collected.
 */
package co.renvanix.android.renvanix.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.widget.EditText;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RatingOptionPackage.RatingOptionActivity;
import co.renvanix.android.renvanix.ReceiverPackage.TimeReceiver;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Contact reminders: the options screen, its weekly alarms, and TimeReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ContactReminderTest {
    /**
     * Milliseconds in one day, used both for the expected weekly alarm interval and for
     * back-dating call logs.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private DaoSession db;
    /**
     * The single options row; tests change it through its setters and update it before building
     * the screen, so the screen loads those values.
     */
    private RenvaNixRatingOption option;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        db = RenvaNixApplication.getInstance().getDatabase();
        // the row DefaultDataTask seeds: 14 days, group 2, 5:45 PM, Mon/Thu/Sat, on
        option = new RenvaNixRatingOption(null, true, 14, 2, 1, 5, 45,
                true, false, false, true, false, true, false, true, true);
        // Inserting fills in the row's key on this object, which the later update calls on the
        // same object rely on.
        db.getRatingOptionDao().insert(option);
    }

    @Test
    public void leavingTheOptionsStoresThemAndSetsOneWeeklyAlarmPerChosenDay() {
        RenvaNixApplication.getInstance().setSwitchView(new SwitchCompat(app)); // as MainActivity does
        // setup() runs create, start and resume, so the stored options are on screen before the
        // clicks below.
        RatingOptionActivity activity = Robolectric.buildActivity(RatingOptionActivity.class).setup().get();
        activity.findViewById(R.id.option_rating_thursday).performClick();   // off
        activity.findViewById(R.id.option_rating_sunday).performClick();     // on
        activity.findViewById(R.id.cycle_button3).performClick();
        activity.findViewById(R.id.option_rating_date_plus).performClick();  // 14 + 5 = 19, snapped to 15
        // Back is what stores the options and schedules the alarms; the assertion below checks
        // that it also finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        // Clearing the session caches makes the query read the row back from the database rather
        // than return the object already held in memory.
        db.clearAllCaches();
        RenvaNixRatingOption stored = db.getRatingOptionDao().queryBuilder().unique();
        assertEquals(3, stored.getRating());
        assertEquals(15, stored.getAlarmDays());
        assertFalse(stored.isShowRemind());
        assertTrue(stored.isAskAgain());

        // Every scheduled alarm must target TimeReceiver, wake the device and repeat every seven
        // days; its "day" extra is collected to see which weekdays got one.
        List<Integer> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(TimeReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(7 * DAY, alarm.getIntervalMs());
            days.add(intent.getIntExtra("day", 0));
        }
        // Natural order on the Calendar constants gives SUNDAY 1, MONDAY 2, SATURDAY 7: Monday and
        // Saturday kept from the seed, Sunday clicked on, Thursday clicked off.
        days.sort(null);
        assertEquals(Arrays.asList(Calendar.SUNDAY, Calendar.MONDAY, Calendar.SATURDAY), days);
    }

    @Test
    public void everyWeekdayAlarmFirstFiresWithinTheComingWeek() {
        option.setAmPm(0);   // 12:00 AM, every day: all but today's are already past this week
        option.setHour(12);
        option.setMinute(0);
        option.setShowComments(true);
        option.setAutoSubmit(true);
        option.setAllowSkip(true);
        option.setAskAgain(true);
        // Stored before the activity is built so the screen starts from these values.
        db.getRatingOptionDao().update(option);
        RenvaNixApplication.getInstance().setSwitchView(new SwitchCompat(app)); // as MainActivity does
        RatingOptionActivity activity = Robolectric.buildActivity(RatingOptionActivity.class).setup().get();
        // Taken before Back schedules, so each first trigger must be strictly later than this.
        long now = System.currentTimeMillis();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // One alarm for each of the seven weekdays.
        assertEquals(7, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertTrue(alarm.getTriggerAtMs() + " is past", alarm.getTriggerAtMs() > now);
            // The upper bound allows a full week plus one hour (DAY / 24 = 3,600,000 ms) for a
            // daylight-saving shift.
            assertTrue(alarm.getTriggerAtMs() <= now + 7 * DAY + DAY / 24);   // a summer-time hour at most
        }
    }

    @Test
    public void aThreeDigitDayCountBecomesNinetyAndIsStored() {
        RenvaNixApplication.getInstance().setSwitchView(new SwitchCompat(app)); // as MainActivity does
        RatingOptionActivity activity = Robolectric.buildActivity(RatingOptionActivity.class).setup().get();
        EditText days = activity.findViewById(R.id.option_rating_date_editValue);
        // 120 is above the cap, so the field is rewritten to "90", the cursor goes to its end
        // (position 2) and the max toast is shown.
        days.setText("120");
        assertEquals("90", days.getText().toString());
        assertEquals(2, days.getSelectionStart());
        assertEquals(app.getString(R.string.max_Toast), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        db.clearAllCaches();
        // What Back stores is the capped 90, not the typed 120.
        assertEquals(90, db.getRatingOptionDao().queryBuilder().unique().getAlarmDays());
    }

    @Test
    public void reminderForAGroupContactWithAnOldLastCallOnly() {
        remindAtAnyTimeToday();
        addContact("Alice", 2, 30);   // old last call: reminded
        addContact("Bob", 2, 1);      // called yesterday
        addContact("Carol", 1, 30);   // another group
        // Alice, Bob and Carol are all in place before the broadcast, so a single run decides all
        // three.
        fire();

        List<Notification> posted = notifications();
        // Only Alice qualifies: she is in group 2 and her last call was 30 days ago, past the
        // 14-day setting, while Bob's call is a day old and Carol is in group 1.
        assertEquals(1, posted.size());
        String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Alice") && text.contains("30"));
        assertEquals(2, posted.get(0).actions.length);  // call, open app
    }

    @Test
    public void trialOverAndUnpaidPostsNone() {
        remindAtAnyTimeToday();
        addContact("Alice", 2, 30);
        // With this stored date the receiver is expected to post nothing, even for Alice, who
        // otherwise qualifies.
        RenvaNixApplication.setDate("2000-01-01");
        fire();
        assertTrue(notifications().isEmpty());
    }

    /** 12:59 lets the receiver's "not past the set time" check pass at any hour. */
    private void remindAtAnyTimeToday() {
        option.setHour(12);
        option.setMinute(59);
        db.getRatingOptionDao().update(option);
    }

    private void addContact(String name, int group, int daysSinceCall) {
        // A contact row with the given name and group; the other positional fields are the same
        // for every contact.
        Contact contact = new Contact(null, "1", name, null, null, 1, 1, null, null, null, name, group, null, 0);
        long id = db.getContactsDao().insert(contact);
        // The number text depends only on the group, so contacts in the same group share it; each
        // row still links to its own contact id.
        long number = db.getNumberDao().insert(new PhoneNumber(null, "010-1234-000" + group, 2, 0, id));
        long now = System.currentTimeMillis();
        // The call is dated daysSinceCall days back plus one more second, e.g. 30 gives now −
        // 2,592,000,000 − 1,000 ms, so it is strictly older than that many days.
        db.getLogDao().insert(new RenvaNixLog(null, now - daysSinceCall * DAY - 1000, 2, 60L, number, id));
    }

    private void fire() {
        // Carries today's DAY_OF_WEEK, the same "day" extra the scheduled alarms hold.
        Intent alarm = new Intent(app, TimeReceiver.class)
                .putExtra("day", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        app.sendBroadcast(alarm);
        // Idling the main looper delivers the broadcast, so any notifications exist before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
