/*
 * Opens the detail screen for a tapped call log row, with an intent that CallRecordIntents builds
 * from the record's title, lookup key, number and profile flag.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.model.CallLogInfo;
import cn.solravia.qrcodecontacts.util.StringUtils;
import cn.solravia.qrcodecontacts.CallRecordIntents;

class CallRecordItemClickListener implements AdapterView.OnItemClickListener {

    final CallRecordFragment fragment;

    CallRecordItemClickListener(CallRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The call log list has no header views, so the click position indexes the adapter
        // directly.
        CallLogFormatter callLogFormatter = (CallLogFormatter) fragment.adapter.getItem(position);
        CallLogInfo callLogInfo = callLogFormatter.getCallRecord();
        boolean isProfile = callLogInfo.isProfile();
        String lookupKey = callLogInfo.getLookupKey();
        final String title;
        // The title falls back to the number when the name is blank, so a record with no name is
        // titled with its phone number.
        if (StringUtils.isBlank(callLogInfo.getName())) {
            // Number
            title = callLogInfo.getNumber();
        } else {
            title = callLogInfo.getName();
        }
        Intent intent = CallRecordIntents.create(title, lookupKey, callLogInfo.getNumber(), isProfile);
        fragment.startActivity(intent);
    }
}
