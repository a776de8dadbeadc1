package cn.solravia.qrcodecontacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.solravia.qrcodecontacts.service.CallLogService;
import cn.solravia.stubs.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensThreeTabsAsksPermissionsAndStartsTheService() {
        StandInDevice.seeded();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        // Tab index 2 is Contacts, while the dial pad of the first tab is what shows at start.
        assertEquals(3, bar.getTabCount());
        assertEquals("Contacts", bar.getTabAt(2).getText());
        assertTrue(activity.findViewById(R.id.fragment_call_numberView).isShown());
        bar.selectTab(bar.getTabAt(2));
        StandInDevice.idle();
        assertTrue(activity.findViewById(R.id.id_contacts_list).isShown());
        assertTrue(!activity.findViewById(R.id.fragment_call_numberView).isShown());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_CONTACTS));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CallLogService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void dialPadTypesDeletesAndDials() {
        StandInDevice.seeded();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.fragment_call_numberView);
        // Calling with an empty number only toasts.
        activity.findViewById(R.id.id_fragment_call_call).performClick();
        assertEquals(activity.getString(R.string.msg_need_input_phonenumber), ShadowToast.getTextOfLatestToast());
        // The clicks append 1, 3, 8, # and * in that order, giving "138#*".
        for (int id : new int[] {R.id.n1, R.id.n3, R.id.n8, R.id.njin, R.id.nstar}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("138#*", number.getText().toString());
        // A click removes the last character: "138#*" becomes "138#".
        activity.findViewById(R.id.id_fragment_call_delete).performClick();
        assertEquals("138#", number.getText().toString());
        activity.findViewById(R.id.id_fragment_call_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The # is percent-encoded as %23 in the tel URI.
        assertEquals("tel:138%23", dial.getData().toString());
        // With the cursor after "13", a long press clears everything before it, leaving "8#".
        number.setSelection(2);
        activity.findViewById(R.id.id_fragment_call_delete).performLongClick();
        assertEquals("8#", number.getText().toString());
    }

    @Test
    public void turningThePhoneKeepsOneSetOfTabsAndTheOpenDialog() {
        StandInDevice.seeded();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ActionBar bar = controller.get().getActionBar();
        bar.selectTab(bar.getTabAt(2));
        StandInDevice.idle();
        ListView list = controller.get().findViewById(R.id.id_contacts_list);
        // Long-pressing a contact opens a dialog that must survive the configuration change.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        StandInDevice.idle();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        StandInDevice.idle();
        MainActivity activity = controller.get();
        // Exactly three fragments sit in android.R.id.content after recreation, one set of tabs,
        // rather than a second set added beside the restored one.
        assertEquals(3, activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == android.R.id.content).count());
        assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
        assertTrue(activity.findViewById(R.id.id_contacts_list).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
