package cn.solravia.qrcodecontacts.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the downloaded update when the download manager reports that download as complete.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id == UpdateManager.INSTANCE.getDownloadId(context)) {
            UpdateManager.INSTANCE.installApk(context, id);
        }
    }
}
