/*
 * Robolectric tests of DetailActivity. setUp stores one contact with two numbers, an email, an
 * address and three calls, plus the CounterRecord row whose detail id marks a pending edit. open
 * launches the screen with the row id in the "contacts_id" extra and idles the main looper. Tests
 * then read views, tap menu items and list rows, and send the app's "android.renvanix.bro"
 * broadcast as the sync would. They check that the screen reloads and the pending mark is reset.
 * The last tests drag the sheet with synthetic touches and open an id with no row.
 */
package co.renvanix.android.renvanix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import co.renvanix.android.renvanix.DetailPackage.DetailActivity;
import co.renvanix.android.renvanix.DetailPackage.ScrollDetailLayout;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.contacts.ContactFormatter;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsAddr;
import co.renvanix.android.renvanix.db.LetsEmail;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.RenvaNixLog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Contact detail screen: header, tabs, menu actions, sync refresh, sheet gestures. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private Application app;
    private DaoSession db;
    private Contact alice;
    private PhoneNumber mobile, home;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        db = RenvaNixApplication.getInstance().getDatabase();
        // Detail id 0 is the value the tests expect once no edit is pending; pending() reads it
        // back.
        db.getServiceCheckDao().insert(new CounterRecord(null, 0));
        alice = new Contact();
        // "7" is the phone's contact id, which the edit URI and the sync broadcasts use, unlike
        // the row id.
        alice.setContactId("7");
        alice.setName("Alice");
        alice.setHasPhoneNumber(1);
        alice.setTitle("Engineer");
        alice.setOrganization("Acme");
        alice.setMemo("met at the fair");
        db.getContactsDao().insert(alice);
        // Type codes 2 and 1 show as "Mobile" and "Home" in the About tab.
        mobile = new PhoneNumber(null, "01012345678", 2, 0, alice.getId());
        home = new PhoneNumber(null, "0212345678", 1, 0, alice.getId());
        db.getNumberDao().insert(mobile);
        db.getNumberDao().insert(home);
        db.getEmailDao().insert(new LetsEmail(null, "alice@example.com", 1, alice.getId()));
        db.getAddrDao().insert(new LetsAddr(null, "1 Main Street", 2, alice.getId()));
        // The mobile number gets a 125 s incoming call three days ago and a missed call a minute
        // ago; the home number gets a 45 s outgoing call two days ago.
        insertLog(mobile, CallLog.Calls.INCOMING_TYPE, now - 3 * 86400000L, 125);
        insertLog(mobile, CallLog.Calls.MISSED_TYPE, now - 60000L, 0);
        insertLog(home, CallLog.Calls.OUTGOING_TYPE, now - 2 * 86400000L, 45);
    }

    private void insertLog(PhoneNumber number, int type, long date, long seconds) {
        RenvaNixLog log = new RenvaNixLog();
        log.setCallType(type);
        log.setCallTime(date);
        log.setDuration(seconds);
        // Both ids are set, so the log appears in the contact's history and under its number in
        // the spinner filter.
        log.setNumberId(number.getId());
        log.setContactsId(number.getContactsId());
        db.getLogDao().insert(log);
    }

    private ActivityController<DetailActivity> open(long id) {
        // The extra is put as an int, so the long row id is narrowed.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("contacts_id", (int) id);
        // setup() takes the activity to resumed, and the idle then runs the work it posted.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured 1080 wide and up to 4000 high, then laid out, so the RecyclerView
     * creates the child views that getChildAt reads.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private void clickMenu(DetailActivity activity, int id) {
        // The item is fired through the toolbar's MenuBuilder, as a tap on it would be.
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MenuItem item = menu.findItem(id);
        menu.performItemAction(item, 0);
    }

    private int pending() {
        // Clears caches first so the detail id comes from the database, not from a cached entity.
        db.clearAllCaches();
        return db.getServiceCheckDao().queryBuilder().limit(1).unique().getDetailId();
    }

    private void sendSync(int contactsId) {
        // "contacts_id" carries the phone's contact id, such as 7 or 42, not the row id.
        app.sendBroadcast(new Intent("android.renvanix.bro").putExtra("values", "update")
                .putExtra("contacts_id", contactsId).putExtra("update_flag", true));
        idle();
    }

    @Test
    public void header_showsContact_andTapCyclesRatingAndAsksForRefresh() {
        DetailActivity activity = open(alice.getId()).get();
        assertEquals("Alice", text(activity.getWindow().getDecorView(), R.id.detail_name));
        assertEquals("Engineer", text(activity.getWindow().getDecorView(), R.id.detail_title));
        assertEquals("Acme", text(activity.getWindow().getDecorView(), R.id.detail_organization));
        assertEquals("met at the fair", text(activity.getWindow().getDecorView(), R.id.detail_memo_text));

        // Each tap on the header raises the rating by one, wrapping from 3 back to 0.
        int[] expected = {1, 2, 3, 0};
        for (int rating : expected) {
            activity.findViewById(R.id.user_layout).performClick();
            db.clearAllCaches();
            assertEquals(rating, db.getContactsDao().load(alice.getId()).getRating());
        }
        // The first recorded broadcast is a "refresh" request.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.renvanix.bro", refresh.getAction());
        assertEquals("refresh", refresh.getStringExtra("values"));
    }

    @Test
    public void aboutTab_listsNumbersAddressAndEmail_withTheirActions() {
        DetailActivity activity = open(alice.getId()).get();
        View root = activity.getWindow().getDecorView();

        RecyclerView numbers = list(root, R.id.recycler_number);
        assertEquals(2, numbers.getChildCount());
        View first = numbers.getChildAt(0);
        // The number is shown formatted, while the message and call intents below carry the raw
        // digits.
        assertEquals(new ContactFormatter().formatPhoneNumber(app, "01012345678"), text(first, R.id.detail_number));
        assertEquals("Mobile", text(first, R.id.detail_number_type));
        assertEquals("Home", text(numbers.getChildAt(1), R.id.detail_number_type));
        first.findViewById(R.id.detail_message).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:01012345678"), sms.getData());
        first.findViewById(R.id.detail_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01012345678"), call.getData());

        View addr = list(root, R.id.recycler_addr).getChildAt(0);
        assertEquals("1 Main Street", text(addr, R.id.detail_addr));
        assertEquals("Work", text(addr, R.id.addr_type));

        // A handler for the mailto intent is registered with the shadow package manager before the
        // email icon is tapped.
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:alice@example.com"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mailto, mailApp);
        View email = list(root, R.id.recycler_email).getChildAt(0);
        assertEquals("alice@example.com", text(email, R.id.detail_email));
        // Email type 1 shows as "Home", and address type 2 shows as "Work".
        assertEquals("Home", text(email, R.id.detail_email_type));
        email.findViewById(R.id.detail_email_image).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(mailto.getData(), mail.getData());
    }

    @Test
    public void callHistoryTab_showsCallsOfChosenNumber_newestFirst() {
        DetailActivity activity = open(alice.getId()).get();
        ((TabLayout) activity.findViewById(R.id.detail_tab)).getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.detail_pager)).getCurrentItem());
        View root = activity.getWindow().getDecorView();
        Spinner spinner = root.findViewById(R.id.detail_spinner);
        // The spinner offers one entry per number.
        assertEquals(2, spinner.getCount());

        RecyclerView calls = list(root, R.id.record2);
        // The first number's two calls are shown newest first: the missed call at "0s", then the
        // 125 s call as "2m 5s".
        assertEquals(2, calls.getChildCount());
        assertEquals("0s", text(calls.getChildAt(0), R.id.detail_log_call_time));
        assertEquals("2m 5s", text(calls.getChildAt(1), R.id.detail_log_call_time));

        // Selecting the second number shows only its 45 s call.
        spinner.setSelection(1);
        idle();
        calls = list(root, R.id.record2);
        assertEquals(1, calls.getChildCount());
        assertEquals("45s", text(calls.getChildAt(0), R.id.detail_log_call_time));
    }

    @Test
    public void callHistory_afterTheSyncAddsANumber_picksFromItsNumbers() {
        DetailActivity activity = open(alice.getId()).get();
        ((TabLayout) activity.findViewById(R.id.detail_tab)).getTabAt(1).select();
        idle();
        // a work number added in the contacts app, stored by the sync, then called
        PhoneNumber work = new PhoneNumber(null, "0298765432", 3, 0, alice.getId());
        db.getNumberDao().insert(work);
        insertLog(work, CallLog.Calls.INCOMING_TYPE, now - 1000, 30);
        // The broadcast for phone id 7 makes the screen reload, so the spinner gains an entry for
        // the new number.
        sendSync(7);

        View root = activity.getWindow().getDecorView();
        Spinner spinner = root.findViewById(R.id.detail_spinner);
        assertEquals(3, spinner.getCount());
        // The third entry lists only the new number's 30 s call.
        spinner.setSelection(2);
        idle();
        RecyclerView calls = list(root, R.id.record2);
        assertEquals(1, calls.getChildCount());
        assertEquals("30s", text(calls.getChildAt(0), R.id.detail_log_call_time));
    }

    @Test
    public void editMenu_marksPendingEdit_thenSyncBroadcastReloadsContact() {
        DetailActivity activity = open(alice.getId()).get();
        clickMenu(activity, R.id.menu_edit);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RenvaNixService.class.getName(), service.getComponent().getClassName());
        assertEquals(alice.getId().intValue(), pending());
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.parse("content://contacts/people/7"), edit.getData());

        // what ContactSync does after the edit: store the change, then broadcast
        Contact stored = db.getContactsDao().load(alice.getId());
        stored.setName("Alice Smith");
        stored.setMemo("");   // the note removed
        stored.update();
        // After the broadcast the screen reloads from the database, so the empty memo clears its
        // text and the pending mark reads 0.
        sendSync(7);
        assertEquals("Alice Smith", text(activity.getWindow().getDecorView(), R.id.detail_name));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.detail_memo_text));
        assertEquals(0, pending());
    }

    @Test
    public void addMenu_forUnknownNumber_insertsIntoContacts_thenSyncSwitchesToNewContact() {
        // A contact named by its own number, as unknown-caller placeholders are, with no address
        // or email.
        Contact unknown = new Contact();
        unknown.setName("0311112222");
        unknown.setHasPhoneNumber(1);
        unknown.setOrganization("Beta");
        unknown.setMemo("courier");
        db.getContactsDao().insert(unknown);
        PhoneNumber number = new PhoneNumber(null, "0311112222", 2, 0, unknown.getId());
        db.getNumberDao().insert(number);

        DetailActivity activity = open(unknown.getId()).get();
        View root = activity.getWindow().getDecorView();
        assertEquals(new ContactFormatter().formatPhoneNumber(app, "0311112222"), text(root, R.id.detail_name));
        // The address and email lists are empty, so both are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.recycler_addr).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.recycler_email).getVisibility());

        clickMenu(activity, R.id.menu_add);
        // Add marks -1 rather than a row id.
        assertEquals(-1, pending());
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("0311112222", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Beta", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("courier", insert.getStringExtra(ContactsContract.Intents.Insert.NOTES));
        // No title was stored, so no job title extra is sent.
        assertNull(insert.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));

        // what ContactSync does after the add: the new phone contact takes the number over, broadcast with its device id
        Contact added = new Contact();
        added.setContactId("42");
        added.setName("Bob");
        added.setHasPhoneNumber(1);
        db.getContactsDao().insert(added);
        number.setContactsId(added.getId());
        db.getNumberDao().update(number);
        // Broadcasting phone id 42 makes the screen switch to the new contact that now owns the
        // number.
        sendSync(42);
        assertEquals("Bob", text(root, R.id.detail_name));
        assertEquals(0, pending());
    }

    @Test
    public void sheet_dragUpExpands_dragDownClosesScreen() {
        DetailActivity activity = open(alice.getId()).get();
        ScrollDetailLayout sheet = activity.findViewById(R.id.detail_layout);
        // The transparent view's height is the scroll offset the sheet reaches when it is
        // expanded.
        int expanded = activity.findViewById(R.id.transparent_view).getLayoutParams().height;

        // Dragging up from 1500 to 1200 expands the sheet and leaves the screen open.
        drag(sheet, 1500, 1200);
        assertEquals(expanded, sheet.getScrollY());
        assertTrue(!activity.isFinishing());

        // Dragging down from 300 to 600 finishes the activity.
        drag(sheet, 300, 600);
        assertTrue(activity.isFinishing());
    }

    private static void drag(ScrollDetailLayout sheet, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down, move and up events at the same x, then two seconds of looper time for the settle
        // animation; computeScroll applies the final offset.
        sheet.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        sheet.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        sheet.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sheet.computeScroll();
    }

    @Test
    public void unknownContactId_opensEmptyScreen_andClosesCleanly() {
        // No row exists for 9999: the name stays empty, no pager adapter is set, and the lifecycle
        // still runs through to destroy.
        ActivityController<DetailActivity> controller = open(9999);
        assertEquals("", text(controller.get().getWindow().getDecorView(), R.id.detail_name));
        assertNull(((ViewPager) controller.get().findViewById(R.id.detail_pager)).getAdapter());
        controller.pause().stop().destroy();
    }
}
