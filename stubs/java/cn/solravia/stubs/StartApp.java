package cn.solravia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.MainActivity;
import cn.solravia.qrcodecontacts.service.CallLogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test: starts the app on the stand-in device (Robolectric), with the
 * stand-in providers seeded from stubs/seed.json and the stand-in update server running, and prints
 * each tab's visible text. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInDevice.seeded();
        UpdateServer server = UpdateServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent service = shadowOf(activity).getNextStartedService();
            Robolectric.buildService(CallLogService.class, service).create().startCommand(0, 1);
            StandInDevice.idle();
            ActionBar actionBar = activity.getActionBar();
            for (int i = 0; i < actionBar.getTabCount(); i++) {
                actionBar.selectTab(actionBar.getTabAt(i));
                StandInDevice.idle();
                System.out.println("== " + actionBar.getTabAt(i).getText() + " ==");
                print(activity.findViewById(android.R.id.content));
            }
        } finally {
            server.stop();
        }
    }

    /** Prints the text of every shown view, and every row of a list. */
    private static void print(View view) {
        if (!view.isShown() && view.getParent() != null) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView list = (AdapterView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                collect(list.getAdapter().getView(i, null, list), row);
                System.out.println("  " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println((view instanceof Button ? "  [" : "  ") + ((TextView) view).getText()
                    + (view instanceof Button ? "]" : ""));
        }
    }

    private static void collect(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        } else if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append(" | ");
        }
    }
}
