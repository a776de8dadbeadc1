/*
 * Observes content changes and responds to every notification, whatever selfChange says, by
 * calling loadCallLogs(1) on the CallLogService it was built with; dispatch runs through the given
 * Handler.
 */
package cn.solravia.qrcodecontacts.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 电话记录监测器
 */
class CallLogChangeObserver extends ContentObserver {
    @Override
    public void onChange(boolean selfChange) {
        service.loadCallLogs(1);
    }

    final CallLogService service;

    CallLogChangeObserver(CallLogService service, Handler handler) {
        super(handler);
        this.service = service;
    }
}
