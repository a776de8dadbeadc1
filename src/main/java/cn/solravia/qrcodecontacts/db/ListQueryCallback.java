package cn.solravia.qrcodecontacts.db;

import android.database.Cursor;

import java.util.List;

/**
 * convertRow is called on a background thread once per row, with the cursor positioned on that
 * row. onListLoaded then receives all the converted results together with the query's token.
 */
public abstract class ListQueryCallback {

    public abstract void onListLoaded(int token, List result);

    public abstract Object convertRow(Cursor cursor);

}
