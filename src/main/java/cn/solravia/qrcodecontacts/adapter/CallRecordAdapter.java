/*
 * Binds call-log cursor rows into item_callrecord_detail views, each showing a label and a date.
 * newView only inflates, and all data is set in bindView, so recycled views are refilled from the
 * cursor's current row. The cursor and flags are passed unchanged to CursorAdapter.
 */
package cn.solravia.qrcodecontacts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.bean.CallRecordBean;

/**
 * The system call-log rows of one number or contact: each call's label and date.
 */
public class CallRecordAdapter extends CursorAdapter {

    public CallRecordAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_callrecord_detail, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new bean and formatter are built from the cursor's current row on every bind; the
        // context is passed in so the formatter can build its text.
        CallLogFormatter formatter = new CallLogFormatter(context, CallRecordBean.fromCursor(cursor));
        ((TextView) view.findViewById(R.id.id_item_callrecord_detail_label)).setText(formatter.getLabel());
        ((TextView) view.findViewById(R.id.id_item_callrecord_detail_date)).setText(formatter.getDateText());
    }
}
