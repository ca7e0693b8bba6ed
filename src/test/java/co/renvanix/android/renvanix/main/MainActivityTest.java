/*
 * Robolectric tests for MainActivity's main screen: three tabs (recent contacts, phone contacts,
 * call log) whose adapters live on RenvaNixApplication, the sort toggle, search from the search
 * view and the dial pad, dial-pad keys and buttons, call-log cards, photo-file handling, coach
 * marks and the start-up sync. setUp seeds 12 contacts, each with one number and one call, swaps
 * the AsyncTask executor so tasks either run at once or queue in tasks while holdTasks is set, and
 * registers a live AsyncService binder. start waits until two adapters have rows. idle drains
 * queued tasks before the main looper. list forces a fixed layout so RecyclerView binds the child
 * views that names reads. startWithSyncUpdate holds tasks to fix the order of onCreate's task, the
 * sync and the reload it causes.
 */
package co.renvanix.android.renvanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import co.mobiwise.materialintro.view.MaterialIntroView;
import co.renvanix.android.renvanix.DetailPackage.DetailActivity;
import co.renvanix.android.renvanix.FragmentPackage.MemoDialog;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.AsyncService;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixBellOption;
import co.renvanix.android.renvanix.db.RenvaNixCallCard;
import co.renvanix.android.renvanix.db.RenvaNixGameOption;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixRatingOption;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

/** Main screen: tabs and paging, sort, search, dial pad, call card, coach marks, start-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private DaoSession db;
    /**
     * The application singleton, where the adapters and the current selection are read.
     */
    private RenvaNixApplication state;
    /**
     * Fixed once per test, so every seeded call time and the later "newest call" edit share one
     * reference.
     */
    private final long now = System.currentTimeMillis();
    // the app's AsyncTasks run as they start, or wait here while held until a test picks their order
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Read by the executor lambda at each task start; while true, tasks wait in tasks until idle
     * or a test runs them.
     */
    private boolean holdTasks;
    /**
     * Kept so startWithSyncUpdate can hand its binder to onServiceConnected itself.
     */
    private AsyncService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        state = RenvaNixApplication.getInstance();
        db = state.getDatabase();
        PhoneFixture.install("kr");
        // Every AsyncTask the app starts goes through this lambda, so tasks run on the caller's
        // thread or are queued, never on a pool.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (holdTasks) {
                tasks.add(task);
            } else {
                task.run();
            }
        });
        // Seeded as 5 so the start-up reset to 0, checked in the first test, is visible.
        db.getServiceCheckDao().insert(new CounterRecord(null, 5));
        db.getRatingOptionDao().insert(new RenvaNixRatingOption());
        db.getBellOptionDao().insert(new RenvaNixBellOption(null, false, 3, false, false, 0));
        db.getGameOptionDao().insert(new RenvaNixGameOption(null, false, "Busy", 0, 1, true, 100));
        db.getCallCardDao().insert(new RenvaNixCallCard(null, 0, 0, true));
        db.getBadgeDao().insert(new RenvaNixBadge(null, 3));
        ShadowSettings.setCanDrawOverlays(true);
        // a device lets onResume stop method tracing that never started; Robolectric throws
        Debug.startMethodTracing();
        // Zed is rated highest and called longest ago; Amy is called last; 10 more fill the first page
        contact("Zed", 3, "01011110000", CallLog.Calls.INCOMING_TYPE, now - 9 * 86400000L);
        // Amy: a missed call one minute ago, the newest call.
        contact("Amy", 1, "01022220000", CallLog.Calls.MISSED_TYPE, now - 60000L);
        for (int i = 0; i < 10; i++) {
            // Person i is called (i + 2) days ago: Person 0 two days, Person 9 eleven days.
            contact("Person " + i, 0, "0103333000" + i, CallLog.Calls.OUTGOING_TYPE, now - (i + 2) * 86400000L);
        }
        service = Robolectric.buildService(AsyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AsyncService.class),
                service.onBind(null));
    }

    private void contact(String name, int rating, String number, int callType, long date) {
        Contact contact = new Contact();
        // Derived from the name, so the same name always gives the same id.
        contact.setContactId(String.valueOf(name.hashCode()));
        contact.setName(name);
        contact.setHasPhoneNumber(1);
        contact.setRating(rating);
        // insert fills in the contact's id, which the number and log rows then point at, so the
        // contact must be inserted first.
        db.getContactsDao().insert(contact);
        PhoneNumber phone = new PhoneNumber(null, number, 2, 0, contact.getId());
        // Likewise the number's id is set by this insert before the log row uses it.
        db.getNumberDao().insert(phone);
        RenvaNixLog log = new RenvaNixLog();
        log.setCallType(callType);
        log.setCallTime(date);
        log.setDuration(30L);
        log.setNumberId(phone.getId());
        log.setContactsId(contact.getId());
        db.getLogDao().insert(log);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both adapters must exist and hold rows; the first pages come from background tasks.
        waitUntil(() -> state.getCallLogAdapter() != null && state.getCallLogAdapter().getItemCount() > 0
                && state.getPhoneContactsAdapter() != null && state.getPhoneContactsAdapter().getItemCount() > 0);
        return activity;
    }

    /** Lets the app's background tasks and the main looper run until done (at most about 3 s). */
    private void waitUntil(Callable<Boolean> done) {
        try {
            // At most 300 rounds of about 10 ms (about 3 s); on timeout it just returns and the
            // caller's assertions fail instead.
            for (int i = 0; i < 300 && !done.call(); i++) {
                idle();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    private void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Queued tasks run first-in first-out; tasks they queue are run too, since the check is
        // repeated each pass.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 1080 by 1800 layout makes RecyclerView create and bind its visible children;
        // calling it again rebinds after data changes or scrolls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Only children that were laid out are read, not the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static String text(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.number_text)).getText().toString();
    }

    private static void key(GridView grid, int index, boolean longPress) {
        // getView builds a fresh key view from the adapter, and its click handlers fire without
        // the grid being laid out.
        View key = grid.getAdapter().getView(index, null, grid);
        if (longPress) {
            key.performLongClick();
        } else {
            key.performClick();
        }
    }

    @Test
    public void tabsListThePagesAndStartUpSyncs() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tab);
        // Tab 1 is the contacts tab.
        assertEquals(app.getString(R.string.contacts), tabs.getTabAt(1).getText().toString());
        // tab 0: 10 rows first, recent call first, then the rest as the list scrolls
        RecyclerView recent = list(activity, R.id.main_recycler_view);
        // Laying out the list makes tab 0 ask for its next page; this idle loads it, bringing the
        // count to all 12.
        idle();
        assertEquals(12, state.getRecentContactsAdapter().getItemCount());
        // Amy's call is newest, so her card is first.
        assertEquals("Amy", names(recent, R.id.card_item_name).get(0));
        assertEquals(12, state.getPhoneContactsAdapter().getItemCount());
        assertEquals(12, state.getCallLogAdapter().getItemCount());
        // start-up: sync service bound and its flag reset, service check and badge broadcasts
        assertEquals(0, (int) db.getServiceCheckDao().loadAll().get(0).getDetailId());
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.contains("co.renvanix.serviceDestroy"));
        assertTrue(actions.contains("android.intent.action.BADGE_COUNT_UPDATE"));
        // a card opens the detail screen; its pencil opens the memo dialog
        recent.getChildAt(0).findViewById(R.id.card_cardview).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        recent.getChildAt(0).findViewById(R.id.card_item_memo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MemoDialog);
        // "update" reloads the lists: a new latest call moves Zed up
        RenvaNixLog log = db.getLogDao().queryBuilder().limit(1).unique();
        log.setCallTime(now);
        db.getLogDao().update(log);
        // The "update" broadcast reloads the lists.
        app.sendBroadcast(new Intent("android.renvanix.bro").putExtra("values", "update").putExtra("update_flag", true));
        waitUntil(() -> "Zed".equals(names(list(activity, R.id.main_recycler_view), R.id.card_item_name).get(0)));
        assertEquals("Zed", names(list(activity, R.id.main_recycler_view), R.id.card_item_name).get(0));
        // "refresh" clears a selection
        recent = list(activity, R.id.main_recycler_view);
        // A long press selects the card; the 1 s idle lets delayed work from the press run.
        recent.getChildAt(1).findViewById(R.id.card_cardview).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, state.getSelectedIds().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        // The "refresh" broadcast clears the selection.
        app.sendBroadcast(new Intent("android.renvanix.bro").putExtra("values", "refresh"));
        idle();
        assertEquals(0, state.getSelectedIds().size());
    }

    /**
     * Starts after a call from a new number while the app was closed, with more contacts and calls than the
     * first pages hold, and lets the start-up sync's update land before tabs 1 and 2 have their
     * first pages, or after.
     */
    private MainActivity startWithSyncUpdate(boolean beforeFirstPages) {
        // 50 more contacts called 30 to 79 days ago, so 62 contacts and 62 calls, more than tab
        // 1's first page of 50.
        for (int i = 0; i < 50; i++) {
            contact("Old " + i, 0, String.format("0104444%04d", i), CallLog.Calls.OUTGOING_TYPE, now - (30 + i) * 86400000L);
        }
        // A call from a number with no contact, added only to the phone's call log; the sync must
        // bring it in, making 63 calls.
        PhoneFixture.addCall("01099990000", CallLog.Calls.INCOMING_TYPE, now, 40);
        holdTasks = true;
        // The activity's bind never connects, so the test calls onServiceConnected itself at the
        // moment it picks.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AsyncService.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tasks.remove(0).run(); // onCreate's task (the receiver is already registered); the first pages wait
        // When the update should land after the first pages, the queued page loads run here.
        if (!beforeFirstPages) {
            idle();
        }
        // Connecting the service queues the sync task.
        activity.onServiceConnected(new ComponentName(app, AsyncService.class), service.onBind(null));
        // The sync is the last task queued.
        tasks.remove(tasks.size() - 1).run(); // the sync, which sends its update
        // Delivers the update broadcast the sync sent.
        shadowOf(Looper.getMainLooper()).idle();
        list(activity, R.id.main_recycler_view); // tab 0 asks for its next page as the reload starts
        tasks.remove(tasks.size() - 1).run(); // the reload the update started
        idle();
        return activity;
    }

    private void assertTabsAfterTheStartUpSync(MainActivity activity) {
        // tab 0: by last call, the call the sync brought first, and the next pages as it scrolls
        waitUntil(() -> state.getRecentContactsAdapter().getItemCount() == 60);
        assertEquals(60, state.getRecentContactsAdapter().getItemCount());
        // The new number has no contact, so its card shows the formatted number, first because it
        // is the newest call.
        assertEquals("010-9999-0000", names(list(activity, R.id.main_recycler_view), R.id.card_item_name).get(0));
        // tab 1: its first page of phone contacts
        assertEquals(50, state.getPhoneContactsAdapter().getItemCount());
        // tab 2: each of the 63 calls once, the sync's first, the rest paged in as it scrolls
        RecyclerView calls = list(activity, R.id.call_log_recycler_view);
        assertEquals("010-9999-0000", names(calls, R.id.call_item_name).get(0));
        // Scrolling to position 49 and laying out again makes tab 2 load its next page.
        calls.scrollToPosition(49);
        list(activity, R.id.call_log_recycler_view);
        // 62 seeded calls plus the one the sync brought: 63, each listed once.
        waitUntil(() -> state.getCallLogAdapter().getItemCount() == 63);
        assertEquals(63, state.getCallLogAdapter().getItemCount());
        calls.scrollToPosition(62);
        List<String> last = names(list(activity, R.id.call_log_recycler_view), R.id.call_item_name);
        // Old 49 has the oldest call (79 days), so it is last.
        assertEquals("Old 49", last.get(last.size() - 1));
    }

    @Test
    public void startUpSyncUpdateBeforeTheFirstPagesLeavesEachTabWhole() {
        assertTabsAfterTheStartUpSync(startWithSyncUpdate(true));
    }

    @Test
    public void startUpSyncUpdateAfterTheFirstPagesLeavesEachTabWhole() {
        assertTabsAfterTheStartUpSync(startWithSyncUpdate(false));
    }

    @Test
    public void arrangeFlipsTheSortOfTabsZeroAndOne() {
        MainActivity activity = start();
        View arrange = activity.findViewById(R.id.menu_label);
        // One click sorts by rating, putting Zed (rating 3) first; a second click goes back to
        // newest call, putting Amy first.
        arrange.performClick();
        assertEquals("Zed", names(list(activity, R.id.main_recycler_view), R.id.card_item_name).get(0));
        arrange.performClick();
        assertEquals("Amy", names(list(activity, R.id.main_recycler_view), R.id.card_item_name).get(0));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        assertEquals("Amy", names(list(activity, R.id.contacts_recycler_view), R.id.card_item_name).get(0));
        arrange.performClick();
        assertEquals("Zed", names(list(activity, R.id.contacts_recycler_view), R.id.card_item_name).get(0));
    }

    @Test
    public void searchFiltersAndAnEmptyQueryRestores() {
        MainActivity activity = start();
        SearchView search = activity.findViewById(R.id.search);
        int shown = state.getRecentContactsAdapter().getItemCount();
        search.setIconified(false);
        // A name query narrows tab 0 to the one match; a query with no match leaves it empty.
        search.setQuery("Zed", false);
        assertEquals(1, state.getRecentContactsAdapter().getItemCount());
        search.setQuery("nobody", false);
        assertEquals(0, state.getRecentContactsAdapter().getItemCount());
        // An empty query restores the count taken before searching.
        search.setQuery("", false);
        assertEquals(shown, state.getRecentContactsAdapter().getItemCount());
        // the dial pad's number field searches too
        ((TextView) activity.findViewById(R.id.number_text)).setText("0102222");
        // A partial number matches Amy's number only.
        assertEquals(1, state.getRecentContactsAdapter().getItemCount());
        ((TextView) activity.findViewById(R.id.number_text)).setText("");
        assertEquals(shown, state.getRecentContactsAdapter().getItemCount());
    }

    @Test
    public void searchWorksWhenTheMenuIsBuiltBeforeTheStartUpTaskRuns() throws Exception {
        // Holding tasks lets the options menu and search view be built before the start-up task
        // runs.
        holdTasks = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(200); // the options menu is built; the start-up task still waits
        // New tasks run at once again; the held start-up task runs in the next idle.
        holdTasks = false;
        waitUntil(() -> state.getPhoneContactsAdapter() != null && state.getPhoneContactsAdapter().getItemCount() > 0);
        SearchView search = activity.findViewById(R.id.search);
        search.setIconified(false);
        search.setQuery("Zed", false);
        assertEquals(1, state.getRecentContactsAdapter().getItemCount());
    }

    @Test
    public void dialPadTypesCallsAddsAndCloses() {
        MainActivity activity = start();
        View pad = activity.findViewById(R.id.bottom_sheet);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        GridView grid = activity.findViewById(R.id.gridView);
        // A long press on key 10 types "+", and keys 0 to 2 type 1 to 3, giving "+123" once
        // formatting is stripped.
        key(grid, 10, true);
        key(grid, 0, false);
        key(grid, 1, false);
        key(grid, 2, false);
        assertEquals("+123", text(activity).replaceAll("[^+0-9]", ""));
        idle();
        // Delete removes the last digit.
        activity.findViewById(R.id.del_Button).performClick();
        assertEquals("+12", text(activity).replaceAll("[^+0-9]", ""));
        idle();
        // Add starts contact insertion with the typed number in the "phone" extra.
        activity.findViewById(R.id.add_Button).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
        assertEquals(text(activity), add.getStringExtra("phone"));
        idle();
        // With the pad open, the FAB places the call to the typed number.
        activity.findViewById(R.id.fab).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(activity), call.getDataString());
        // A long press on delete clears the field.
        activity.findViewById(R.id.del_Button).performLongClick();
        assertEquals("", text(activity));
        // Back closes the open pad.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, pad.getVisibility());
        idle();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        idle();
        // The secondary FAB also closes the pad.
        activity.findViewById(R.id.sub_fab).performClick();
        assertEquals(View.GONE, pad.getVisibility());
    }

    @Test
    public void callLogCardOpensDetailAndCallsBack() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        idle();
        RecyclerView calls = list(activity, R.id.call_log_recycler_view);
        // Amy's call is newest, so the call log lists her first.
        assertEquals("Amy", names(calls, R.id.call_item_name).get(0));
        calls.getChildAt(0).findViewById(R.id.call_cardview).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card passes the contact's id as an int extra; loading it gives Amy.
        Contact amy = db.getContactsDao().load((long) detail.getIntExtra("contacts_id", -1));
        assertEquals("Amy", amy.getName());
        // The dial icon calls the number of that log row.
        calls.getChildAt(0).findViewById(R.id.call_item_imgDial).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:01022220000", call.getDataString());
    }

    @Test
    public void aCallWhoseContactIsGoneShowsNoOtherContactsCard() {
        MainActivity activity = start();
        assertEquals("Amy", names(list(activity, R.id.call_log_recycler_view), R.id.call_item_name).get(0));
        // Amy's row goes while her latest call stays; the reload rebinds the cards
        db.getContactsDao().delete(db.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq("Amy")).unique());
        app.sendBroadcast(new Intent("android.renvanix.bro").putExtra("values", "update").putExtra("update_flag", true));
        idle();
        RecyclerView calls = list(activity, R.id.call_log_recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < calls.getChildCount(); i++) {
            // Only visible cards are counted; the card for the call with no contact is hidden, so
            // Person 0 and Person 1 come first.
            if (calls.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) calls.getChildAt(i).findViewById(R.id.call_item_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Person 0", "Person 1"), shown.subList(0, 2));
    }

    @Test
    public void cardsCloseThePhotoFilesTheyRead() throws Exception {
        ContentValues photo = new ContentValues();
        // The contact is added to the provider so the photo row has a raw contact to belong to.
        photo.put(ContactsContract.Data.RAW_CONTACT_ID, PhoneFixture.addContact("Amy", "010-2222-0000"));
        photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, new byte[]{1, 2, 3});
        Contact amy = db.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq("Amy")).unique();
        // The inserted row's id, the URI's last segment, becomes Amy's photo id, so her cards read
        // this photo.
        amy.setPhotoId(app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo).getLastPathSegment());
        db.getContactsDao().update(amy);
        MainActivity activity = start();
        list(activity, R.id.main_recycler_view);
        list(activity, R.id.call_log_recycler_view);
        int open = 0;
        // /proc/self/fd lists the process's open file descriptors; each is a link to the open
        // file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // Counts descriptors still pointing at photo files in the cache directory; after
                // both lists bind their cards, none may stay open.
                open += Files.readSymbolicLink(fd.toPath()).toString().startsWith(app.getCacheDir().getCanonicalPath() + "/photo") ? 1 : 0;
            } catch (IOException closedMeanwhile) {
                // not open any more
            }
        }
        // Every photo file the cards read has been closed.
        assertEquals(0, open);
    }

    @Test
    public void closingTheMainScreenWhileTabZeroReadsItsNextPageDoesNotCrash() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Laying out tab 0 makes it ask for its next page.
        list(main.get(), R.id.main_recycler_view); // tab 0 asks for its next page
        // Gives the page load time to start before the screen closes.
        Thread.sleep(200);
        main.pause().stop().destroy(); // back, before the page lands
        idle();
        // The first page stays, and the late page lands without a crash.
        assertEquals(12, state.getRecentContactsAdapter().getItemCount());
    }

    @Test
    public void coachMarksShowOncePerUsageId() {
        MainActivity activity = start();
        list(activity, R.id.main_recycler_view);
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The coach mark is added as the last child of the decor view.
        MaterialIntroView cardIntro = (MaterialIntroView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(app.getString(R.string.IntroView_rating_change), cardIntro.getInfoText().toString());
        // An ACTION_UP touch dismisses the card coach mark, which brings up the arrange one.
        cardIntro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        MaterialIntroView arrangeIntro = (MaterialIntroView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(app.getString(R.string.IntroView_arrange), arrangeIntro.getInfoText().toString());
        int shown = decor.getChildCount();
        // The arrange mark was already shown for its usage id, so asking again adds no view.
        activity.showArrangeIntro();
        idle();
        assertEquals(shown, decor.getChildCount());
    }
}
