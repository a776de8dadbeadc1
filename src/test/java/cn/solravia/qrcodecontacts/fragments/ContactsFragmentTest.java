package cn.solravia.qrcodecontacts.fragments;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static cn.solravia.stubs.StandInDevice.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.ContactsDetailActivity;
import cn.solravia.qrcodecontacts.MainActivity;
import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.adapter.ContactsAdapter;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.stubs.StandInDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    private MainActivity activity;
    private ListView list;
    private ContactsAdapter adapter;

    @Before
    public void startContactsTab() {
        StandInDevice.seeded();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(2));
        // Lets the work queued by the tab selection finish before the list is looked up.
        idle();
        list = activity.findViewById(R.id.id_contacts_list);
        // Unwrapping drops the header from positions: adapter position 0 is Alice, while list
        // position 0 is the profile header and list position 1 is Alice.
        adapter = (ContactsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsJumpsOpensAndDeletesContacts() {
        // The header row shows the seeded profile's name.
        assertEquals("Lin Xiao", text(R.id.id_contacts_name));
        // The SQL sort key puts 张 before 王: only the pinyin order gives this.
        assertEquals(asList("Alice Smith", "Bob Brown", "王芳", "张伟"), names());
        assertEquals("4 contacts", text(R.id.id_contacts_num));

        View sideBar = activity.findViewById(R.id.id_contacts_sidebar);
        TextView letter = activity.findViewById(R.id.id_contacts_letterview);
        // With the 27 slots of "#" and A..Z, slot 23 is W; on a 540 px tall sidebar the touch
        // lands at y = 540 * 23.5 / 27 = 470.
        touch(sideBar, ACTION_DOWN, 23); // "W", the 24th of "#", A..Z
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("W", letter.getText().toString());
        assertEquals(3, list.getSelectedItemPosition()); // header + Alice, Bob
        touch(sideBar, ACTION_UP, 23);
        assertEquals(View.GONE, letter.getVisibility());
        // No seeded contact starts with C, so the lookup gives -1.
        assertEquals(-1, adapter.positionForLetter("C"));

        // List position 2 is Bob, after the header and Alice, so his detail intent carries his
        // lookup key and profile false.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertDetail(next(), "bob", false);
        // Clicking the header view opens the profile's detail with the profile flag set.
        list.getChildAt(0).performClick();
        assertDetail(next(), "profile0", true);

        AlertDialog dialog = longPress(2);
        assertEquals(asList("Edit", "Delete"), asList(shadowOf(dialog).getItems()));
        assertEquals("Bob Brown", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(0);
        Intent edit = next();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // Edit opens the system editor on the lookup URI built from Bob's key.
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, "bob"), edit.getData());
        // Item 1 deletes Bob; idle() lets the deletion and the reload finish before the names and
        // count are read.
        shadowOf(longPress(2)).clickOnItem(1);
        idle();
        assertEquals(asList("Alice Smith", "王芳", "张伟"), names());
        assertEquals("3 contacts", text(R.id.id_contacts_num));
    }

    @Test
    public void withoutProfileHeaderOffersToAddOne() {
        View header = list.getChildAt(0);
        header.performLongClick();
        idle();
        // Long-pressing the header shows the profile's menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete the profile
        idle();
        assertEquals("Add my profile", text(R.id.id_contacts_name));
        // Removing the profile leaves the adapter's four contacts, since the header lies outside
        // the adapter.
        assertEquals(4, adapter.getCount());

        header.performLongClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a profile the menu offers only the add entry.
        assertEquals(asList("Add my profile"), asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        assertAddProfile(next());
        header.performClick();
        assertAddProfile(next());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ContactProfileBean) adapter.getItem(i)).getDisplayName());
        }
        return names;
    }

    private void touch(View view, int action, int slot) {
        // Puts y at the centre of the slot's band of 27 equal bands, and x at mid-width; slot 0
        // gives height * 0.5 / 27, the middle of "#".
        float y = view.getHeight() * (slot + 0.5f) / 27;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
        idle();
    }

    private AlertDialog longPress(int position) {
        // Calls the listener directly, with the id equal to the position, instead of simulating a
        // press; idle() lets the dialog be shown.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent next() {
        // Robolectric removes each intent it returns, so every call consumes the oldest unchecked
        // start, and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertDetail(Intent intent, String lookupKey, boolean profile) {
        assertEquals(ContactsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(lookupKey, intent.getStringExtra("callrecord_lookupkey"));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing by default.
        assertEquals(profile, intent.getBooleanExtra("callrecord_is_profile", !profile));
    }

    private static void assertAddProfile(Intent intent) {
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(Contacts.CONTENT_URI, intent.getData());
        // Defaulting to false makes a missing extra fail.
        assertTrue(intent.getBooleanExtra("newLocalProfile", false));
    }
}
