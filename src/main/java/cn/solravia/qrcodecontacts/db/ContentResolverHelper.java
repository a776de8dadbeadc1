/*
 * Single shared entry point for content-provider access. update and delete run synchronously and
 * return the resolver's count of affected rows. The query methods build a new AsyncQueryHandler
 * for each call and return at once, delivering results later through a callback. The list path
 * converts rows on a background thread, while the cursor path hands over the raw cursor.
 */
package cn.solravia.qrcodecontacts.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public class ContentResolverHelper {

    public final static ContentResolverHelper INSTANCE = new ContentResolverHelper();

    private ContentResolverHelper() {
    }

    public final int update(Uri uri, ContentValues values, String where, String[] whereArgs,
            ContentResolver resolver) {
        return resolver.update(uri, values, where, whereArgs);
    }

    public final int delete(Uri uri, String where, String[] whereArgs,
            ContentResolver resolver) {
        return resolver.delete(uri, where, whereArgs);
    }

    public final void queryWithToken(int token, Object cookie, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder,
            ContentResolver resolver, ListQueryCallback callback) {
        // A new handler for each query keeps the callbacks of different calls apart. Like any
        // Handler, it must be created on a thread with a Looper, and its completion callback runs
        // on that thread.
        CallbackQueryHandler queryHandler = new CallbackQueryHandler(resolver, callback);
        queryHandler.startQuery(token, cookie, uri, projection, selection, selectionArgs,
                sortOrder);
    }

    public final void queryCursor(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, ContentResolver resolver,
            CursorCallback callback) {
        CursorQueryHandler queryHandler = new CursorQueryHandler(resolver, callback);
        // Token 0 and a null cookie are fixed here, since the cursor path reports neither of them
        // back.
        queryHandler.startQuery(0, null, uri, projection, selection, selectionArgs, sortOrder);
    }

    public final void query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, ContentResolver resolver, ListQueryCallback callback) {
        // Shorthand for queryWithToken with token 0, so onListLoaded receives 0 as its token.
        queryWithToken(0, null, uri, projection, selection, selectionArgs, sortOrder, resolver,
                callback);
    }
}
