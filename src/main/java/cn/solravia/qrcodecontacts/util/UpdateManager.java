/*
 * Singleton that coordinates app updates. checkUpdate runs an UpdateCheckTask on a new thread, and
 * downloadUpdate enqueues the new package with the system DownloadManager only when its version is
 * newer than the installed one. installApk then opens the downloaded file for installation.
 * Failures and check results reach the registered UpdateListeners through UpdateHandler, so they
 * arrive on that handler's thread. The checking and downloading flags keep a second check or
 * download from starting while one is marked active.
 */
package cn.solravia.qrcodecontacts.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.UpdateInfo;

import java.math.BigInteger;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateManager {

    static final String TAG = UpdateManager.class.getSimpleName();
    public static final UpdateManager INSTANCE = new UpdateManager();
    /**
     * Created together with the singleton, so it binds to the looper of the thread that first
     * initialises this class.
     */
    Handler handler = new UpdateHandler(this);
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop iterates over its
     * snapshot.
     */
    private final CopyOnWriteArrayList<UpdateListener> listeners = new CopyOnWriteArrayList<>();
    UpdateInfo updateInfo;
    boolean checking = false;
    private boolean downloading = false;
    /**
     * Holds -1 until a download is enqueued; getDownloadId reads the persisted copy of this value.
     */
    private long downloadId = -1L;

    private UpdateManager() {
    }

    void notifyListeners(UpdateInfo updateInfo) {
        for (UpdateListener l : listeners) {
            l.onUpdateChecked(updateInfo);
        }
    }
    private void saveDownloadId(Context context, long id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("download",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("DownloadTaskId", id);
        // commit writes synchronously, so the id is stored before this method returns.
        editor.commit();
        downloadId = id;
    }

    final void notifyFailed() {
        for (UpdateListener l : listeners) {
            l.onDownloadFailed();
        }
    }

    final String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    // Dotted version names, compared part by part; parts that are both digits compare as numbers.
    private static int compareVersions(String a, String b) {
        // Example: "1.10" against "1.9" compares 10 with 9 as numbers and returns a positive
        // value. "1.2" against "1.2.1" ties on the shared parts and returns -1 from the length
        // difference. BigInteger avoids overflow on long runs of digits, and mixed parts fall back
        // to string order.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = x[i].matches("\\d+") && y[i].matches("\\d+")
                    ? new BigInteger(x[i]).compareTo(new BigInteger(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        return x.length - y.length;
    }

    private void startDownload(Context context) {
        try {
            String version = getVersionName(context);
            // When the offered version is not newer than the installed one, this returns with
            // downloading cleared and nothing enqueued.
            if (compareVersions(updateInfo.getVersion(), version) <= 0) {
                setDownloading(false);
                return;
            }
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(updateInfo.getDownloadUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(context.getString(R.string.txt_download_new_version_title));
            request.setDescription(context.getString(R.string.txt_download_new_version_content));
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                    "simplecontacts.apk");
            // After a successful enqueue, downloading stays true, so later downloadUpdate calls do
            // nothing until setDownloading(false) is called.
            downloadId = downloadManager.enqueue(request);
            saveDownloadId(context, downloadId);
        } catch (Exception e) {
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void checkUpdate(Context context) {
        // While checking is true, further calls start no new thread.
        if (!checking) {
            checking = true;
            UpdateCheckTask checkTask = new UpdateCheckTask(this, context);
            new Thread(checkTask).start();
        }
    }

    public void installApk(Context context, long id) {
        try {
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloaded = downloadManager.getUriForDownloadedFile(id);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context passed in may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(downloaded, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.msg_install_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public void addListener(UpdateListener listener) {
        // Inserting at index 0 means the most recently added listener is notified first.
        listeners.add(0, listener);
    }

    public void setDownloading(boolean started) {
        downloading = started;
    }

    public void downloadUpdate(Context context) {
        // Requires update info to be present and no download already marked active.
        if (updateInfo != null && !downloading) {
            setDownloading(true);
            startDownload(context);
        }
    }

    public void removeListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    public long getDownloadId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("download",
                Context.MODE_PRIVATE);
        // Returns 0 if no download id has been saved.
        return sharedPreferences.getLong("DownloadTaskId", 0L);
    }

    public String getVersionNameOrEmpty(Context context) {
        // Returns an empty string instead of throwing when the version name cannot be read.
        String version = "";
        try {
            version = getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
