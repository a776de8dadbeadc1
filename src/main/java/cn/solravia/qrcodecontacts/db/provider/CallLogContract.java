package cn.solravia.qrcodecontacts.db.provider;

import android.net.Uri;

/**
 * The app's own call-log table: one grouped row per contact, profile or unknown number.
 */
public final class CallLogContract {

    public static final String AUTHORITY = "cn.solravia.qrcodecontacts.calllog";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calllog");

    private CallLogContract() {
    }
}
