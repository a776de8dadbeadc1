/*
 * Runs a content query off the main thread and, when it finishes, passes the cursor to a
 * CursorParseTask that turns its rows into a list for the ListQueryCallback. The token goes along
 * with the cursor, but the cookie is dropped.
 */
package cn.solravia.qrcodecontacts.db;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class CallbackQueryHandler extends AsyncQueryHandler {

    ListQueryCallback callback;

    public CallbackQueryHandler(ContentResolver cr, ListQueryCallback callback) {
        super(cr);
        this.callback = callback;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        new CursorParseTask(token, callback).execute(new Cursor[]{cursor});
    }

}
