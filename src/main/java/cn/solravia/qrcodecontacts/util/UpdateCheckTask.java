/*
 * Fetches and parses the version file, then publishes the result to UpdateManager: it stores
 * updateInfo and posts a message with code 2 to the manager's handler. It does network work, so it
 * must run off the main thread. checking is cleared in finally, so a failed fetch or parse still
 * allows a new check, but a failure only goes to the log and sends no message.
 */
package cn.solravia.qrcodecontacts.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.UpdateInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the version file from the update URL, a JSON object like
 * {"version":"1.1","downloadUrl":"http://host/simplecontacts.apk"}, and hands it to the manager.
 */
class UpdateCheckTask implements Runnable {

    static final String TAG = UpdateCheckTask.class.getSimpleName();
    private final UpdateManager manager;
    private final Context context;

    UpdateCheckTask(UpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            UpdateInfo info = parse(fetch(context.getString(R.string.update_url)));
            // The field is set before the message is sent, so code that reads it after handling
            // the message sees the new value.
            manager.updateInfo = info;
            Message message = new Message();
            message.what = 2;
            message.obj = info;
            manager.handler.sendMessage(message);
        } catch (Exception e) {
            Log.w(TAG, "update check failed: " + e);
        } finally {
            manager.checking = false;
        }
    }

    private String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds each for connecting and reading, so a server that does not answer ends the
        // check instead of blocking it.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private UpdateInfo parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        // Both keys must be present, or getString throws a JSONException and the check ends
        // without an update.
        return new UpdateInfo(json.getString("version"), json.getString("downloadUrl"));
    }
}
