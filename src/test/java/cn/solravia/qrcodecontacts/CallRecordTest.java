package cn.solravia.qrcodecontacts;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CALL_LOG;
import static cn.solravia.qrcodecontacts.service.CallLogService.*;
import static cn.solravia.stubs.StandInDevice.idle;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.buildService;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ListView;

import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.service.CallLogService;
import cn.solravia.stubs.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallRecordTest {

    /**
     * Seeded call-log number with no contact; row 0 shows it as its own display name.
     */
    private static final String U = "13500001111";
    private Application app;
    private MainActivity main;
    private CallLogService service;
    private ListView list;

    /**
     * Sets the telephony feature flag before the activity starts; only the call-and-SMS test turns
     * it on.
     */
    private void start(boolean telephony) {
        app = StandInDevice.seeded();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        main = buildActivity(MainActivity.class).setup().get();
        // startCommand(0, 1) runs onStartCommand once with start id 1; later requests are passed
        // to the service by hand, as with start id 2 in the pinning test.
        service = buildService(CallLogService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1).get();
        idle();
        list = main.findViewById(R.id.id_callrecord_list);
    }

    private CallLogFormatter row(int i) {
        return (CallLogFormatter) list.getAdapter().getItem(i);
    }

    /**
     * Clicking a row starts an activity; the shadow's next started-activity intent is returned, or
     * null if none started.
     */
    private Intent tap(int i) {
        list.performItemClick(null, i, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Long-presses row i, checks the label of dialog item `item`, clicks it and returns the
     * service intent the click started; the label check catches a changed menu order, since item 2
     * reads "Pin to top" or "Unpin" depending on the row.
     */
    private Intent pick(int i, int item, String text) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
        idle();
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(text, d.getItems()[item]);
        d.clickOnItem(item);
        return shadowOf(main).getNextStartedService();
    }

    private CallRecordActivity open(Intent intent) {
        CallRecordActivity a = buildActivity(CallRecordActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private ListView calls(CallRecordActivity a) {
        return a.findViewById(R.id.id_activity_callrecord_list);
    }

    /**
     * Items of the records list are cursor rows, so the number is read by column name from the
     * cursor moved to that position.
     */
    private String number(CallRecordActivity a, int i) {
        Cursor c = (Cursor) calls(a).getItemAtPosition(i);
        return c.getString(c.getColumnIndexOrThrow(Calls.NUMBER));
    }

    /**
     * Counts call-log rows for one number with an extra SQL clause appended, e.g. " and new = 1"
     * for unseen calls; an empty clause counts all of them.
     */
    private int count(String number, String and) {
        String[] args = {number};
        try (Cursor c = app.getContentResolver().query(Calls.CONTENT_URI, null, "number = ?" + and, args, null)) {
            return c.getCount();
        }
    }

    /**
     * Inserts a new missed call straight into the provider, outside the app.
     */
    private void missedCall(String number) {
        ContentValues v = new ContentValues();
        v.put(Calls.NUMBER, number);
        v.put(Calls.TYPE, Calls.MISSED_TYPE);
        v.put(Calls.NEW, 1);
        app.getContentResolver().insert(Calls.CONTENT_URI, v);
    }

    /**
     * Builds a fresh row view for position i and returns one child's visibility, so the result
     * reflects the adapter's current data.
     */
    private int vis(int i, int id) {
        return list.getAdapter().getView(i, null, list).findViewById(id).getVisibility();
    }

    @Test
    public void callLogTabListsOpensAndPins() {
        start(false);
        String[] names = {U, "Alice Smith", "Lin Xiao", "张伟"};
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) assertEquals(names[i], row(i).getDisplayName());
        Intent alice = tap(1);
        assertEquals(CallRecordActivity.class.getName(), alice.getComponent().getClassName());
        assertEquals("alice", alice.getStringExtra("callrecord_lookupkey"));
        // Row 2 belongs to the device owner's profile and is opened with the profile flag set.
        assertTrue(tap(2).getBooleanExtra("callrecord_isprofile", false));
        // Pinning only sends a request to the service; this test does not feed it back, so the
        // list is unchanged.
        Intent pin = pick(3, 2, "Pin to top");
        assertEquals(ACTION_TOP, pin.getAction());
        assertEquals(row(3).getCallRecord().getId(), pin.getIntExtra(EXTRA_ID, -1));
        assertTrue(pin.getBooleanExtra(EXTRA_TOP, false));
    }

    @Test
    public void pinnedFirstUnpinAndDeleteRequests() {
        start(false);
        // Row 0 shows the notify marker and row 1 does not.
        assertEquals(View.VISIBLE, vis(0, R.id.id_item_callrecord_notify));
        assertEquals(View.GONE, vis(1, R.id.id_item_callrecord_notify));
        // The pin request is handed to the running service with start id 2, after which 张伟 moves
        // from row 3 to row 0 and U shifts to row 1.
        service.onStartCommand(pick(3, 2, "Pin to top"), 0, 2);
        idle();
        assertEquals("张伟", row(0).getDisplayName());
        assertEquals(U, row(1).getDisplayName());
        assertEquals(View.VISIBLE, vis(0, R.id.id_item_callrecord_top));
        assertEquals(View.GONE, vis(1, R.id.id_item_callrecord_top));
        // Row 0 is now pinned, so item 2 reads "Unpin" and sends EXTRA_TOP false; the default of
        // true makes a missing extra fail.
        assertFalse(pick(0, 2, "Unpin").getBooleanExtra(EXTRA_TOP, true));
        Intent delete = pick(1, 3, "Delete");
        assertEquals(ACTION_DELETE, delete.getAction());
        assertEquals(row(1).getCallRecord().getId(), delete.getIntExtra(EXTRA_ID, -1));
    }

    @Test
    public void contactRecordsOldestFirstWithCallAndSms() {
        start(true);
        // The profile intent is taken first; each tap's intent is read once off the
        // started-activity queue.
        Intent profile = tap(2);
        CallRecordActivity a = open(tap(1));
        assertEquals("Alice Smith", a.getActionBar().getTitle());
        // Alice's two calls are listed oldest first, the mobile call before the work call.
        assertEquals(2, calls(a).getCount());
        assertEquals("13911112222", number(a, 0));
        assertEquals("01062223333", number(a, 1));
        View call = a.findViewById(R.id.id_activity_callrecord_call);
        call.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        // The call uses 01062223333, the same work number the detail screen marks as Default.
        assertEquals("tel:01062223333", i.getDataString());
        // With CALL_PHONE denied, the same button falls back to ACTION_DIAL.
        shadowOf(app).denyPermissions(CALL_PHONE);
        call.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.id_activity_callrecord_sms).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:01062223333", i.getDataString());
        // The profile's phone is stored as "+86 138 0000 0000".
        missedCall("13800000000");
        // The profile's records match the plain number despite the stored spacing and +86 prefix,
        // and opening them clears the missed call's new flag.
        assertEquals(2, calls(open(profile)).getCount());
        assertEquals(0, count("13800000000", " and new = 1"));
    }

    @Test
    public void unknownNumberMarksReadDeletesAndAddsContact() {
        start(false);
        Intent intent = tap(0);
        // A missed call from another number checks that opening U's records marks only U's calls
        // read: it still counts as new afterwards.
        missedCall("13633334444");
        CallRecordActivity a = open(intent);
        assertEquals(U, a.getActionBar().getTitle());
        assertEquals(1, count("13633334444", " and new = 1"));
        // After opening, none of U's calls has new = 1 or is_read = 0.
        assertEquals(0, count(U, " and (new = 1 or is_read = 0)"));
        ListView calls = calls(a);
        assertEquals(2, calls.getCount());
        // The long press only asks for confirmation; the row count stays 2 until the positive
        // button is clicked.
        calls.getOnItemLongClickListener().onItemLongClick(calls, null, 0, calls.getItemIdAtPosition(0));
        assertEquals(2, count(U, ""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count(U, ""));
        assertEquals(1, calls.getCount());
        // The add-contact dialog's item 0 inserts a new contact and item 1 inserts into or edits
        // an existing one; both pass U as the phone.
        String[] actions = {Intent.ACTION_INSERT, Intent.ACTION_INSERT_OR_EDIT};
        for (int i = 0; i < 2; i++) {
            shadowOf(a).clickMenuItem(R.id.menu_add_contact);
            idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            Intent add = shadowOf(a).getNextStartedActivity();
            assertEquals(actions[i], add.getAction());
            assertEquals(U, add.getStringExtra(Insert.PHONE));
        }
    }

    @Test
    public void withoutCallLogPermissionScreenCloses() {
        start(false);
        Intent intent = tap(0);
        shadowOf(app).denyPermissions(READ_CALL_LOG);
        // Without READ_CALL_LOG the screen finishes during setup and toasts the permission
        // message.
        assertTrue(open(intent).isFinishing());
        assertEquals(app.getString(R.string.msg_need_readcalllog_permission), ShadowToast.getTextOfLatestToast());
    }
}
