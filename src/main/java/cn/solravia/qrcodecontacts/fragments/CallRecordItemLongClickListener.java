/*
 * On a long press of a call log row, shows a CallRecordDialog for that row's record through the
 * fragment's FragmentManager.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.model.CallLogInfo;
import cn.solravia.qrcodecontacts.component.CallRecordDialog;

class CallRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CallRecordFragment fragment;

    CallRecordItemLongClickListener(CallRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        CallLogFormatter callLogFormatter = (CallLogFormatter) fragment.adapter.getItem(position);
        CallLogInfo callLogInfo = callLogFormatter.getCallRecord();
        new CallRecordDialog(callLogInfo).show(fragment.getFragmentManager(), "CallRecordFragment");
        // Returning true consumes the long press, so the ListView does not also fire the item
        // click afterwards.
        return true;
    }
}
