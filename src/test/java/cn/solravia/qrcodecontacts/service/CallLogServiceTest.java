package cn.solravia.qrcodecontacts.service;

import static cn.solravia.qrcodecontacts.service.CallLogService.deleteIntent;
import static cn.solravia.qrcodecontacts.service.CallLogService.topIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.solravia.qrcodecontacts.MainActivity;
import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.db.provider.CallLogContract;
import cn.solravia.stubs.StandInDevice;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogServiceTest {

    private Application app;
    private CallLogService service;

    @Before
    public void setUp() {
        app = StandInDevice.seeded();
    }

    @Test
    public void startedAsTheAppStartsItFillsOneRowPerContactProfileOrNumber() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the service from the activity's own queued intent checks that launching the app
        // starts the load.
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(CallLogService.class, intent).create().startCommand(0, 1);
        StandInDevice.idle();
        Map<String, TempCallLogBean> rows = rows();
        // Four groups: the profile, Alice, 张伟 and the unknown number 13500001111.
        assertEquals(4, rows.size());
        TempCallLogBean alice = rows.get("alice");
        assertEquals("01062223333", alice.getNumber());
        assertEquals("Alice Smith", alice.getName());
        // The seed holds two missed calls from this number, summed into a count of 2.
        assertEquals(2, rows.get("13500001111").getNotifyNum());
        // A number without a contact has no name.
        assertNull(rows.get("13500001111").getName());
        TempCallLogBean profile = rows.get("profile0");
        assertTrue(profile.isProfile());
        assertEquals("Lin Xiao", profile.getName());
        assertEquals("13800000000", profile.getNumber());
        assertEquals("张伟", rows.get("zhangwei").getName());
        // A row is neither a profile nor pinned unless made so.
        assertFalse(alice.isProfile() || alice.isTop());
    }

    @Test
    public void pinsSurviveReloadsUnpinDeleteAndEmptyLogClears() {
        service = Robolectric.buildService(CallLogService.class,
                new Intent(app, CallLogService.class)).create().startCommand(0, 1).get();
        StandInDevice.idle();
        // Alice's first id is kept to show later that a reload replaces ids.
        int alice = rows().get("alice").getId();
        send(topIntent(app, alice, true));
        send(topIntent(app, rows().get("13500001111").getId(), true));
        // A new call reloads through the call-log observer and replaces every row.
        call("13612345678", CallLog.Calls.INCOMING_TYPE);
        Map<String, TempCallLogBean> rows = rows();
        // The four earlier groups plus the new caller.
        assertEquals(5, rows.size());
        // The id changed, yet the pin stays, so pins are not carried by row id.
        assertNotEquals(alice, rows.get("alice").getId());
        assertTrue(rows.get("alice").isTop());
        assertTrue(rows.get("13500001111").isTop());
        assertFalse(rows.get("zhangwei").isTop() || rows.get("13612345678").isTop());

        // Unpinning must use the id from after the reload.
        send(topIntent(app, rows.get("alice").getId(), false));
        assertFalse(rows().get("alice").isTop());
        send(deleteIntent(app, rows().get("zhangwei").getId()));
        rows = rows();
        assertEquals(4, rows.size());
        assertFalse(rows.containsKey("zhangwei"));

        // A new contact for the unknown number regroups it through the contacts observer.
        ContentValues contact = new ContentValues();
        contact.put("lookup", "newbie");
        contact.put("display_name", "Newbie");
        long id = Long.parseLong(app.getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, contact).getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put("data1", "13612345678");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        StandInDevice.idle();
        rows = rows();
        assertEquals(5, rows.size());
        // After the reload, the number's calls are keyed and named by the new contact.
        assertEquals("Newbie", rows.get("newbie").getName());

        app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        StandInDevice.idle();
        assertEquals(0, rows().size());
    }

    @Test
    public void missedCallsOnEachOfAContactsNumbersAreSummed() {
        service = Robolectric.buildService(CallLogService.class,
                new Intent(app, CallLogService.class)).create().startCommand(0, 1).get();
        // One missed call on each of Alice's two numbers sums to 2 on her single row.
        call("13911112222", CallLog.Calls.MISSED_TYPE);
        call("01062223333", CallLog.Calls.MISSED_TYPE);
        assertEquals(2, rows().get("alice").getNotifyNum());
    }

    private void send(Intent intent) {
        // Start id 2 follows the 1 used when the service was started.
        service.onStartCommand(intent, 0, 2);
        StandInDevice.idle();
    }

    private void call(String number, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.NEW, 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        StandInDevice.idle();
    }

    /** The app's table keyed by lookup key, else number; a duplicate key fails. */
    private Map<String, TempCallLogBean> rows() {
        Map<String, TempCallLogBean> rows = new HashMap<>();
        try (Cursor c = app.getContentResolver().query(CallLogContract.CONTENT_URI,
                TempCallLogBean.getProjection(), null, null, null)) {
            while (c.moveToNext()) {
                TempCallLogBean row = TempCallLogBean.fromCursor(c);
                String key = row.getLookupKey() == null ? row.getNumber() : row.getLookupKey();
                // Map.put returns the earlier value, so a non-null result means the key was
                // already present.
                assertNull("duplicate " + key, rows.put(key, row));
            }
        }
        return rows;
    }
}
