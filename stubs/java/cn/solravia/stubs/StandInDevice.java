package cn.solravia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The stand-in device (Robolectric) for the start command and the tests: the app's permissions
 * granted, the stand-in system providers registered and seeded from stubs/seed.json, AsyncTasks run
 * in place.
 */
public final class StandInDevice {

    private StandInDevice() {
    }

    public static Application seeded() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE);
        SystemProviderStub.register();
        SeedData.load(application.getContentResolver());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return application;
    }

    /** Lets the background loopers, then the main one, finish what they were given. */
    public static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
