package cn.solravia.qrcodecontacts.db;

import android.database.Cursor;

/**
 * Receives the raw cursor of a finished queryCursor call; nothing here closes it, so the callback
 * is responsible for closing it.
 */
public abstract class CursorCallback {

    public abstract void onCursorLoaded(Cursor cursor);

}
