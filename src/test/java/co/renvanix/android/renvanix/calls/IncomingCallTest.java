/*
 * Drives the app's incoming-call handling under Robolectric. setUp resets the app, seeds the
 * option rows, a call-card row and the contact Alice with a +82 number, sets the ringer to normal
 * and the SIM country to "kr". Tests either send phone-state broadcasts through phoneState(),
 * which idles the main looper so receivers finish, or start CallCardService and PersistentService
 * directly. They then check what the app left behind: sent SMS, notifications, ringer mode,
 * started and stopped services, overlay views from the window manager, and database rows. Rows are
 * re-read after clearAllCaches so assertions see what reached SQLite rather than cached entities.
 */
package co.renvanix.android.renvanix.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.CallCardService;
import co.renvanix.android.renvanix.ServicePackage.PersistentService;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixLogService;
import co.renvanix.android.renvanix.ServicePackage.RestartService;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Incoming calls: do-not-disturb, the ringer rule, the call card, and their services. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    private static final String ALICE = "+821012345678";   // stored as the contacts import stores it
    /**
     * The same number in national form; with the "kr" SIM country the tests expect it to resolve
     * to Alice.
     */
    private static final String ALICE_RINGS = "01012345678";
    /**
     * Matches no stored contact, so it exercises the unknown-caller paths.
     */
    private static final String STRANGER = "01099998888";
    private Application app;
    private DaoSession db;
    private RenvaNixGameOption dnd;
    private RenvaNixBellOption rule;
    private Contact alice;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        db = RenvaNixApplication.getInstance().getDatabase();
        RenvaNixApplication.setVersion(1);   // setup done
        // the rows DefaultDataTask seeds
        dnd = new RenvaNixGameOption(null, false, app.getString(R.string.send_sms), 0, 1, true, 100);
        db.getGameOptionDao().insert(dnd);
        // The rule starts disabled; only the ringer test turns it on.
        rule = new RenvaNixBellOption(null, false, 3, false, true, 0);
        db.getBellOptionDao().insert(rule);
        db.getCallCardDao().insert(new RenvaNixCallCard(null, 0, 0, true));
        // The memo, organization and title here are the values the call card is expected to
        // display.
        alice = new Contact(null, "1", "Alice", null, null, 1, 1, "Owes me lunch", "Acme", "Engineer", "Alice", 3, null, 0);
        // The contact is inserted first because its returned id is the phone number's foreign key.
        db.getNumberDao().insert(new PhoneNumber(null, ALICE, 2, 0, db.getContactsDao().insert(alice)));
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Clears the SMS shadow so each test's null checks start from nothing sent.
        sms().clearLastSentTextMessageParams();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
    }

    @Test
    public void doNotDisturbEndsTextsAndNotifiesForEveryCaller() {
        dnd.setGameEnabled(true);
        // The app reads the option from the database, so the change must be written, not only set
        // on the object.
        db.getGameOptionDao().update(dnd);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE_RINGS);
        // Both the known caller and the stranger get the auto-reply text.
        assertEquals(ALICE_RINGS, sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.send_sms), sms().getLastSentTextMessageParams().getText());
        Notification known = notification(100);
        // The notification text is the contact's name followed by the string resource.
        assertEquals("Alice" + app.getString(R.string.Do_not_disturb_1), known.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, known.actions.length);   // call back, open app
        // The call-back action dials the stored international number, not the number as it rang.
        assertEquals("tel:" + ALICE, shadowOf(known.actions[0].actionIntent).getSavedIntent().getDataString());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, STRANGER);
        assertEquals(STRANGER, sms().getLastSentTextMessageParams().getDestinationAddress());
        Notification unknown = notification(101);
        assertTrue(unknown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(STRANGER));
        assertEquals("tel:" + STRANGER, shadowOf(unknown.actions[0].actionIntent).getSavedIntent().getDataString());
        db.clearAllCaches();
        // Each notification uses the stored id and increments it: 100 for Alice, 101 for the
        // stranger, leaving 102.
        assertEquals(102, (int) db.getGameOptionDao().queryBuilder().unique().getGameTime());
        List<String> started = startedServices();
        // Drains the started-service queue; while the mode is on, no call card is started.
        assertFalse(started.contains(CallCardService.class.getName()));
        assertTrue(started.contains(RenvaNixLogService.class.getName()));   // the call log import
    }

    @Test
    public void notifyOnlyModeSendsNoText() {
        dnd.setGameEnabled(true);
        // Score 2 selects the notify-only variant, which uses the Do_not_disturb_2 text.
        dnd.setGameScore(2);
        db.getGameOptionDao().update(dnd);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE_RINGS);
        assertNull(sms().getLastSentTextMessageParams());
        assertEquals("Alice" + app.getString(R.string.Do_not_disturb_2),
                notification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withDoNotDisturbOffTheCallRingsOnWithItsCard() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE_RINGS);
        assertNull(sms().getLastSentTextMessageParams());
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // The card service receives the number exactly as it rang.
        Intent card = shadowOf(app).getNextStartedService();
        assertEquals(CallCardService.class.getName(), card.getComponent().getClassName());
        assertEquals(ALICE_RINGS, card.getStringExtra("call_number"));

        // The idle state carries no number; the card service is stopped.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(CallCardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ringerRuleSwitchesForItsGroupOnlyAndRestoresAfterwards() throws Exception {
        rule.setEnabled(true);
        db.getBellOptionDao().update(rule);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, STRANGER);
        // A caller outside the rule leaves the ringer normal through the whole call.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, STRANGER);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, ALICE_RINGS);
        // the "silent" flag, as RatingRingtoneDialog stores the vibrate box, sets vibrate
        for (int i = 0; i < 200 && audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE; i++) {
            Thread.sleep(10);
        }
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Back to idle restores the mode that was set before the call.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void anUnknownCallerOnTheSameCardLeavesTheEarlierContactsMemo() {
        ServiceController<CallCardService> service = startCard(ALICE_RINGS);
        // A second start command (startId 2) on the same service switches the card to the unknown
        // caller.
        service.withIntent(new Intent().putExtra("call_number", STRANGER)).startCommand(0, 2);
        View card = cardViews().get(0);
        assertEquals(app.getString(R.string.first_call), text(card, R.id.call_name));
        service.destroy();
        TextView change = card.findViewById(R.id.callcard_change);
        // The first click lets the memo be edited, the second saves it; Alice's memo stays
        // unchanged because the card no longer belongs to her.
        change.performClick();
        ((EditText) card.findViewById(R.id.callcard_memo)).setText("Call back Monday");
        change.performClick();
        db.clearAllCaches();
        assertEquals("Owes me lunch", db.getContactsDao().load(alice.getId()).getMemo());
    }

    @Test
    public void callCardShowsTheContactStoresItsPositionAndMemo() {
        ServiceController<CallCardService> service = startCard(ALICE_RINGS);
        View card = cardViews().get(0);
        assertEquals("Alice", text(card, R.id.call_name));
        assertEquals("Acme", text(card, R.id.callcard_organization));
        assertEquals("Engineer", text(card, R.id.callcard_title));
        assertEquals("Owes me lunch", text(card, R.id.callcard_memo));

        // The drag moves by (50, 120); the stored position is x = 50 and y = -500 + 120 = -380.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 350, 420, 0));
        db.clearAllCaches();
        RenvaNixCallCard position = db.getCallCardDao().queryBuilder().unique();
        assertEquals(50, (int) position.getX());
        assertEquals(-500 + 120, (int) position.getY());

        service.destroy();   // the call ended: the card stays for its countdown
        TextView change = card.findViewById(R.id.callcard_change);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        ((EditText) card.findViewById(R.id.callcard_memo)).setText("Call back Monday");
        change.performClick();
        db.clearAllCaches();
        assertEquals("Call back Monday", db.getContactsDao().load(alice.getId()).getMemo());
        // Saving the memo after the call has ended removes the card.
        assertTrue(cardViews().isEmpty());
    }

    @Test
    public void firstCallCardCountsDownAndGoesAfterTheCall() {
        ServiceController<CallCardService> service = startCard(STRANGER);
        View card = cardViews().get(0);
        assertEquals(app.getString(R.string.first_call), text(card, R.id.call_name));
        assertEquals("010-9999-8888", text(card, R.id.call_number));
        service.destroy();
        // 1.1 s after the call ends the count reads 4; 3 s later (4.1 s in total) the card is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("4", text(card, R.id.callcard_count));   // whole seconds left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(cardViews().isEmpty());
    }

    @Test
    public void dismissRestoresTheRingerAndEndsTheMode() throws Exception {
        dnd.setGameEnabled(true);
        dnd.setGameLevel(2);   // the ringer was normal before do-not-disturb
        db.getGameOptionDao().update(dnd);
        // The ringer is silent, as do-not-disturb would leave it.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Starting the service posts a foreground notification whose first action is Dismiss.
        ServiceController<PersistentService> service = Robolectric.buildService(PersistentService.class).create().startCommand(0, 1);
        Notification ongoing = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.Dismiss), ongoing.actions[0].title.toString());

        ongoing.actions[0].actionIntent.send();
        // Idling runs what the action's PendingIntent delivered before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        db.clearAllCaches();
        assertFalse(db.getGameOptionDao().queryBuilder().unique().isGameEnabled());
        assertEquals(PersistentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The last broadcast carries "ui" in "values", a signal for screens to refresh.
        Intent ui = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.renvanix.bro", ui.getAction());
        assertEquals("ui", ui.getStringExtra("values"));
    }

    @Test
    public void restartServiceBringsThePersistentServiceBackOnlyWhileTheModeIsOn() {
        // registered as MainActivity registers it
        app.registerReceiver(new RestartService(), new IntentFilter("co.renvanix.android.ServicePackage.PersistentService"));
        // Destroying the service with the mode off must not lead to a restart.
        Robolectric.buildService(PersistentService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(startedServices().contains(PersistentService.class.getName()));

        dnd.setGameEnabled(true);
        db.getGameOptionDao().update(dnd);
        Robolectric.buildService(PersistentService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedServices().contains(PersistentService.class.getName()));
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // Idling the main looper lets the registered receivers run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServiceController<CallCardService> startCard(String number) {
        // Flags 0 and startId 1, as a first start would have.
        return Robolectric.buildService(CallCardService.class, new Intent().putExtra("call_number", number))
                .create().startCommand(0, 1);
    }

    private List<View> cardViews() {
        // Cards added as window overlays are recorded by the window-manager shadow.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(int id) {
        return shadowOf(notificationManager()).getNotification(id);
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Consuming the queue means a later call sees only services started after this one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
