/*
 * Stores the grouped call-log rows in one SQLite table and exposes them as a content provider.
 * Every uri argument is ignored, so each call works on the whole table, narrowed only by its
 * selection. Each write notifies CONTENT_URI, and each query cursor is registered on that uri, so
 * returned cursors hear of later writes. bulkInsert is the full-refresh path, while insert, update
 * and delete change single rows.
 */
package cn.solravia.qrcodecontacts.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the app's call-log table at CallLogContract.CONTENT_URI. Its columns are those of
 * TempCallLogBean.getProjection().
 */
public class CallLogProvider extends ContentProvider {

    private static final String TABLE = "calllog";

    /**
     * Created in onCreate; the database file itself opens on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CallLogContract.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned uri carries the new row id, or -1 when SQLite's insert fails.
        long id = helper.getWritableDatabase().insert(TABLE, null, withoutZeroId(values));
        notifyChange();
        return Uri.withAppendedPath(CallLogContract.CONTENT_URI, String.valueOf(id));
    }

    /**
     * Replaces every row with the given ones in one transaction.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and inserts share one transaction, so an exception before
            // setTransactionSuccessful rolls the delete back too; an empty array leaves the table
            // empty.
            db.delete(TABLE, null, null);
            for (ContentValues value : values) {
                db.insert(TABLE, null, withoutZeroId(value));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange();
        // This is the number of values given, not a count of inserts that succeeded.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    /**
     * A row whose _id is 0 has none yet and gets a new one.
     */
    private static ContentValues withoutZeroId(ContentValues values) {
        // Works on a copy so the caller's values keep their _id; dropping a 0 lets autoincrement
        // assign the key, while a missing or nonzero _id passes through as given.
        ContentValues copy = new ContentValues(values);
        Integer id = copy.getAsInteger("_id");
        if (id != null && id == 0) {
            copy.remove("_id");
        }
        return copy;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(CallLogContract.CONTENT_URI, null);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version would leave the existing
            // table unchanged.
            super(context, "calllog.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement,"
                    + " callLogId integer, number text, date integer, type integer,"
                    + " duration integer, notifyNum integer, name text, lookupkey text,"
                    + " photoUri text, location text, top integer, isProfile integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
