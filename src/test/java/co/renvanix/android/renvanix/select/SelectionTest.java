/*
 * Robolectric tests that run the app's first-run import against a phone filled by PhoneFixture,
 * open the main screen, and select cards by long press on its three tabs. Those selections drive
 * the bottom bar's clear, SMS and delete actions and the memo dialog. setUp fills the phone's
 * contacts and call log. firstRunThenMain then walks the welcome screen through its permission
 * request, waits for the main screen's intent, binds a real AsyncService and makes AsyncTasks run
 * inline so the start-up sync lands while the looper idles. Helpers lay out a tab's list at a
 * fixed size so its rows exist, find rows by name or position, and count the phone provider's rows
 * so assertions can compare phone and app. Each action is followed by idling, which lets posted
 * work and broadcasts finish before the checks.
 */
package co.renvanix.android.renvanix.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Debug;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.renvanix.android.renvanix.BottomNavigationPackage.DeleteDialog;
import co.renvanix.android.renvanix.FirstSyncPackage.WelcomeActivity;
import co.renvanix.android.renvanix.FragmentPackage.MemoDialog;
import co.renvanix.android.renvanix.MainActivity;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.R;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.AsyncService;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsContactsDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Selecting cards: the bottom bar's clear, SMS and delete, and the memo dialog. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * Fixed once per class load; the call times are relative to it, so newest first the log reads
     * Amy missed (1 h ago), Amy (2 h), Bob (3 h), the unknown number (4 h).
     */
    private static final long NOW = System.currentTimeMillis();
    private Application app;
    /**
     * The application instance holds the selected ids and the call-log adapter the tests read.
     */
    private RenvaNixApplication state;
    private DaoSession db;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        state = RenvaNixApplication.getInstance();
        db = state.getDatabase();
        // the phone: Amy has a number she calls from and one she never used, Bob calls, Cat never
        // does, and an unknown number called once
        PhoneFixture.install("kr");
        // Amy's second number never appears in the call log; her note "old memo" is what the memo
        // dialog is expected to show.
        long amy = PhoneFixture.addContact("Amy", "010-2222-0000", "010-5555-0000");
        PhoneFixture.addData(amy, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "old memo");
        PhoneFixture.addContact("Bob", "010-3333-0000");
        PhoneFixture.addContact("Cat", "010-4444-0000");
        // Call-log numbers are digits only while contact numbers carry dashes; the tests expect
        // the two forms matched, e.g. 01033330000 to Bob.
        PhoneFixture.addCall("01099990000", CallLog.Calls.INCOMING_TYPE, NOW - 4 * 3600000L, 10);
        PhoneFixture.addCall("01033330000", CallLog.Calls.OUTGOING_TYPE, NOW - 3 * 3600000L, 20);
        PhoneFixture.addCall("01022220000", CallLog.Calls.INCOMING_TYPE, NOW - 2 * 3600000L, 30);
        PhoneFixture.addCall("01022220000", CallLog.Calls.MISSED_TYPE, NOW - 3600000L, 0);
        activity = firstRunThenMain();
    }

    /** Runs the first-run import as the user does, then opens the main screen it starts. */
    private MainActivity firstRunThenMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The click makes the welcome screen request its permissions, which are then all granted.
        welcome.findViewById(R.id.btn_next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so this answers as if
        // the user allowed every permission.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Polls up to 300 rounds, each a 20 ms real sleep plus 100 ms of looper time, until the
        // welcome screen starts its next activity.
        Intent main = null;
        for (int i = 0; i < 300 && main == null; i++) {
            idle(100);
            main = shadowOf(app).getNextStartedActivity();
        }
        // the start-up sync binds as on a phone; AsyncTasks now run as they start, so it has landed
        // by the time the main looper idles
        AsyncService sync = Robolectric.buildService(AsyncService.class).create().get();
        // Binding to AsyncService now hands out this instance's binder, so the main screen's bind
        // connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AsyncService.class), sync.onBind(null));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MainActivity.onResume stops method tracing; Robolectric's Debug throws unless it was started
        Debug.startMethodTracing();
        // Built from the intent the welcome screen started, so its extras reach MainActivity.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Waits up to 200 rounds for the call-log adapter to exist and hold items, taken as the
        // sign the sync has filled the lists.
        for (int i = 0; i < 200 && (state.getCallLogAdapter() == null || state.getCallLogAdapter().getItemCount() == 0); i++) {
            idle(10);
        }
        // One more idle for leftover posted work, then the started activities and broadcasts so
        // far are dropped, so each test sees only those its own actions cause.
        idle(10);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearBroadcastIntents();
        return mainActivity;
    }

    private static void idle(long millis) {
        try {
            // The real sleep is always 20 ms whatever millis is; millis only advances the looper's
            // clock. An interrupt turns into a test failure.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Shows tab N and lays out its list. */
    private RecyclerView tab(int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        idle(100);
        // Tab positions map to lists: 0 main, 1 contacts, 2 call log; any other position throws
        // ArrayIndexOutOfBoundsException.
        int id = new int[]{R.id.main_recycler_view, R.id.contacts_recycler_view, R.id.call_log_recycler_view}[position];
        RecyclerView list = activity.findViewById(id);
        // Measuring and laying out at 1080 × 1800 makes the RecyclerView create its rows, which
        // are then found with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    /** Long-presses the cards named so (tabs 0, 1) or at these rows (tab 2, newest call first). */
    private void select(RecyclerView list, Object... cards) {
        // An Integer card matches the child at that index, a String matches the row's name text;
        // if two rows match, the later one wins.
        for (Object card : cards) {
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView name = child.findViewById(R.id.card_item_name);
                // If nothing matches, row stays null and the long press below throws, failing the
                // test.
                if (card instanceof Integer ? i == (Integer) card : name != null && card.equals(name.getText().toString())) {
                    row = child;
                }
            }
            // Call rows have their card under call_cardview, contact rows under card_cardview.
            row.findViewById(card instanceof Integer ? R.id.call_cardview : R.id.card_cardview).performLongClick();
            // Each long press is followed by a second of looper time.
            idle(1000);
        }
    }

    private View bar() {
        return activity.findViewById(R.id.bottom_navigation);
    }

    private void barItem(int index) {
        ((ViewGroup) bar()).getChildAt(index).performClick();
        idle(1000);
    }

    private Contact contact(String name) {
        // Returns null when no row has the name, which the deletion tests check; more than one
        // match makes unique() throw.
        return db.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq(name)).unique();
    }

    private int phoneRows(Uri uri, String selection, String... args) {
        // A null projection returns every column; only the count is kept and the cursor is closed
        // before returning.
        Cursor cursor = app.getContentResolver().query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private List<String> dialogNames(DeleteDialog dialog) {
        ListView list = dialog.findViewById(R.id.delete_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private DeleteDialog openDelete() {
        barItem(3);
        // The dialog the delete click just opened is the latest one.
        return (DeleteDialog) ShadowDialog.getLatestDialog();
    }

    /** "sms:" and the last eight digits of each number, as the numbers are stored in any format. */
    private static String tails(String sms) {
        // Trace: "sms:010-2222-0000;010-4444-0000;" becomes "sms:01022220000;01044440000;" after
        // the first replace, and "sms:22220000;44440000;" after the second keeps the last eight
        // digits before each ';'.
        return sms.replaceAll("[^0-9;:a-z]", "").replaceAll("[0-9]*([0-9]{8});", "$1;");
    }

    private boolean updateBroadcast() {
        // Matches the app's broadcast with values "update" and update_flag true; broadcasts from
        // setup were cleared, so only this test's count.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.renvanix.bro".equals(sent.getAction()) && "update".equals(sent.getStringExtra("values"))
                    && sent.getBooleanExtra("update_flag", false)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void longPressSelectsOnEveryTabAndClearEndsIt() {
        // Tabs 0 and 1 are picked by name, tab 2 by rows 0 and 2.
        Object[][] cards = {{"Amy", "Bob"}, {"Bob", "Cat"}, {0, 2}};
        for (int t = 0; t < 3; t++) {
            select(tab(t), cards[t]);
            assertEquals(2, state.getSelectedIds().size());
            assertEquals(View.VISIBLE, bar().getVisibility());
            barItem(1);
            assertEquals(0, state.getSelectedIds().size());
            assertEquals(View.GONE, bar().getVisibility());
        }
        // after clearing, a tap opens the card again instead of selecting it
        tab(2).getChildAt(0).findViewById(R.id.call_cardview).performClick();
        idle(1000);
        assertEquals(0, state.getSelectedIds().size());
    }

    @Test
    public void smsGoesToEachSelectedNumberOnce() {
        // contacts: the number of the contact's call, else its first number
        select(tab(0), "Amy", "Cat");
        // Cat has no call, so she gives her first number; Amy gives the number she called from.
        barItem(2);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:22220000;44440000;", tails(sms.getDataString()));
        barItem(1);
        // calls: two of Amy's and Bob's give each number once
        select(tab(2), 0, 1, 2);
        barItem(2);
        assertEquals("sms:22220000;33330000;", tails(shadowOf(app).getNextStartedActivity().getDataString()));
    }

    @Test
    public void deletingContactsKeepsTheirCalls() {
        select(tab(1), "Amy", "Cat");
        // The dialog lists the selected names in order under the delete-contacts title.
        DeleteDialog dialog = openDelete();
        assertEquals(Arrays.asList("Amy", "Cat"), dialogNames(dialog));
        assertEquals(app.getString(R.string.delete_contacts), ((TextView) dialog.findViewById(R.id.delete_title)).getText().toString());
        dialog.findViewById(R.id.delete_dialog_ok).performClick();
        idle(1000);
        // gone from the phone; Cat is gone here too, Amy lives on as her called number, unlinked
        assertEquals(1, phoneRows(ContactsContract.Contacts.CONTENT_URI, null));
        assertNull(contact("Cat"));
        assertNull(contact("Amy"));
        // The like pattern matches a row whose name ends in Amy's called number, which is how the
        // kept row is named.
        Contact kept = db.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.like("%22220000")).unique();
        assertNull(kept.getContactId());
        kept.resetPhoneNumbers();
        // Resetting drops the cached lists so the next reads load them from the database.
        kept.resetCallLogs();
        assertEquals(1, kept.getPhoneNumbers().size());
        // The kept row has Amy's called number and both of her calls.
        assertEquals(2, kept.getCallLogs().size());
        // The phone's call log still holds all four calls.
        assertEquals(4, phoneRows(CallLog.Calls.CONTENT_URI, null));
        assertTrue(updateBroadcast());
        assertEquals(0, state.getSelectedIds().size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingCallsRemovesThemFromPhoneAndApp() {
        // rows: Amy (missed), Amy, Bob, the unknown number
        select(tab(2), 2, 3);
        DeleteDialog dialog = openDelete();
        assertEquals(2, dialogNames(dialog).size());
        dialog.findViewById(R.id.delete_dialog_ok).performClick();
        idle(1000);
        assertEquals(2, phoneRows(CallLog.Calls.CONTENT_URI, null));
        assertEquals(0, phoneRows(CallLog.Calls.CONTENT_URI, "number = ?", "01033330000"));
        // Only Amy's two calls remain in the app.
        assertEquals(2, db.getLogDao().count());
        // Bob stays a contact; the unknown number existed only for its call and goes with it
        Contact bob = contact("Bob");
        bob.resetCallLogs();
        assertEquals(0, bob.getCallLogs().size());
        // Four app contacts before (Amy, Bob, Cat and the unknown number's row), three after.
        assertEquals(3, db.getContactsDao().count());
        assertTrue(updateBroadcast());
    }

    @Test
    public void deletingContactsCallHistoryKeepsTheContacts() {
        select(tab(0), "Amy", "Bob");
        DeleteDialog dialog = openDelete();
        assertEquals(Arrays.asList("Amy", "Bob"), dialogNames(dialog));
        dialog.findViewById(R.id.delete_dialog_ok).performClick();
        idle(1000);
        // Amy's two calls and Bob's one are gone, leaving only the unknown number's call.
        assertEquals(1, phoneRows(CallLog.Calls.CONTENT_URI, null));
        assertEquals(1, db.getLogDao().count());
        // All three phone contacts stay, and Amy keeps both numbers.
        assertEquals(3, phoneRows(ContactsContract.Contacts.CONTENT_URI, null));
        assertEquals(2, contact("Amy").getPhoneNumbers().size());
        assertTrue(updateBroadcast());
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void cancellingTheDeleteDialogChangesNothing() {
        select(tab(1), "Amy", "Bob");
        DeleteDialog dialog = openDelete();
        dialog.findViewById(R.id.delete_dialog_cancel).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(3, phoneRows(ContactsContract.Contacts.CONTENT_URI, null));
        assertEquals(4, phoneRows(CallLog.Calls.CONTENT_URI, null));
        // The app starts with four contacts: the phone's three plus a row for the unknown number.
        assertEquals(4, db.getContactsDao().count());
        assertEquals(4, db.getLogDao().count());
        // Cancelling leaves the selection as it was.
        assertEquals(2, state.getSelectedIds().size());
        assertFalse(updateBroadcast());
    }

    private MemoDialog openMemo(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.card_item_name)).getText().toString())) {
                // Taps the memo button on the row whose name matches.
                list.getChildAt(i).findViewById(R.id.card_item_memo).performClick();
            }
        }
        return (MemoDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memoDialogSendsAnOrganizationAloneToThePhone() {
        // Bob has neither title nor organization; only the organization is filled in
        MemoDialog dialog = openMemo(tab(0), "Bob");
        ((EditText) dialog.findViewById(R.id.dialog_organization)).setText("Acme");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // For an Organization row, data1 holds the company.
        String where = ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ? and data1 = ?";
        assertEquals(1, phoneRows(ContactsContract.Data.CONTENT_URI, where, contact("Bob").getContactId(),
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Acme"));
    }

    @Test
    public void memoDialogSavesToAppPhoneAndCard() {
        // The card view is kept so the same row can be checked after saving.
        RecyclerView list = tab(0);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Amy".equals(((TextView) list.getChildAt(i).findViewById(R.id.card_item_name)).getText().toString())) {
                card = list.getChildAt(i);
            }
        }
        card.findViewById(R.id.card_item_memo).performClick();
        MemoDialog dialog = (MemoDialog) ShadowDialog.getLatestDialog();
        assertEquals("old memo", ((EditText) dialog.findViewById(R.id.dialog_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText("Amy Lee");
        ((EditText) dialog.findViewById(R.id.dialog_title)).setText("Boss");
        ((EditText) dialog.findViewById(R.id.dialog_organization)).setText("Acme");
        ((EditText) dialog.findViewById(R.id.dialog_text)).setText("new memo");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // the app's row
        Contact amy = contact("Amy Lee");
        assertEquals("new memo", amy.getMemo());
        assertEquals("Boss", amy.getTitle());
        assertEquals("Acme", amy.getOrganization());
        // the phone's contact
        String where = ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?";
        assertEquals(1, phoneRows(ContactsContract.Data.CONTENT_URI, where + " and data1 = ?", amy.getContactId(),
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "new memo"));
        // data1 is the company and data4 the title of the phone's Organization row.
        assertEquals(1, phoneRows(ContactsContract.Data.CONTENT_URI, where + " and data1 = ? and data4 = ?", amy.getContactId(),
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Acme", "Boss"));
        // data1 of a StructuredName row is the display name.
        assertEquals(1, phoneRows(ContactsContract.Data.CONTENT_URI, where + " and data1 = ?", amy.getContactId(),
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Amy Lee"));
        // the card
        assertEquals("Amy Lee", ((TextView) card.findViewById(R.id.card_item_name)).getText().toString());
        // Once a memo is set, the card's number field shows the memo text.
        assertEquals("new memo", ((TextView) card.findViewById(R.id.card_item_number)).getText().toString());
        // Trimmed because the displayed organization text may carry padding.
        assertEquals("Acme", ((TextView) card.findViewById(R.id.card_item_organization)).getText().toString().trim());
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_relative_memo).getVisibility());
        assertFalse(dialog.isShowing());
    }
}
