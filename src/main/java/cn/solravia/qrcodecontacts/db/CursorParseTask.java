/*
 * Background step of the list query. It converts each row of the first cursor through the
 * callback's convertRow and closes the cursors. When it finishes, it passes the list and token to
 * onListLoaded on the main thread, where AsyncTask posts its results.
 */
package cn.solravia.qrcodecontacts.db;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class CursorParseTask extends AsyncTask {

    int token;
    ListQueryCallback callback;

    public CursorParseTask(int token, ListQueryCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /**
     * A null or empty cursor yields an empty list. If convertRow throws, the error is logged and
     * the rows converted so far are returned. Every non-null cursor is closed in finally, so a
     * callback must not hold on to the cursor.
     */
    protected List parseCursors(Cursor... cursors) {
        List objectList = new ArrayList<>();
        try {
            if (cursors[0] != null && cursors[0].getCount() > 0) {
                cursors[0].moveToFirst();
                do {
                    objectList.add(callback.convertRow(cursors[0]));
                } while (cursors[0].moveToNext());
            }
        } catch (Exception e) {
            Log.e("DBManager.ParseResultAsyncTask<doInBackground>", e.toString());
        } finally {
            if (cursors != null) {
                for (Cursor cursor : cursors) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return objectList;
    }

    protected void deliverResult(List result) {
        callback.onListLoaded(token, result);
    }

    @Override
    protected Object doInBackground(Object... cursors) {
        // The cast succeeds because CallbackQueryHandler passes a Cursor[], which becomes the
        // varargs array itself.
        return parseCursors((Cursor[]) cursors);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

}
