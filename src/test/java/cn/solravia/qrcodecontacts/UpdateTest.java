/*
 * Runs the update flow from app start against a local UpdateServer, using the shared
 * UpdateManager.INSTANCE and a listener that records the last UpdateInfo delivered. It first
 * starts MainActivity with no server and expects a logged failed check. It then serves an older
 * version, then a newer one, and expects exactly one DownloadManager request for the named apk.
 * Finally it broadcasts download-complete for a foreign id and for the real one and expects an
 * install intent only for the latter. tearDown detaches the listener and stops any server because
 * INSTANCE outlives the test.
 */
package cn.solravia.qrcodecontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.solravia.qrcodecontacts.bean.UpdateInfo;
import cn.solravia.qrcodecontacts.util.UpdateListener;
import cn.solravia.qrcodecontacts.util.UpdateManager;
import cn.solravia.stubs.StandInDevice;
import cn.solravia.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

// UpdateManager.INSTANCE lives across tests: one test runs the scenarios in an order that keeps
// each meaningful (unreachable, not newer, newer: a started download stays "downloading").
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private UpdateServer server;
    /**
     * Last result delivered to the listener; null until a check reports one.
     */
    private volatile UpdateInfo heard;

    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onUpdateChecked(UpdateInfo info) {
            heard = info;
        }

        @Override
        public void onDownloadFailed() {
        }
    };

    @After
    public void tearDown() {
        UpdateManager.INSTANCE.removeListener(listener);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void checksDownloadsAndInstallsFromAppStart() throws Exception {
        Application app = StandInDevice.seeded();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        UpdateManager.INSTANCE.addListener(listener);

        // unreachable server: the check fails, the app keeps running
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // A failed check leaves a log under the UpdateCheckTask tag; no recheck context is passed,
        // so only the start-up check runs.
        waitFor(() -> !ShadowLog.getLogsForTag("UpdateCheckTask").isEmpty(), null);
        assertFalse(first.get().isFinishing());
        assertEquals(0, downloads.getRequestCount());

        // a later check works; a version that is not newer enqueues nothing, its parts compared
        // as numbers (1.9 is older than 1.10)
        PackageInfo installed = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        // Set to 1.10 so that a served 1.9 counts as older numerically, even though "1.9" sorts
        // after "1.10" as text.
        installed.versionName = "1.10";
        File old = temp.newFolder();
        Files.writeString(new File(old, "version.json").toPath(),
                "{\"version\":\"1.9\",\"downloadUrl\":\"http://localhost:8765/old.apk\"}");
        server = UpdateServer.start(old);
        // Passing the activity makes waitFor trigger new checks, since the start-up check already
        // failed.
        waitFor(() -> heard != null, first.get());
        assertEquals("1.9", heard.getVersion());
        assertEquals(0, downloads.getRequestCount());
        server.stop();
        // Version 1.0 makes the stub's 1.1 newer for the next start.
        installed.versionName = "1.0";

        // a newer version: starting the app enqueues the apk named in the version file
        server = UpdateServer.start(new File("stubs/update"));
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> downloads.getRequestCount() > 0, second.get());
        assertEquals("1.1", UpdateManager.INSTANCE.getUpdateInfo().getVersion());
        assertEquals(1, downloads.getRequestCount());
        // The id comes from UpdateManager; the shadow's request under that id carries the apk URL
        // named in the version file.
        long id = UpdateManager.INSTANCE.getDownloadId(app);
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://localhost:8765/simplecontacts.apk",
                shadowOf(request).getUri().toString());

        // another download's completion is ignored; this one's opens the apk
        shadowOf(app).clearNextStartedActivities();
        // An id other than the update's must start nothing.
        complete(app, id + 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Marks the request successful before the broadcast, and the install intent's data must
        // equal the downloaded file's URI.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(app, id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        assertEquals(manager.getUriForDownloadedFile(id), install.getData());

        // Both activities are torn down, while INSTANCE keeps its state for later tests.
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    /**
     * Broadcasts completion for one id to this package only, then drains the main looper so the
     * receiver has run before the caller asserts.
     */
    private static void complete(Context context, long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(context.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        context.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The check runs on a thread; its result comes via the main looper. With a context, checks
    // again while waiting (a no-op while a check runs).
    private static void waitFor(BooleanSupplier done, Context recheck) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, draining the main looper first each time so results
        // posted by the check thread are delivered before the condition is tested.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (recheck != null) {
                UpdateManager.INSTANCE.checkUpdate(recheck);
            }
            Thread.sleep(20);
        }
    }
}
