/*
 * Null-safe Uri helpers: parseUri returns null for blank text, and uriEquals treats two nulls as
 * equal and a single null as unequal.
 */
package cn.solravia.qrcodecontacts.util;

import android.net.Uri;

public class UriUtils {

    public static Uri parseUri(String uriString) {
        return StringUtils.isBlank(uriString) ? null : Uri.parse(uriString);
    }
    public static boolean uriEquals(Uri uri1, Uri uri2) {
        if (uri1 == null && uri2 == null) {
            return true;
        } else if (uri1 != null && uri2 != null) {
            return uri1.equals(uri2);
        } else {
            return false;
        }
    }
}
