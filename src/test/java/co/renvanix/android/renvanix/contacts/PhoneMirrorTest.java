/*
 * Robolectric tests of the contact mirror. setUp fills the fake phone with three contacts and six
 * calls, and importPhone runs the first-run chain of ContactImporter, DefaultDataTask and
 * SyncProgressTask into the DAO session. Each test then changes the phone and checks the mirrored
 * rows. Syncs are driven through RenvaNixService's observer, ContactSync.forceSync, AsyncService
 * and RenvaNixLogService; the threaded paths are polled on the main looper until an "update"
 * broadcast or a foreground stop appears. The session caches entities, so clearAllCaches comes
 * before rows are read back.
 */
package co.renvanix.android.renvanix.contacts;

import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import co.renvanix.android.renvanix.FirstSyncPackage.DefaultDataTask;
import co.renvanix.android.renvanix.FirstSyncPackage.SyncProgressTask;
import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.ReceiverPackage.SyncReceiver;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.ServicePackage.AsyncService;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixLogService;
import co.renvanix.android.renvanix.ServicePackage.RenvaNixService;
import co.renvanix.android.renvanix.db.Contact;
import co.renvanix.android.renvanix.db.CounterRecord;
import co.renvanix.android.renvanix.db.DaoSession;
import co.renvanix.android.renvanix.db.LetsContactsDao;
import co.renvanix.android.renvanix.db.LetsNumberDao;
import co.renvanix.android.renvanix.db.PhoneNumber;
import co.renvanix.android.renvanix.db.RenvaNixBadge;
import co.renvanix.android.renvanix.db.RenvaNixLog;
import co.renvanix.android.renvanix.db.RenvaNixLogDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts mirror: first-run import and ranking, sync after phone changes, new calls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMirrorTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private RenvaNixApplication app;
    private DaoSession session;
    private long kim, park;

    @Before
    public void setUp() {
        PhoneFixture.install("kr");
        app = (RenvaNixApplication) RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp(); // the app is not open on screen
        session = app.getDatabase();
        // One badge row starting at zero; the first-run test reads its count after the import.
        session.getBadgeDao().insert(new RenvaNixBadge(null, 0));

        kim = PhoneFixture.addContact("김민지", "010-1234-5678");
        PhoneFixture.addData(kim, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "Acme", null, null, "Engineer");
        PhoneFixture.addData(kim, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "college friend");
        PhoneFixture.addData(kim, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "minji@example.com", "1");
        PhoneFixture.addData(kim, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "Seoul", "1");
        park = PhoneFixture.addContact("박준호", "02-345-6789");
        PhoneFixture.addContact("이수진"); // saved without a number: not mirrored
        // The call times are whole days apart, giving a fixed order. The first contact's number
        // gets one incoming and two missed calls, the landline one outgoing call, and 01055550000
        // belongs to no contact.
        long now = System.currentTimeMillis();
        PhoneFixture.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 5 * DAY, 60);
        PhoneFixture.addCall("023456789", CallLog.Calls.OUTGOING_TYPE, now - 4 * DAY, 30);
        PhoneFixture.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 3 * DAY, 0);
        PhoneFixture.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 2 * DAY, 0);
        PhoneFixture.addCall("", CallLog.Calls.MISSED_TYPE, now - 2 * DAY + 1, 0); // private number
        PhoneFixture.addCall("01055550000", CallLog.Calls.INCOMING_TYPE, now - DAY, 10);
    }

    /** Setup's import: WelcomeActivity imports the contacts, then DefaultDataTask and SyncProgressTask run. */
    private void importPhone() throws Exception {
        new ContactImporter(app).importContacts(session, null);
        // Each task's get() waits for it to finish; the idle afterwards runs any main-thread work
        // the tasks posted.
        new DefaultDataTask(app).execute(session).get();
        new SyncProgressTask(app).execute(session).get();
        shadowOf(Looper.getMainLooper()).idle();
        RenvaNixApplication.setVersion(1);
        // Clearing the recorded broadcasts means updateBroadcast only sees intents sent after the
        // import.
        shadowOf(app).clearBroadcastIntents();
        // Drops the cached entities so later queries read the database.
        session.clearAllCaches();
    }

    private Contact contact(String name) {
        return session.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq(name)).unique();
    }

    private List<RenvaNixLog> logsOf(Contact contact) {
        return session.getLogDao().queryBuilder().where(RenvaNixLogDao.Properties.contactsId.eq(contact.getId())).list();
    }

    /**
     * Scans every broadcast recorded since the last clear for the "android.renvanix.bro" action
     * carrying "update" in its "values" extra.
     */
    private boolean updateBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.renvanix.bro".equals(intent.getAction()) && "update".equals(intent.getStringExtra("values"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunImportMirrorsThePhoneAndRanksByCalls() throws Exception {
        importPhone();

        Contact minji = contact("김민지");
        // The mirror stores the phone's contact id as a string.
        assertEquals(String.valueOf(PhoneFixture.contactId(kim)), minji.getContactId());
        assertEquals("college friend", minji.getMemo());
        assertEquals("Acme", minji.getOrganization());
        assertEquals("Engineer", minji.getTitle());
        assertEquals(1, minji.getEmails().size());
        assertEquals("Seoul", minji.getAddresses().get(0).getAddress());
        // The search index must hold both the digits-only number and the name's initial
        // consonants; the index itself is the failure message.
        assertTrue(minji.getSearchIndex(), minji.getSearchIndex().contains("01012345678") && minji.getSearchIndex().contains("ㄱㅁㅈ"));
        PhoneNumber number = minji.getPhoneNumbers().get(0);
        // With the kr fixture, 010-1234-5678 is stored as +821012345678.
        assertEquals("+821012345678", number.getNumber());
        // Both missed calls from the number are counted on it.
        assertEquals(2, number.getMissedCallCount());
        // every call is stored with its contact, so the contact's call list and the ranking see them
        assertEquals(3, logsOf(minji).size());
        // The contact with three calls is rated 3, above the landline contact with one call, which
        // is rated 2.
        assertEquals(3, minji.getRating());
        assertEquals(2, contact("박준호").getRating());
        assertNull(contact("이수진"));
        // a hidden caller and an unknown number each get a placeholder contact holding their calls
        assertEquals(1, logsOf(contact(app.getString(co.renvanix.android.renvanix.R.string.privateNumber))).size());
        // The unknown caller's placeholder contact is named by its digits as dialled.
        assertEquals(1, logsOf(contact("01055550000")).size());
        // three missed calls while the app was not open
        assertEquals(3, session.getBadgeDao().queryBuilder().unique().getBadgeCount());
    }

    @Test
    public void contactChangesOnThePhoneAreMirroredThroughTheSyncObserver() throws Exception {
        importPhone();
        // Creating and starting RenvaNixService registers the observer that reacts to the three
        // phone changes below.
        Robolectric.buildService(RenvaNixService.class).create().startCommand(0, 1);

        // Deleting the raw contacts by contact id removes the first contact from the phone.
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.CONTACT_ID + " = " + PhoneFixture.contactId(kim), null);
        PhoneFixture.addData(park, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "010-2222-3333", "2");
        PhoneFixture.addContact("최유리", "010-5555-0000");
        // Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper on each pass
        // until the update broadcast is recorded.
        for (int i = 0; i < 200 && !updateBroadcast(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // SyncReceiver runs one thread per change; they queue on forceSync, so wait for all of them
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(SyncReceiver.class.getName())) {
                    // Threads are matched by any stack frame inside SyncReceiver, and each is
                    // joined for up to 10 s so all queued syncs finish before the asserts.
                    thread.join(10000);
                }
            }
        }
        session.clearAllCaches();

        assertTrue(updateBroadcast());
        assertNull(contact("김민지"));
        // Removing the contact also removed its email rows; the fixture had only that one email.
        assertEquals(0, session.getEmailDao().count());
        // the deleted contact's number keeps its calls under a placeholder contact
        Contact kept = contact("+821012345678");
        assertEquals(3, logsOf(kept).size());
        // The second number added on the phone is mirrored beside the landline.
        assertEquals(2, contact("박준호").getPhoneNumbers().size());
        // the new contact takes over the number that had called before, with its call
        Contact yuri = contact("최유리");
        // The placeholder that was named after the unknown number is gone once a real contact owns
        // the number.
        assertNull(contact("01055550000"));
        assertEquals(1, logsOf(yuri).size());
        assertEquals(1, session.getNumberDao().queryBuilder().where(LetsNumberDao.Properties.ContactsId.eq(yuri.getId())).count());
    }

    @Test
    public void syncKeepsAContactWhoseNumberANewContactSharesAndIndexesTheCurrentNumbers() throws Exception {
        importPhone();
        PhoneFixture.addContact("최유리", "010-1234-5678"); // 김민지's number too
        app.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, CommonDataKinds.Phone.NUMBER + " = ?", new String[]{"02-345-6789"});
        PhoneFixture.addData(park, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "010-2222-3333", "2");
        // forceSync runs on the test thread here, so the results can be read without polling.
        ContactSync.getInstance(app, session).forceSync(true, false);
        session.clearAllCaches();

        Contact minji = contact("김민지");
        // Both contacts hold the shared number; the older contact keeps its email and all three
        // calls.
        assertEquals("+821012345678", minji.getPhoneNumbers().get(0).getNumber());
        assertEquals(1, minji.getEmails().size());
        assertEquals(3, logsOf(minji).size());
        assertEquals("+821012345678", contact("최유리").getPhoneNumbers().get(0).getNumber());
        // 박준호's search key holds his new number, not the one he dropped
        String index = contact("박준호").getSearchIndex();
        assertTrue(index, index.contains("01022223333") && !index.contains("023456789"));
    }

    @Test
    public void aDetailEditThatChangedNothingOrLostItsContactLeavesLaterSyncsToTheFullScan() throws Exception {
        importPhone();
        ContactSync sync = ContactSync.getInstance(app, session);
        CounterRecord record = session.getServiceCheckDao().queryBuilder().unique();
        record.setDetailId(contact("김민지").getId().intValue()); // DetailActivity's edit, left unsaved
        session.getServiceCheckDao().update(record);
        // This sync runs with a detail id set for an unchanged contact; the next sync must still
        // find the newly added contact, which the count of one checks.
        sync.forceSync(true, false);
        PhoneFixture.addContact("최유리", "010-5555-0000");
        sync.forceSync(true, false);
        assertEquals(1, session.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq("최유리")).count());

        record.setDetailId(99999); // a contact no longer stored
        session.getServiceCheckDao().update(record);
        sync.forceSync(true, false);
        PhoneFixture.addContact("한별", "010-7777-8888");
        sync.forceSync(true, false);
        // The same holds when the detail id points at no stored row.
        assertEquals(1, session.getContactsDao().queryBuilder().where(LetsContactsDao.Properties.Name.eq("한별")).count());
    }

    @Test
    public void updatingAContactsNumbersKeepsEachOfThem() throws Exception {
        // One contact with three numbers, so any overwrite during the reload would leave fewer
        // than three.
        PhoneFixture.addContact("정하나", "010-1111-2222", "010-3333-4444", "010-5555-6666");
        importPhone();
        // Runs the per-contact number reload after the import; sorting afterwards makes the check
        // independent of row order.
        new ContactImporter(app).loadPhoneNumbers(contact("정하나"), session, false);
        session.clearAllCaches();
        List<String> numbers = new ArrayList<>();
        for (PhoneNumber number : contact("정하나").getPhoneNumbers()) {
            numbers.add(number.getNumber());
        }
        Collections.sort(numbers);
        assertEquals(Arrays.asList("+821011112222", "+821033334444", "+821055556666"), numbers);
    }

    /** MainActivity's bind: AsyncService syncs, announcing an update after an app update even if nothing changed. */
    private boolean syncOnBind(int oldVersion) throws Exception {
        shadowOf(app).clearBroadcastIntents();
        // The service is created but not started by command; startSyncTask is called directly with
        // the old version to compare.
        AsyncService service = Robolectric.buildService(AsyncService.class).create().get();
        service.startSyncTask(session, oldVersion);
        // Polls until the service stops its foreground state, taken as the end of its sync, for at
        // most about 10 s.
        for (int i = 0; i < 200 && !shadowOf(service).isForegroundStopped(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return updateBroadcast();
    }

    @Test
    public void syncAtMainActivitysBindAnnouncesAnUpdateOnlyAfterAnAppUpdate() throws Exception {
        importPhone();
        int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Its broadcast is not checked; a second call with the same version must then find nothing
        // to announce.
        syncOnBind(current); // the first sync also takes in the contact saved without a number
        assertFalse(syncOnBind(current));
        // Passing an older version makes the sync announce an update even though the phone did not
        // change.
        assertTrue(syncOnBind(current - 1));
    }

    @Test
    public void newCallsAreImportedByTheCallLogObserverAndTheLogIsTrimmed() throws Exception {
        List<RenvaNixLog> old = new ArrayList<>();
        // 995 filler rows with times 1000 to 1994 and contact and number ids of 0.
        for (int i = 0; i < 995; i++) {
            old.add(new RenvaNixLog(null, 1000L + i, 1, 5L, 0, 0));
        }
        session.getLogDao().insertInTx(old); // with the 6 imported calls, 1001 are stored
        importPhone();
        // Starting RenvaNixLogService registers the call-log observer that imports the two calls
        // added next.
        Robolectric.buildService(RenvaNixLogService.class).create().startCommand(0, 1);

        PhoneFixture.addCall("02-345-6789", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 45);
        PhoneFixture.addCall("", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        session.clearAllCaches();

        assertEquals(2, logsOf(contact("박준호")).size());
        // a second hidden caller joins the same private-number contact
        assertEquals(2, logsOf(contact(app.getString(co.renvanix.android.renvanix.R.string.privateNumber))).size());
        // 1001 stored rows plus 2 new calls make 1003, trimmed to 1000; the filler with the oldest
        // time, 1000, is among the rows removed.
        assertEquals(1000, session.getLogDao().count());
        assertEquals(0, session.getLogDao().queryBuilder().where(RenvaNixLogDao.Properties.callEndTime.eq(1000L)).count());
        assertTrue(updateBroadcast());
    }
}
