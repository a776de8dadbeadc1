// Stands in for the data a device's system contacts and call-log providers would hold: reads
// stubs/seed.json (relative to the working directory, the project folder under Maven) and
// inserts it through the stand-in providers of SystemProviderStub.
package cn.solravia.stubs;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeedData {
  private SeedData() {}

  public static void load(ContentResolver resolver) {
    try {
      JSONObject seed = new JSONObject(new String(
          Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8));
      if (seed.has("profile")) {
        insertContact(resolver, ContactsContract.Profile.CONTENT_URI, seed.getJSONObject("profile"));
      }
      JSONArray contacts = seed.getJSONArray("contacts");
      for (int i = 0; i < contacts.length(); i++) {
        insertContact(resolver, ContactsContract.Contacts.CONTENT_URI, contacts.getJSONObject(i));
      }
      JSONArray calls = seed.getJSONArray("calls");
      long now = System.currentTimeMillis();
      for (int i = 0; i < calls.length(); i++) {
        JSONObject call = calls.getJSONObject(i);
        ContentValues values = toValues(call, "minutes_ago");
        values.put(CallLog.Calls.DATE, now - call.getLong("minutes_ago") * 60_000L);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (JSONException e) {
      throw new IllegalStateException("Bad stubs/seed.json", e);
    }
  }

  private static void insertContact(ContentResolver resolver, Uri uri, JSONObject contact)
      throws JSONException {
    long id = ContentUris.parseId(resolver.insert(uri, toValues(contact, "data")));
    JSONArray rows = contact.optJSONArray("data");
    for (int i = 0; rows != null && i < rows.length(); i++) {
      ContentValues values = toValues(rows.getJSONObject(i), null);
      values.put(ContactsContract.Data.CONTACT_ID, id);
      resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
  }

  /** Copies the object's keys, except skip, as column values. */
  private static ContentValues toValues(JSONObject object, String skip) throws JSONException {
    ContentValues values = new ContentValues();
    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object value = object.get(key);
      if (key.equals(skip)) continue;
      if (value == JSONObject.NULL) values.putNull(key);
      else if (value instanceof Number) values.put(key, ((Number) value).longValue());
      else values.put(key, value.toString());
    }
    return values;
  }
}
