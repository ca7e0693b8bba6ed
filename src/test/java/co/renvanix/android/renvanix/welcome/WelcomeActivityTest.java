/*
 * Drives WelcomeActivity under Robolectric through its first-run, returning-user and
 * denied-permission paths, and checks what it starts and what lands in the database. setUp calls
 * PhoneFixture.resetApp, then seeds two contacts and one recent incoming call. Tests that need
 * permissions go through answerPrompt, which clicks Next and answers the recorded permission
 * request. nextStartedActivity then alternates main-looper idling with real sleeps so background
 * import work and its posted updates can finish. Started intents are consumed in order from the
 * shadow application, so each read removes one.
 */
package co.renvanix.android.renvanix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.renvanix.android.renvanix.FirstSyncPackage.WelcomeActivity;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.db.DaoSession;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** First-run setup screen: permissions, import, on to MainActivity; the returning user. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The Robolectric application; its shadow records started activities and services and holds
     * granted permissions.
     */
    private Application app;
    private DaoSession db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        // Fetched only after PhoneFixture.resetApp has run.
        db = RenvaNixApplication.getInstance().getDatabase();
        PhoneFixture.install("us");
        PhoneFixture.addContact("Alice Moore", "650-555-0101");
        PhoneFixture.addContact("Bob Stone", "650-555-0102");
        // A call from Alice's number dated one day back (86400000 ms = 24 × 60 × 60 × 1000), so
        // the first-run import has one log row to find.
        PhoneFixture.addCall("6505550101", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 86400000L, 60);
    }

    @Test
    public void firstRunWithPermissionsGrantedImportsContactsAndOpensMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.welcom_view_pager);
        assertEquals(1, pager.getAdapter().getCount());   // the permission page

        answerPrompt(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(3, pager.getAdapter().getCount());   // the slides
        // Waits until the import ends and MainActivity is started, passing over the permission
        // prompt intent, or fails once its pass limit runs out.
        Intent main = nextStartedActivity();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A first run passes 0 as the old version, and the next check shows a nonzero version was
        // stored afterwards.
        assertEquals(0, main.getIntExtra("old_version", -1));
        assertNotEquals(0, RenvaNixApplication.getVersion());
        // The two seeded contacts give two contact rows and two number rows, and the one seeded
        // call gives one log row.
        assertEquals(2, db.getContactsDao().count());
        assertEquals(2, db.getNumberDao().count());
        assertEquals(1, db.getLogDao().count());
        assertEquals(1, db.getRatingOptionDao().count());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressUpdatesQueuedUntilTheSyncEndsOpenMainOnce() throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        answerPrompt(activity, PackageManager.PERMISSION_GRANTED);
        // the screen is busy while the progress poll runs to its end: its updates queue up
        RenvaNixApplication renvaNix = RenvaNixApplication.getInstance();
        // Waits in real time, at most 500 × 20 ms = 10 s, for the sync counter to reach its total;
        // the main looper is not idled meanwhile, so progress updates posted to it pile up.
        for (int i = 0; i < 500 && renvaNix.getSyncedCount() < renvaNix.getSyncTotal(); i++) {
            Thread.sleep(20);
        }
        // Extra real time, then three seconds of looper time, let the last worker posts arrive and
        // every queued update run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        int mains = 0;
        // Drains every started intent; the permission prompt has no component, hence the null
        // check, and only MainActivity starts are counted.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                mains++;
            }
        }
        // However many progress updates were queued, MainActivity must start exactly once.
        assertEquals(1, mains);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToMainAndStartsTheService() {
        // A nonzero stored version set before the activity is built makes it treat the user as
        // returning.
        RenvaNixApplication.setVersion(3);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The stored version is passed on as old_version, and the zero contact count checked below
        // shows no import ran.
        assertEquals(3, main.getIntExtra("old_version", -1));
        assertEquals(RenvaNixService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, db.getContactsDao().count());
    }

    @Test
    public void deniedPermissionsKeepThePermissionPage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        answerPrompt(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.welcom_view_pager)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_next).isClickable());   // can ask again
        assertEquals(0, db.getContactsDao().count());
        // Started intents pop in order: the first is the permission request and nothing follows
        // it, so MainActivity was never launched.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Taps Next on the permission page and answers the system prompt for every permission. */
    private void answerPrompt(WelcomeActivity activity, int answer) {
        activity.findViewById(R.id.btn_next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One answer per requested permission, all the same value, so the results array matches
        // the permissions array in length.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application too makes the activity's own later permission
            // checks pass, not only the callback arguments.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // Robolectric shows no system dialog, so the result callback is called directly with the
        // recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets the import tasks and the progress poll run until the screen starts the next one. */
    private Intent nextStartedActivity() {
        for (int i = 0; i < 300; i++) {
            // Each pass advances looper time by 100 ms and then sleeps 20 ms of real time so
            // worker threads can post; 300 passes allow up to 30 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {   // not the permission prompt
                return intent;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("no activity started");
        return null;
    }
}
