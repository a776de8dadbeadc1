package cn.solravia.qrcodecontacts.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * A service that handles each start command's intent, in order, on its own looper thread.
 */
public abstract class LooperService extends Service {

    private HandlerThread thread;

    IntentHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new IntentHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.sendMessage(handler.obtainMessage(startId, intent));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the service's looper thread.
     */
    protected abstract void handleIntent(Intent intent);
}
