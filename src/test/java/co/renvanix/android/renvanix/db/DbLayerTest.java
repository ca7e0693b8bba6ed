/*
 * Robolectric tests of the database layer. Each test resets the app, takes its DAO session and
 * writes rows through the DAOs. It then clears the session's entity caches, so the reads come from
 * SQLite, and compares what comes back. The tests also check that the app's session is the one
 * DbManager returns. They cover DbManager's queries that order calls and contacts by latest call
 * time, and the relation lists on Contact and PhoneNumber.
 */
package co.renvanix.android.renvanix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.renvanix.android.renvanix.PhoneFixture;
import co.renvanix.android.renvanix.RenvaNixApplication;
import co.renvanix.android.renvanix.contacts.DbManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Database layer: the app opens "LetCall", every table round trips, relations resolve. */
@RunWith(RobolectricTestRunner.class)
public class DbLayerTest {

    private RenvaNixApplication app;
    private DaoSession session;

    @Before
    public void setUp() {
        app = (RenvaNixApplication) RuntimeEnvironment.getApplication();
        PhoneFixture.resetApp();
        session = app.getDatabase();
    }

    @Test
    public void applicationOpensLetCallSession() {
        assertNotNull(session);
        // Same instance, so the application and DbManager share one session and its caches.
        assertSame(session, DbManager.getInstance().getSession(app));
        // The raw database path gives the file name the app opened.
        String path = ((SQLiteDatabase) session.getDatabase().getRawDatabase()).getPath();
        assertEquals("LetCall", new File(path).getName());
        // Thirteen DAOs; everyTableRoundTrips puts one row into each of the thirteen tables.
        assertEquals(13, session.getAllDaos().size());
    }

    @Test
    public void everyTableRoundTrips() {
        // The constructor arguments follow the order the getters below read them in; the leading
        // null lets the insert assign the id.
        Contact c = new Contact(null, "7", "Ann", "3", "9", 1, 4, "memo", "org", "title", "ㅇ,010", 2, "lk", 0);
        session.getContactsDao().insert(c);
        session.getNumberDao().insert(new PhoneNumber(null, "01012345678", 2, 3, c.getId()));
        session.getEmailDao().insert(new LetsEmail(null, "a@b.c", 1, c.getId()));
        session.getAddrDao().insert(new LetsAddr(null, "Main St 1", 2, c.getId()));
        session.getLogDao().insert(new RenvaNixLog(null, 1000L, 3, 42L, 5, c.getId()));
        session.getBadgeDao().insert(new RenvaNixBadge(null, 4));
        session.getBellOptionDao().insert(new RenvaNixBellOption(null, true, 2, false, true, 1));
        session.getCallCardDao().insert(new RenvaNixCallCard(null, 10, 20, true));
        session.getDeleteDao().insert(new RenvaNixDelete(null, "7", 4, 1));
        session.getDisplayDao().insert(new RenvaNixDisplay(null, 1080, 1920));
        session.getGameOptionDao().insert(new RenvaNixGameOption(null, true, "busy", 2, 1, false, 6));
        session.getRatingOptionDao().insert(new RenvaNixRatingOption(null, true, 30, 2, 1, 9, 15,
                true, false, true, false, true, false, true, true, false));
        session.getServiceCheckDao().insert(new CounterRecord(null, -1));
        // Without this, load would return the cached instance and prove nothing about the stored
        // columns.
        session.clearAllCaches();

        Contact c2 = session.getContactsDao().load(c.getId());
        // The expected list mixes strings and ints in the same order as the getters, because List
        // equality compares element by element, boxed types included.
        assertEquals(Arrays.asList("7", "Ann", "3", "9", 1, 4, "memo", "org", "title", "ㅇ,010", 2, "lk", 0),
                Arrays.<Object>asList(c2.getContactId(), c2.getName(), c2.getPhotoId(), c2.getRawContactId(),
                        c2.getHasPhoneNumber(), c2.getVersion(), c2.getMemo(), c2.getOrganization(), c2.getTitle(),
                        c2.getSearchIndex(), c2.getRating(), c2.getLookupKey(), c2.getStatus()));
        PhoneNumber n = session.getNumberDao().queryBuilder().unique();
        // The expected contact id is boxed as a Long, since a boxed Integer would not equal a Long
        // element.
        assertEquals(Arrays.<Object>asList("01012345678", 2, 3, c.getId().longValue()),
                Arrays.<Object>asList(n.getNumber(), n.getNumberType(), n.getMissedCallCount(), n.getContactsId()));
        LetsEmail e = session.getEmailDao().queryBuilder().unique();
        assertEquals(Arrays.<Object>asList("a@b.c", 1), Arrays.<Object>asList(e.getEmail(), e.getEmailType()));
        LetsAddr a = session.getAddrDao().queryBuilder().unique();
        assertEquals(Arrays.<Object>asList("Main St 1", 2), Arrays.<Object>asList(a.getAddress(), a.getAddrType()));
        RenvaNixLog l = session.getLogDao().queryBuilder().unique();
        // The number id 5 is written as 5L for the same reason: a Long never equals an Integer.
        assertEquals(Arrays.<Object>asList(1000L, 3, 42L, 5L, c.getId().longValue()),
                Arrays.<Object>asList(l.getCallTime(), l.getCallType(), l.getDuration(), l.getNumberId(), l.getContactsId()));
        assertEquals(4, session.getBadgeDao().queryBuilder().unique().getBadgeCount());
        RenvaNixBellOption b = session.getBellOptionDao().queryBuilder().unique();
        assertEquals(Arrays.<Object>asList(true, 2, false, true, 1),
                Arrays.<Object>asList(b.isEnabled(), b.getRating(), b.isVibrate(), b.isSilent(), b.getBellType()));
        RenvaNixCallCard card = session.getCallCardDao().queryBuilder().unique();
        assertEquals(Arrays.<Object>asList(10, 20, true),
                Arrays.<Object>asList(card.getX(), card.getY(), card.getEnabled()));
        RenvaNixDelete d = session.getDeleteDao().queryBuilder()
                .where(RenvaNixDeleteDao.Properties.ContactId.eq("7")).unique();
        assertEquals(Arrays.<Object>asList(4, 1), Arrays.<Object>asList(d.getVersion(), d.getDeleteFlag()));
        // The display row's second value, 1920, reads back through getDisplayMode.
        assertEquals(1920, session.getDisplayDao().queryBuilder().unique().getDisplayMode().intValue());
        RenvaNixGameOption g = session.getGameOptionDao().queryBuilder().unique();
        assertEquals(Arrays.<Object>asList(true, "busy", 2, 1, false, 6), Arrays.<Object>asList(g.isGameEnabled(),
                g.getGameName(), g.getGameLevel(), g.getGameScore(), g.getGameSound(), g.getGameTime()));
        RenvaNixRatingOption r = session.getRatingOptionDao().queryBuilder().unique();
        // Only the first eight rating option values are compared.
        assertEquals(Arrays.<Object>asList(30, 2, 1, 9, 15, true, false, true),
                Arrays.<Object>asList(r.getAlarmDays(), r.getRating(), r.getAmPm(),
                        r.getHour(), r.getMinute(), r.isShowStars(), r.isShowComments(), r.isNotifyStatus()));
        assertEquals(-1, session.getServiceCheckDao().queryBuilder().unique().getDetailId().intValue());

        // Active entities write through their own DAO.
        c2.setRating(3);
        // update() writes through the session the entity was loaded from; the reload after
        // clearing caches shows the stored change.
        c2.update();
        session.clearAllCaches();
        assertEquals(3, session.getContactsDao().load(c.getId()).getRating());
    }

    @Test
    public void callLogColumnsKeepDateAndLengthApart() {
        // The length goes to CALL_DURATION, the date to CALL_END_TIME, which DbManager sorts on.
        RenvaNixLog older = new RenvaNixLog(null, 1000L, 1, 900L, 1, 1);
        RenvaNixLog newer = new RenvaNixLog(null, 2000L, 1, 5L, 1, 1);
        session.getLogDao().insert(older);
        session.getLogDao().insert(newer);
        // The 2000 row comes before the 1000 row, so the sort is by date; by the 900 s and 5 s
        // durations the order would be reversed.
        List<RenvaNixLog> recent = DbManager.getInstance().getRecentCallLogs(0, 10);
        assertEquals(Arrays.asList(newer.getId(), older.getId()),
                Arrays.asList(recent.get(0).getId(), recent.get(1).getId()));
        assertEquals(5L, recent.get(0).getDuration().longValue());
        // Raw SQL checks the physical columns directly, bypassing the entity mapping.
        Cursor cur = session.getDatabase().rawQuery(
                "SELECT CALL_DURATION, CALL_END_TIME FROM LETS_CALL_LOG WHERE _id = ?",
                new String[] {String.valueOf(newer.getId())});
        assertTrue(cur.moveToFirst());
        assertEquals(Arrays.asList(5L, 2000L), Arrays.asList(cur.getLong(0), cur.getLong(1)));
        cur.close();
    }

    @Test
    public void recentContactsAreOrderedByTheirLatestCall() {
        Contact often = new Contact(null, "1", "Often", null, null, 1, 1, null, null, null, null, 0, null, 0);
        Contact once = new Contact(null, "2", "Once", null, null, 1, 1, null, null, null, null, 0, null, 0);
        session.getContactsDao().insert(often);
        session.getContactsDao().insert(once);
        // One contact has calls at 5000 and 1000, the other at 3000. Ordering by latest call puts
        // the 5000 contact first; ordering by earliest call would reverse the two.
        session.getLogDao().insert(new RenvaNixLog(null, 5000L, 1, 10L, 1, often.getId()));
        session.getLogDao().insert(new RenvaNixLog(null, 3000L, 1, 10L, 2, once.getId()));
        session.getLogDao().insert(new RenvaNixLog(null, 1000L, 1, 10L, 1, often.getId()));
        // The condition string is "limit 10", so both contacts are returned.
        List<Contact> recent = DbManager.getInstance().queryContactsByCondition("limit 10");
        assertEquals(Arrays.asList("Often", "Once"), Arrays.asList(recent.get(0).getName(), recent.get(1).getName()));
    }

    @Test
    public void contactRelationsReturnStoredRows() {
        Contact c = new Contact();
        c.setName("Bo");
        c.setHasPhoneNumber(1);
        session.getContactsDao().insert(c);
        Contact other = new Contact();
        // An empty second contact with its own number, so its rows must not appear in the first
        // contact's lists.
        session.getContactsDao().insert(other);
        PhoneNumber n = new PhoneNumber(null, "0101", 2, 0, c.getId());
        session.getNumberDao().insert(n);
        session.getNumberDao().insert(new PhoneNumber(null, "0999", 2, 0, other.getId()));
        // The log points at both the number and the contact, so it shows in both relation lists.
        session.getLogDao().insert(new RenvaNixLog(null, 10L, 1, 3L, n.getId(), c.getId()));
        session.getEmailDao().insert(new LetsEmail(null, "bo@x.y", 1, c.getId()));
        session.getAddrDao().insert(new LetsAddr(null, "Elm 2", 1, c.getId()));
        session.clearAllCaches();

        Contact loaded = session.getContactsDao().load(c.getId());
        assertEquals(1, loaded.getPhoneNumbers().size());
        assertEquals("0101", loaded.getPhoneNumbers().get(0).getNumber());
        assertEquals(3L, loaded.getCallLogs().get(0).getDuration().longValue());
        assertEquals(1, loaded.getPhoneNumbers().get(0).getCallLogs().size());
        assertEquals("bo@x.y", loaded.getEmails().get(0).getEmail());
        assertEquals("Elm 2", loaded.getAddresses().get(0).getAddress());
        // A contact without logs gets an empty list, not null.
        assertTrue(session.getContactsDao().load(other.getId()).getCallLogs().isEmpty());

        // The lists are cached until reset, as ContactSync appends to them after inserting.
        session.getEmailDao().insert(new LetsEmail(null, "second@x.y", 1, c.getId()));
        // The list loaded earlier still holds one email, even though the second was already
        // inserted.
        assertEquals(1, loaded.getEmails().size());
        loaded.resetEmails();
        assertEquals(2, loaded.getEmails().size());

        // Deleting a number through the entity removes its row.
        loaded.getPhoneNumbers().get(0).delete();
        // The reset refetches the list, so it reflects the deleted row.
        loaded.resetPhoneNumbers();
        assertFalse(loaded.getPhoneNumbers().iterator().hasNext());
    }
}
