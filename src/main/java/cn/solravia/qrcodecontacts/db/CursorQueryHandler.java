/*
 * Delivers the raw cursor of an asynchronous query straight to a CursorCallback on the handler's
 * thread, without parsing or closing it.
 */
package cn.solravia.qrcodecontacts.db;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class CursorQueryHandler extends AsyncQueryHandler {

    private CursorCallback callback;

    public CursorQueryHandler(ContentResolver cr, CursorCallback callback) {
        super(cr);
        this.callback = callback;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        callback.onCursorLoaded(cursor);
    }

}
