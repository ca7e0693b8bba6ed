/*
 * Robolectric tests that drive the navigation drawer of MainActivity: the header's phone number,
 * contact count and sign-in buttons, the menu switches and the option rows they write, what each
 * menu item starts or shows, and how an expired trial with no purchase locks features until a
 * purchase result arrives. setUp resets the app through PhoneFixture, seeds one row in each option
 * table and registers a live AsyncService binder so the activity's bind connects. Each test then
 * calls startMain, which pumps the main looper until the drawer is wired, and acts on the menu
 * through select and switchAt. Checks read rows back through row, which drops the session caches
 * so it sees what reached the database rather than objects the activity still holds.
 */
package co.renvanix.android.renvanix.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.widget.EditText;

import co.renvanix.android.renvanix.LeftNavigationPackage.GameModeDialog;
import co.renvanix.android.renvanix.LeftNavigationPackage.LicensePage;
import co.renvanix.android.renvanix.LeftNavigationPackage.Navigation_About;
import co.renvanix.android.renvanix.LeftNavigationPackage.PolicyPage;
import co.renvanix.android.renvanix.LeftNavigationPackage.ProDialog;
import co.renvanix.android.renvanix.LeftNavigationPackage.RatingRingtoneDialog;
import co.renvanix.android.renvanix.LeftNavigationPackage.TermsPage;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RatingOptionPackage.RatingOptionActivity;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.AsyncService;
import co.renvanix.android.renvanix.ServicePackage.PersistentService;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Drawer: feature switches, items, and the trial/purchase gate. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The Robolectric application, used for system services, for the shadows that record started
     * activities and services, and for shared preferences.
     */
    private Application app;
    /**
     * The app's own session; setUp seeds through it and row reads back through it.
     */
    private DaoSession db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before the database is fetched and seeded, so each test seeds into the state this
        // reset leaves.
        PhoneFixture.resetApp();
        db = RenvaNixApplication.getInstance().getDatabase();
        // Each option table gets one row, so row's get(0) reads the same row the drawer updates.
        db.getServiceCheckDao().insert(new CounterRecord(null, 0));
        RenvaNixRatingOption rating = new RenvaNixRatingOption();
        // Starting with rating enabled is what makes the reminder switch checked at start-up, as
        // the second test asserts.
        rating.setRatingEnabled(true);
        db.getRatingOptionDao().insert(rating);
        db.getBellOptionDao().insert(new RenvaNixBellOption(null, false, 3, false, true, 0));
        db.getGameOptionDao().insert(new RenvaNixGameOption(null, false, "Busy", 0, 1, true, 100));
        db.getCallCardDao().insert(new RenvaNixCallCard(null, 0, 0, true));
        db.getBadgeDao().insert(new RenvaNixBadge(null, 3));
        // Overlay permission is granted in the settings shadow before any activity is built.
        ShadowSettings.setCanDrawOverlays(true);
        // a device lets onResume stop method tracing that never started; Robolectric throws
        Debug.startMethodTracing();
        // Registering this binder makes the activity's bindService connect to a real service
        // instance instead of getting no connection.
        AsyncService service = Robolectric.buildService(AsyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AsyncService.class),
                service.onBind(null));
    }

    private MainActivity startMain() {
        // setup runs create, start, postCreate and resume in order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the drawer is wired by a background task; its header last
        for (int i = 0; i < 200 && !activity.findViewById(R.id.sign_in_button).hasOnClickListeners(); i++) {
            // At most 200 rounds of about 10 ms each (about 2 s); the loop stops as soon as the
            // sign-in button has a click listener.
            idle();
        }
        // One more round runs anything posted after the header was wired.
        idle();
        return activity;
    }

    private static void idle() {
        try {
            // The sleep gives background threads time to post their results before the looper is
            // drained.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Runs every task already due on the main looper, including ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    private static SwitchCompat switchAt(MainActivity activity, int index) {
        // Switches are the menu items' action views, found by position: index 3 drives the bell
        // row, 4 do not disturb and 9 the call card, so reordering the menu breaks these tests.
        return (SwitchCompat) menu(activity).getItem(index).getActionView();
    }

    private static void select(MainActivity activity, int id) {
        // Acts as a tap on the item, running the navigation listener; the idle then lets its
        // posted work finish before assertions.
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    /** Fresh rows from the database, not the session's cached objects. */
    private <T> T row(Class<T> entity) {
        db.clearAllCaches();
        // getDao looks the DAO up by entity class; get(0) throws if the table is empty, which
        // setUp rules out for the tables read here.
        return entity.cast(db.getDao(entity).loadAll().get(0));
    }

    private void expireTrial() {
        // Stores a long-past value under the "date" key, so start-up treats the trial as over;
        // commit writes it at once, before startMain reads it.
        app.getSharedPreferences("VER", Context.MODE_PRIVATE).edit().putString("date", "2000-01-01").commit();
    }

    @Test
    public void headerShowsNotSignedInWithPhoneNumberAndContactCount() {
        // The line number the header is expected to show.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055550000");
        Contact onPhone = new Contact();
        onPhone.setContactId("7");
        onPhone.setHasPhoneNumber(1);
        // Only this contact has a number, so the count the header shows is 1.
        db.getContactsDao().insert(onPhone);
        db.getContactsDao().insert(new Contact());   // app-only, no number: not counted
        MainActivity activity = startMain();
        View header = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("01055550000", ((TextView) header.findViewById(R.id.user_phone_number)).getText().toString());
        assertEquals("1" + app.getString(R.string.contacts_count), ((TextView) header.findViewById(R.id.total_contacts)).getText().toString());

        // sign-in runs through the stand-ins and ends "not signed in"
        header.findViewById(R.id.sign_in_button).performClick();
        // Sign-in starts an activity for result; feeding RESULT_OK with an empty intent back
        // finishes the flow without an account.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).callOnActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent());
        header.findViewById(R.id.sign_out_button).performClick();
        idle();
        // After signing out, the sign-in button is back and the sign-out button is hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.sign_out_button).getVisibility());
        assertFalse(RenvaNixApplication.getInstance().isSignedIn());

        // back closes the open drawer before anything else
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is fully open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (int frame = 0; frame < 60; frame++) {   // the closing slide, frame by frame
            // 60 frames of 16 ms is about 960 ms of the close animation; computeScroll advances
            // the drag helper each frame, as a real draw pass would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back was used to close the drawer, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachSwitchStoresItsRow() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from vibrate lets the test tell do-not-disturb's silent mode apart from the
        // restored mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MainActivity activity = startMain();
        SwitchCompat reminder = (SwitchCompat) menu(activity).findItem(R.id.drawer_person_reminder).getActionView();
        assertTrue(reminder.isChecked());

        // A click toggles the checked reminder switch off, which clears the rating row's flag.
        reminder.performClick();
        switchAt(activity, 3).setChecked(true);
        switchAt(activity, 9).setChecked(false);
        assertFalse(row(RenvaNixRatingOption.class).isRatingEnabled());
        assertTrue(row(RenvaNixBellOption.class).isEnabled());
        assertFalse(row(RenvaNixCallCard.class).getEnabled());

        // do not disturb: without notification-policy access it only asks for it, and goes on once granted
        switchAt(activity, 4).setChecked(true);
        // Without policy access, the switch only opens the settings screen for result; the game
        // row stays off and the ringer is untouched.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, ask.intent.getAction());
        assertFalse(row(RenvaNixGameOption.class).isGameEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Clears earlier service starts so the next started service seen is the one this result
        // causes.
        shadowOf(app).clearStartedServices();
        shadowOf(activity).callOnActivityResult(ask.requestCode, Activity.RESULT_OK, null);
        RenvaNixGameOption game = row(RenvaNixGameOption.class);
        assertTrue(game.isGameEnabled());
        // The level is the one seeded in setUp.
        assertEquals(1, (int) game.getGameLevel());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(PersistentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching off restores the ringer mode saved before and stops PersistentService.
        switchAt(activity, 4).setChecked(false);
        assertFalse(row(RenvaNixGameOption.class).isGameEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(PersistentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void eachItemOpensWhatItOpens() {
        MainActivity activity = startMain();

        select(activity, R.id.backup);
        // Backup needs a signed-in user; none is signed in here.
        assertEquals(app.getString(R.string.needLogin), ShadowToast.getTextOfLatestToast());
        select(activity, R.id.sync);
        assertEquals(app.getString(R.string.prepare_service), ShadowToast.getTextOfLatestToast());

        // The rating row is enabled and the trial has not expired, so the item opens
        // RatingOptionActivity.
        select(activity, R.id.drawer_person_reminder);
        assertEquals(RatingOptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // While its switch is off the item only shows a toast; once on, it opens the ringtone
        // dialog.
        select(activity, R.id.drawer_vib_silent_mode);
        assertEquals(app.getString(R.string.turn_on_switch), ShadowToast.getTextOfLatestToast());
        switchAt(activity, 3).setChecked(true);
        select(activity, R.id.drawer_vib_silent_mode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingRingtoneDialog);

        // Do not disturb is enabled directly in the database, skipping the notification-policy
        // request the switch would make.
        RenvaNixGameOption doNotDisturb = row(RenvaNixGameOption.class);
        doNotDisturb.setGameEnabled(true);
        db.getGameOptionDao().update(doNotDisturb);
        select(activity, R.id.drawer_do_not_disturb);
        GameModeDialog gameMode = (GameModeDialog) ShadowDialog.getLatestDialog();
        // Choosing the custom SMS option and confirming stores the typed text as the game name.
        gameMode.findViewById(R.id.radio_edit_sms).performClick();
        ((EditText) gameMode.findViewById(R.id.edit_sms)).setText("In a meeting");
        gameMode.findViewById(R.id.game_ok).performClick();
        assertEquals("In a meeting", row(RenvaNixGameOption.class).getGameName());
        assertEquals(0, (int) row(RenvaNixGameOption.class).getGameScore());

        select(activity, R.id.drawer_upgrade);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);

        select(activity, R.id.drawer_invite_friends);
        // Invite starts an activity for result with request code 20001.
        assertEquals(20001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        select(activity, R.id.drawer_write_review);
        // Write review opens the store page for this package with ACTION_VIEW.
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=co.renvanix.android.renvanix", review.getDataString());

        select(activity, R.id.drawer_item_license);
        assertEquals(Navigation_About.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Robolectric records started activities without launching them, so the About screen is
        // built here by hand.
        Navigation_About about = Robolectric.buildActivity(Navigation_About.class).setup().get();
        // Parallel arrays: clicking links[i] must start pages[i].
        int[] links = {R.id.privacy_policy, R.id.terms_of_service, R.id.open_source_libraries};
        Class<?>[] pages = {PolicyPage.class, TermsPage.class, LicensePage.class};
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            // Each page is built from the intent that was started, then its home button must
            // finish it.
            Activity shown = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), page).setup().get();
            shadowOf(shown).clickMenuItem(android.R.id.home);
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void trialOverAndUnpaidTurnsFeaturesOffAndUpgradeStaysUnpaid() {
        // Expired before start-up so the activity's start-up check sees it.
        expireTrial();
        MainActivity activity = startMain();

        // Start-up turned the rating and call card rows off, and switch 9 shows the call card as
        // off.
        assertFalse(row(RenvaNixRatingOption.class).isRatingEnabled());
        assertFalse(row(RenvaNixCallCard.class).getEnabled());
        assertFalse(switchAt(activity, 9).isChecked());

        select(activity, R.id.drawer_person_reminder);
        // With the trial over and nothing bought, the item starts no activity and shows ProDialog
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        ProDialog pro = (ProDialog) ShadowDialog.getLatestDialog();
        pro.findViewById(R.id.pro_btn).performClick();
        idle();
        // Clicking the pro button with no purchase result leaves the stored purchase state at 1,
        // so the next check is still locked.
        assertEquals(1, activity.loadPurchaseState().getPurchaseState());
        select(activity, R.id.drawer_person_reminder);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void purchaseSetByTheTestUnlocksReminderOptions() throws Exception {
        expireTrial();
        MainActivity activity = startMain();
        select(activity, R.id.drawer_upgrade);
        // The pro button starts the purchase flow; its result is fed in below.
        ShadowDialog.getLatestDialog().findViewById(R.id.pro_btn).performClick();

        // Purchase data for the reminder product with purchaseState 0, as the billing result
        // extra.
        Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"person_reminder_balance_price\",\"purchaseState\":0,\"autoRenewing\":true}");
        // 10001 is the request code the activity handles as the purchase result.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, result);

        // Once bought, the upgrade item is hidden and the reminder item opens its screen again.
        assertFalse(menu(activity).findItem(R.id.drawer_upgrade).isVisible());
        select(activity, R.id.drawer_person_reminder);
        assertEquals(RatingOptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
