/*
 * Tests the contact detail screen against the seeded contact "alice" and one contact inserted in a
 * test. open() builds the activity from ContactDetailIntents.create(key, false) and fetches its
 * list. started() reads the next started activity as scheme plus scheme-specific part, and clip()
 * reads the clipboard text. The tests check row titles and values, what taps and long presses
 * start or copy, and the default phone used by call and SMS. They also check the menu's
 * call-record item, deletion after confirmation, and closing when permission is denied or the
 * contact is deleted.
 */
package cn.solravia.qrcodecontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.ListView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.bean.ContactDataItem;
import cn.solravia.stubs.StandInDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsDetailActivityTest {

    /**
     * Edit intents are expected to target the contact's lookup URI with key "alice".
     */
    private static final String EDIT = Contacts.CONTENT_LOOKUP_URI + "/alice";
    private Application app;
    private ContactsDetailActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        app = StandInDevice.seeded();
    }

    private void open() {
        open("alice");
    }

    private void open(String key) {
        activity = Robolectric.buildActivity(ContactsDetailActivity.class,
                ContactDetailIntents.create(key, false)).setup().get();
        StandInDevice.idle();
        list = activity.findViewById(R.id.id_contacts_detail_list);
    }

    /**
     * A null action skips the action check, used where a phone tap may either dial or call; the
     * fragment is left out of the returned string.
     */
    private String started(String action) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (action != null) assertEquals(action, intent.getAction());
        return intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart();
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Counts contacts with lookup key "alice", so the test can see that the delete lands only
     * after confirmation.
     */
    private int alices() {
        try (Cursor c = app.getContentResolver().query(Contacts.CONTENT_URI, null, "lookup = 'alice'", null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void showsRowsAndActsOnTaps() {
        open();
        assertEquals("Alice Smith", ((TextView) activity.findViewById(R.id.id_contacts_detail_name)).getText().toString());
        // Expected order is organization, phones with the primary first, email, then address; the
        // primary phone's title carries its type and the Default mark.
        String[][] rows = {{"Work", "Acme,Engineer"}, {"Phone【Work】【Default】", "01062223333"},
                {"Phone【Mobile】", "13911112222"}, {"Email【Home】", "alice@example.com"},
                {"Address【Home】", "1 Main St, Springfield"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.id_item_contact_detail_title)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.id_item_contact_detail_value)).getText().toString());
        }
        // Taps: phones dial (or call), email, map; the organization is copied.
        list.performItemClick(null, 1, 1);
        assertEquals("tel:01062223333", started(null));
        list.performItemClick(null, 2, 2);
        assertEquals("tel:13911112222", started(null));
        list.performItemClick(null, 3, 3);
        assertEquals("mailto:alice@example.com", started(Intent.ACTION_SENDTO));
        list.performItemClick(null, 4, 4);
        assertEquals("geo:0,0?q=1 Main St, Springfield", started(Intent.ACTION_VIEW));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Acme,Engineer", clip());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Call and SMS use the default phone; the header row edits.
        activity.findViewById(R.id.id_contacts_detail_call).performClick();
        assertEquals("tel:01062223333", started(null));
        activity.findViewById(R.id.id_contacts_detail_sms).performClick();
        assertEquals("smsto:01062223333", started(Intent.ACTION_SENDTO));
        activity.findViewById(R.id.id_contacts_detail_row1).performClick();
        assertEquals(EDIT, started(Intent.ACTION_EDIT));
    }

    @Test
    public void firstPhoneIsDefaultWithoutPrimary() {
        // Builds contact "carol" reusing one ContentValues: the contact is inserted with its
        // lookup key, the key is swapped for CONTACT_ID set to the new id, and only NUMBER changes
        // between the two phone inserts.
        ContentValues v = new ContentValues();
        v.put(Contacts.LOOKUP_KEY, "carol");
        v.put(Data.CONTACT_ID, ContentUris.parseId(app.getContentResolver().insert(Contacts.CONTENT_URI, v)));
        v.remove(Contacts.LOOKUP_KEY);
        v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        for (String n : new String[] {"111", "222"}) {
            v.put(Phone.NUMBER, n);
            app.getContentResolver().insert(Data.CONTENT_URI, v);
        }
        open("carol");
        // With no type the title reads Custom; with no primary phone, the first inserted one, 111,
        // takes Default, so SMS goes to 111.
        assertEquals("Phone【Custom】【Default】", ((ContactDataItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Phone【Custom】", ((ContactDataItem) list.getAdapter().getItem(1)).getTitle());
        activity.findViewById(R.id.id_contacts_detail_sms).performClick();
        assertEquals("smsto:111", started(null));
    }

    @Test
    public void longPressOffersCopyAndEdit() {
        open();
        // Position 2 is the mobile phone; its dialog is titled with the row title and offers two
        // items, copy then edit.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        StandInDevice.idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Phone【Mobile】", dialog.getTitle().toString());
        assertEquals(2, dialog.getItems().length);
        dialog.clickOnItem(0);
        assertEquals("13911112222", clip());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        StandInDevice.idle();
        // Item 1 on the email row opens the same contact edit intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(EDIT, started(Intent.ACTION_EDIT));
    }

    @Test
    public void menuOpensCallRecordsAndDeletesAfterConfirm() {
        open();
        shadowOf(activity).clickMenuItem(R.id.menu_callrecord_contact);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallRecordActivity.class.getName(), intent.getComponent().getClassName());
        // The call-record item passes the title, lookup key and default phone, and the detail
        // screen finishes itself.
        assertEquals("Alice Smith", intent.getStringExtra("callrecord_title"));
        assertEquals("alice", intent.getStringExtra("callrecord_lookupkey"));
        assertEquals("01062223333", intent.getStringExtra("callrecord_phone"));
        assertTrue(activity.isFinishing());

        // A fresh screen is opened because the first one has finished.
        open();
        shadowOf(activity).clickMenuItem(R.id.menu_delete_contact);
        StandInDevice.idle();
        // Choosing delete only shows a confirmation, so the contact still exists and the screen
        // stays open until the positive button is clicked.
        assertEquals(1, alices());
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInDevice.idle();
        assertEquals(0, alices());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenPermissionMissingOrContactGone() {
        // Without READ_CONTACTS the screen finishes at once with a toast.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        open();
        assertTrue(activity.isFinishing());
        assertEquals("Reading contacts needs permission", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        open();
        assertFalse(activity.isFinishing());
        // Deleting "alice" from the provider while the screen is open makes it finish and toast.
        app.getContentResolver().delete(Contacts.CONTENT_URI, "lookup = 'alice'", null);
        StandInDevice.idle();
        assertTrue(activity.isFinishing());
        assertEquals("The contact is gone", ShadowToast.getTextOfLatestToast());
    }
}
