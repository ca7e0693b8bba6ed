// Stand-in for Android's contacts provider (authority com.android.contacts), backed by SQLite; the host's part, registered by tests with Robolectric.setupContentProvider.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Contacts, RawContacts (with version and deleted) and Data (with the Phone view and photo files).
 * Each raw contact forms its own contact; a contact's name, has_phone_number and photo_id follow
 * its data, and every change to a raw contact or its data raises the raw contact's version.
 */
public class ContactsProvider2 extends ContentProvider {
    private static final int CONTACTS = 1, RAW_CONTACTS = 2, DATA = 3, DATA_ID = 4, PHONES = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Only these five paths match in this stub, so URIs such as contacts/<id> or
        // raw_contacts/<id> give no match and throw, while Android's contacts provider serves
        // them.
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " photo_id INTEGER, has_phone_number INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " version INTEGER NOT NULL DEFAULT 1, deleted INTEGER NOT NULL DEFAULT 0, display_name TEXT,"
                        + " account_type TEXT, account_name TEXT, sourceid TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT,"
                        + " data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT,"
                        + " data14 TEXT, data15 BLOB)");
                db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id"
                        + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String table = match == CONTACTS ? "contacts" : match == RAW_CONTACTS ? "raw_contacts" : "view_data";
        if (match == DATA_ID) {
            selection = and("_id = ?", selection);
            selectionArgs = prepend(uri.getLastPathSegment(), selectionArgs);
        } else if (match == PHONES) {
            selection = and("mimetype = ?", selection);
            selectionArgs = prepend(Phone.CONTENT_ITEM_TYPE, selectionArgs);
        } else if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values = new ContentValues(values);
        Uri result;
        if (MATCHER.match(uri) == RAW_CONTACTS) {
            values.put("contact_id", db.insert("contacts", "display_name", new ContentValues()));
            result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, db.insert("raw_contacts", null, values));
        } else if (MATCHER.match(uri) == DATA) {
            // as the real provider does, a phone row gets its number in E.164 form for the SIM's country
            if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype")) && !values.containsKey(Phone.NORMALIZED_NUMBER)) {
                String country = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
                values.put(Phone.NORMALIZED_NUMBER, PhoneNumberUtils.formatNumberToE164(values.getAsString(Phone.NUMBER),
                        country == null ? "" : country.toUpperCase()));
            }
            long id = db.insert("data", null, values);
            execute(db, "UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new String[]{values.getAsString("raw_contact_id")});
            result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed(db);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == DATA_ID) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        } else if (match != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = "_id IN (SELECT _id FROM view_data WHERE " + (selection == null ? "1" : selection) + ")";
        execute(db, "UPDATE raw_contacts SET version = version + 1 WHERE _id IN (SELECT raw_contact_id FROM data WHERE " + where + ")", selectionArgs);
        int count = db.update("data", values, where, selectionArgs);
        changed(db);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        // The caller_is_syncadapter query parameter is never read here, so a sync adapter's delete
        // also only marks rows deleted, unlike Android's provider, which removes the rows for a
        // sync adapter.
        if (match == RAW_CONTACTS) {
            // a caller that is not a sync adapter only marks the raw contact deleted
            count = execute(db, "UPDATE raw_contacts SET deleted = 1, version = version + 1 WHERE "
                    + (selection == null ? "1" : selection), selectionArgs);
        } else if (match == DATA || match == DATA_ID) {
            if (match == DATA_ID) {
                selection = "_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            }
            String where = "_id IN (SELECT _id FROM view_data WHERE " + (selection == null ? "1" : selection) + ")";
            execute(db, "UPDATE raw_contacts SET version = version + 1 WHERE _id IN (SELECT raw_contact_id FROM data WHERE " + where + ")", selectionArgs);
            count = db.delete("data", where, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed(db);
        return count;
    }

    /** The photo of a Photo data row (data15), as ContentResolver.openInputStream(Data/<id>) reads it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = helper.getReadableDatabase().query("data", new String[]{Photo.PHOTO}, "_id = ? AND mimetype = ?",
                new String[]{uri.getLastPathSegment(), Photo.CONTENT_ITEM_TYPE}, null, null, null);
        try {
            if (MATCHER.match(uri) != DATA_ID || !cursor.moveToFirst() || cursor.isNull(0)) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = File.createTempFile("photo", null, getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            out.write(cursor.getBlob(0));
            out.close();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI in this stub, whereas Android's contacts provider reports a
        // directory or item MIME type for the URIs it knows.
        return null;
    }

    /** Brings each contact in line with its raw contacts and data, then tells the observers. */
    private void changed(SQLiteDatabase db) {
        // a raw contact's name: its structured name, else its first phone number, else its first e-mail
        execute(db, "UPDATE raw_contacts SET display_name = (SELECT data1 FROM data d WHERE d.raw_contact_id = raw_contacts._id"
                + " AND d.mimetype IN (?, ?, ?) ORDER BY d.mimetype = ? DESC, d.mimetype = ? DESC, d._id LIMIT 1)",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
                        StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE});
        execute(db, "DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts WHERE deleted = 0)", null);
        execute(db, "UPDATE contacts SET display_name = (SELECT display_name FROM raw_contacts r WHERE r.contact_id = contacts._id"
                + " AND r.deleted = 0 ORDER BY r._id LIMIT 1),"
                + " has_phone_number = EXISTS (SELECT 1 FROM view_data v WHERE v.contact_id = contacts._id AND v.mimetype = ?),"
                + " photo_id = (SELECT v._id FROM view_data v WHERE v.contact_id = contacts._id AND v.mimetype = ? LIMIT 1)",
                new String[]{Phone.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE});
        // Only observers of the contacts URI or its descendants hear this, so cursors opened on
        // data or raw_contacts URIs are not told of the change; Android's provider notifies the
        // whole authority.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    private static int execute(SQLiteDatabase db, String sql, String[] args) {
        SQLiteStatement statement = db.compileStatement(sql);
        statement.bindAllArgsAsStrings(args);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static String and(String condition, String selection) {
        return selection == null ? condition : condition + " AND (" + selection + ")";
    }

    private static String[] prepend(String arg, String[] args) {
        String[] all = new String[args == null ? 1 : args.length + 1];
        all[0] = arg;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }
}
