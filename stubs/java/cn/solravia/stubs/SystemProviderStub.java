// Stands in for Android's system contacts provider (authority com.android.contacts) and call-log
// provider (authority call_log), which Robolectric lacks. Backed by an in-memory SQLite database;
// register() installs one fresh instance per authority, so call it in each test's setup.
package cn.solravia.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.Robolectric;

public class SystemProviderStub extends ContentProvider {
  private static final String PHONE = Phone.CONTENT_ITEM_TYPE;
  private static final String[] LOOKUP_COLUMNS =
      {"_id", "lookup", "photo_uri", "display_name", "number", "starred"};
  private static final int CONTACTS = 1, CONTACT_ID = 2, PROFILE = 3, DATA = 4, ENTITIES = 5,
      PROFILE_ENTITIES = 6, PHONE_LOOKUP = 7, CALLS = 8, CALL_ID = 9;
  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    String c = ContactsContract.AUTHORITY;
    MATCHER.addURI(c, "contacts", CONTACTS);
    MATCHER.addURI(c, "contacts/#", CONTACT_ID);
    MATCHER.addURI(c, "profile", PROFILE);
    MATCHER.addURI(c, "data", DATA);
    MATCHER.addURI(c, "raw_contact_entities", ENTITIES);
    MATCHER.addURI(c, "profile/raw_contact_entities", PROFILE_ENTITIES);
    MATCHER.addURI(c, "phone_lookup/*", PHONE_LOOKUP);
    MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL_ID);
  }

  /** Databases of the registered instances; closed on the next register() (no leak warnings). */
  private static final List<SQLiteOpenHelper> OPEN = new ArrayList<>();
  private SQLiteOpenHelper helper;

  /** Installs a fresh, empty instance for each of the two authorities. */
  public static void register() {
    for (SQLiteOpenHelper h : OPEN) h.close();
    OPEN.clear();
    Robolectric.setupContentProvider(SystemProviderStub.class, ContactsContract.AUTHORITY);
    Robolectric.setupContentProvider(SystemProviderStub.class, CallLog.AUTHORITY);
  }

  private static String dataColumns(String prefix, String suffix) {
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i <= 15; i++) {
      sb.append(i > 1 ? ", " : "").append(prefix).append("data").append(i).append(suffix);
    }
    return sb.toString();
  }

  @Override
  public boolean onCreate() {
    helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " is_user_profile INTEGER NOT NULL DEFAULT 0, display_name TEXT, sort_key TEXT,"
            + " photo_id INTEGER, photo_uri TEXT, starred INTEGER NOT NULL DEFAULT 0, lookup TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " contact_id INTEGER NOT NULL, mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0, "
            + dataColumns("", " TEXT") + ")");
        db.execSQL("CREATE VIEW contacts_v AS SELECT c.*, EXISTS (SELECT 1 FROM data d"
            + " WHERE d.contact_id = c._id AND d.mimetype = '" + PHONE + "') AS has_phone_number"
            + " FROM contacts c");
        // As on Android, _id here is the raw contact's id, which equals the contact's id here.
        db.execSQL("CREATE VIEW entities_v AS SELECT d.contact_id AS _id, d.contact_id,"
            + " d._id AS data_id, c.is_user_profile, d.mimetype, d.is_primary, "
            + dataColumns("d.", "") + " FROM data d JOIN contacts c ON c._id = d.contact_id");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
            + " date INTEGER, type INTEGER, duration INTEGER NOT NULL DEFAULT 0,"
            + " new INTEGER NOT NULL DEFAULT 0, is_read INTEGER NOT NULL DEFAULT 0)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int from, int to) {}
    };
    OPEN.add(helper);
    return true;
  }

  private SQLiteDatabase db() {
    return helper.getWritableDatabase();
  }

  private static int match(Uri uri) {
    int m = MATCHER.match(uri);
    if (m == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
    return m;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    int m = match(uri);
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    switch (m) {
      case PHONE_LOOKUP: return phoneLookup(uri.getLastPathSegment(), projection);
      // Only the contacts, profile, entity, phone-lookup and calls URIs can be queried here; data,
      // contacts/# and calls/# throw, while Android's providers serve them.
      case CONTACTS: case PROFILE: qb.setTables("contacts_v"); break;
      case ENTITIES: case PROFILE_ENTITIES: qb.setTables("entities_v"); break;
      case CALLS: qb.setTables("calls"); break;
      default: throw new IllegalArgumentException("Unknown URI " + uri);
    }
    if (m != CALLS) qb.appendWhere(m == PROFILE || m == PROFILE_ENTITIES ? "is_user_profile = 1" : "is_user_profile = 0");
    return qb.query(db(), projection, selection, args, null, null, sort);
  }

  /** One row per non-profile contact that has a phone matching number, with that phone. */
  private Cursor phoneLookup(String number, String[] projection) {
    String[] columns = projection == null ? LOOKUP_COLUMNS : projection;
    MatrixCursor out = new MatrixCursor(columns);
    Set<Long> seen = new HashSet<>();
    try (Cursor c = db().rawQuery("SELECT c._id, c.lookup, c.photo_uri, c.display_name,"
        + " d.data1 AS number, c.starred FROM data d JOIN contacts c ON c._id = d.contact_id"
        + " WHERE c.is_user_profile = 0 AND d.mimetype = ? ORDER BY c._id, d._id",
        new String[] {PHONE})) {
      while (c.moveToNext()) {
        if (!PhoneNumberUtils.compare(number, c.getString(4)) || !seen.add(c.getLong(0))) continue;
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          int k = c.getColumnIndexOrThrow(columns[i]);
          row[i] = c.getType(k) == Cursor.FIELD_TYPE_INTEGER ? c.getLong(k) : c.getString(k);
        }
        out.addRow(row);
      }
    }
    return out;
  }

  @Override
  public Uri insert(Uri uri, ContentValues given) {
    int m = match(uri);
    ContentValues values = new ContentValues(given);
    Uri result;
    switch (m) {
      // Contacts and the profile are inserted directly here, while Android's contacts provider
      // refuses inserts on the contacts URI and builds contacts from raw contacts.
      case CONTACTS: case PROFILE:
        values.put("is_user_profile", m == PROFILE ? 1 : 0);
        // sort_key copies display_name unless given, while Android's provider derives it from the
        // name for the locale.
        if (!values.containsKey("sort_key")) values.put("sort_key", values.getAsString("display_name"));
        result = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
            db().insertOrThrow("contacts", null, values));
        break;
      case DATA:
        result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
            db().insertOrThrow("data", null, values));
        break;
      case CALLS:
        result = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI,
            db().insertOrThrow("calls", null, values));
        break;
      default: throw new IllegalArgumentException("Unknown URI " + uri);
    }
    changed(m, 1);
    return result;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    int m = match(uri);
    // Only call-log rows can be updated here; Android's contacts provider also updates contacts
    // and data.
    if (m != CALLS && m != CALL_ID) throw new IllegalArgumentException("Unknown URI " + uri);
    return changed(m, db().update("calls", values, byId(uri, m == CALL_ID, selection), args));
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    int m = match(uri);
    switch (m) {
      case CALLS: case CALL_ID:
        return changed(m, db().delete("calls", byId(uri, m == CALL_ID, selection), args));
      case CONTACT_ID: return deleteContacts(m, byId(uri, true, selection), args);
      case CONTACTS: return deleteContacts(m, DatabaseUtils.concatenateWhere("is_user_profile = 0", selection), args);
      case PROFILE: return deleteContacts(m, DatabaseUtils.concatenateWhere("is_user_profile = 1", selection), args);
      default: throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }

  private static String byId(Uri uri, boolean withId, String selection) {
    if (!withId) return selection;
    return DatabaseUtils.concatenateWhere("_id = " + ContentUris.parseId(uri), selection);
  }

  /** Deletes the contacts of the view that match where, then their data rows. */
  private int deleteContacts(int m, String where, String[] args) {
    int n = db().delete("contacts", "_id IN (SELECT _id FROM contacts_v WHERE " + where + ")", args);
    db().delete("data", "contact_id NOT IN (SELECT _id FROM contacts)", null);
    return changed(m, n);
  }

  /** Notifies the observers of what match code m touched when count is above 0; returns count. */
  private int changed(int m, int count) {
    if (count > 0) {
      ContentResolver resolver = getContext().getContentResolver();
      if (m == CALLS || m == CALL_ID) {
        resolver.notifyChange(CallLog.Calls.CONTENT_URI, null);
      } else {
        resolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        resolver.notifyChange(ContactsContract.Profile.CONTENT_URI, null);
      }
    }
    return count;
  }

  @Override
  public String getType(Uri uri) {
    // Gives null for every URI, while Android's providers return a MIME type, such as
    // vnd.android.cursor.dir/contact for the contacts URI.
    return null;
  }
}
