/*
 * Fills each call-log tab row from one CallLogFormatter in the list: name, full text and date come
 * from the formatter, while the notify badge, top flag and photo come from the CallLogInfo it
 * wraps. Photos follow IdlePhotoAdapter's rule and show only while the list is idle.
 */
package cn.solravia.qrcodecontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.model.CallLogInfo;

import java.util.List;

/**
 * The call log tab's rows: one grouped entry each.
 */
public class CallRecordAdapter2 extends IdlePhotoAdapter {

    public CallRecordAdapter2(Context context, List<CallLogFormatter> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, including the visibility of the badge and top label,
        // so nothing from its previous item carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_callrecord, parent, false);
        CallLogFormatter formatter = (CallLogFormatter) getItem(position);
        CallLogInfo callLog = formatter.getCallRecord();
        ((TextView) view.findViewById(R.id.id_item_callrecord_name)).setText(formatter.getDisplayName());
        ((TextView) view.findViewById(R.id.id_item_callrecord_text)).setText(formatter.getFullText());
        ((TextView) view.findViewById(R.id.id_item_callrecord_date)).setText(formatter.getDateText());
        TextView notifyView = (TextView) view.findViewById(R.id.id_item_callrecord_notify);
        notifyView.setText(String.valueOf(callLog.getNotifyNum()));
        // A count of 0 or less hides the badge; for example, a count of 3 shows "3".
        notifyView.setVisibility(callLog.getNotifyNum() > 0 ? View.VISIBLE : View.GONE);
        TextView topView = (TextView) view.findViewById(R.id.id_item_callrecord_top);
        topView.setText(formatter.getTopLabel());
        // The top label's text is always set, but it is shown only for entries marked top.
        topView.setVisibility(callLog.isTop() ? View.VISIBLE : View.GONE);
        // A blank URI, or a list still scrolling, gets the placeholder image.
        setPhoto((ImageView) view.findViewById(R.id.id_item_callrecord_photo), callLog.getPhotoUri());
        return view;
    }
}
