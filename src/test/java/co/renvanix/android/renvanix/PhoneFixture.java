package co.renvanix.android.renvanix;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;

import co.renvanix.android.renvanix.FragmentPackage.CallLogFragment;
import co.renvanix.android.renvanix.FragmentPackage.ContactsFragment;
import co.renvanix.android.renvanix.FragmentPackage.MainFragment;
import co.renvanix.android.renvanix.contacts.ContactSync;
import co.renvanix.android.renvanix.db.DaoSession;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;

import java.lang.reflect.Field;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the app runs on: the stand-in contacts and call-log providers, a SIM country, and the
 * contacts and calls a phone user has, written as the contacts app and the telephony stack write them.
 */
public final class PhoneFixture {
    private PhoneFixture() {
    }

    /**
     * Gives each test a freshly installed app: the greenDAO session (one per process, kept by
     * DbManager) emptied, and the singletons and static state that outlive each test's Application
     * set back as a new process has them.
     */
    public static void resetApp() {
        RenvaNixApplication app = RenvaNixApplication.getInstance();
        DaoSession db = app.getDatabase();
        for (AbstractDao<?, ?> dao : db.getAllDaos()) {
            dao.deleteAll();
        }
        db.clearAllCaches();
        MainFragment.instance = null;
        ContactsFragment.instance = null;
        CallLogFragment.instance = null;
        app.setRecentContactsAdapter(null);
        app.setPhoneContactsAdapter(null);
        app.setCallLogAdapter(null);
        app.setContactList(null);
        app.setRecordList(null);
        app.setActive(false);
        try {
            // ContactSync keeps the first test's Context: its broadcasts would reach no later test
            Field sync = ContactSync.class.getDeclaredField("instance");
            sync.setAccessible(true);
            sync.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers both stand-in providers and sets the SIM country (e.g. "kr"). */
    public static void install(String simCountry) {
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso(simCountry);
    }

    /** Saves a contact with a name (null: none) and numbers as typed; returns its raw contact id. */
    public static long addContact(String name, String... numbers) {
        ContentValues account = new ContentValues();
        account.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.google");
        account.put(ContactsContract.RawContacts.ACCOUNT_NAME, "user@example.com");
        long rawId = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, account));
        if (name != null) {
            addData(rawId, StructuredName.CONTENT_ITEM_TYPE, name);
        }
        for (String number : numbers) {
            addData(rawId, Phone.CONTENT_ITEM_TYPE, number, String.valueOf(Phone.TYPE_MOBILE));
        }
        return rawId;
    }

    /** Adds a data row (data1, data2, ... in order) to a raw contact; returns the row's id. */
    public static long addData(long rawContactId, String mimeType, String... data) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < data.length; i++) {
            values.put("data" + (i + 1), data[i]);
        }
        return ContentUris.parseId(resolver().insert(ContactsContract.Data.CONTENT_URI, values));
    }

    /** The contact id the provider gave a raw contact. */
    public static long contactId(long rawContactId) {
        android.database.Cursor cursor = resolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.CONTACT_ID}, "_id = ?", new String[]{String.valueOf(rawContactId)}, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /** Logs a call as the telephony stack does; "" is a caller who hid the number. */
    public static void addCall(String number, int type, long date, int durationSeconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.NUMBER_PRESENTATION,
                number.isEmpty() ? CallLog.Calls.PRESENTATION_RESTRICTED : CallLog.Calls.PRESENTATION_ALLOWED);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, durationSeconds);
        values.put(CallLog.Calls.NEW, type == CallLog.Calls.MISSED_TYPE ? 1 : 0);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
