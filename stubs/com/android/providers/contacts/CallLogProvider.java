// Stand-in for Android's call-log provider (authority call_log), backed by SQLite; the host's part, registered by tests with Robolectric.setupContentProvider.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

/**
 * CallLog.Calls: the rows the telephony stack writes (number, presentation, date, duration, type,
 * new, cached name/normalized number/photo id, geocoded location), queried, updated and deleted
 * with the caller's own selection; every change is told to the observers of Calls.CONTENT_URI.
 */
public class CallLogProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calllog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER,"
                        + " new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, normalized_number TEXT,"
                        + " photo_id INTEGER NOT NULL DEFAULT 0, geocoded_location TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This stub reports no MIME type; Android's call-log provider returns a calls directory or
        // single-call type.
        return null;
    }

    private static String table(Uri uri) {
        // Only the exact Calls.CONTENT_URI is accepted here, so a URI with an appended call id
        // throws; Android's provider also serves single-call URIs.
        if (!CallLog.Calls.CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return "calls";
    }
}
