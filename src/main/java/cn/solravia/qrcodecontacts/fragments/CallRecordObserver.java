/*
 * Reloads the whole call log list through CallRecordFragment.loadCalls on any change, ignoring
 * selfChange; callbacks run on the Handler passed in.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.ContentObserver;
import android.os.Handler;

class CallRecordObserver extends ContentObserver {

    final CallRecordFragment fragment;

    CallRecordObserver(CallRecordFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.loadCalls();
    }
}
