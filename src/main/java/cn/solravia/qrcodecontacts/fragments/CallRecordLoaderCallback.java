/*
 * Turns call log cursor rows into CallLogFormatter items and passes the finished list to
 * CallRecordFragment.updateList, which replaces the adapter's data.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.Cursor;

import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;

import java.util.List;

class CallRecordLoaderCallback extends ListQueryCallback {

    final CallRecordFragment fragment;

    CallRecordLoaderCallback(CallRecordFragment fragment) {
        this.fragment = fragment;
    }

    public CallLogFormatter toCallRecord(Cursor cursor) {
        // Each row is read into a TempCallLogBean and wrapped with the fragment's activity as the
        // formatting context.
        return new CallLogFormatter(fragment.getActivity(), TempCallLogBean.fromCursor(cursor));
    }

    @Override
    public void onListLoaded(int token, List list) {
        fragment.updateList(list);
    }

    @Override
    public Object convertRow(Cursor cursor) {
        return toCallRecord(cursor);
    }
}
