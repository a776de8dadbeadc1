/*
 * Observes content changes and, on every notification, has the given CallLogService reload call
 * logs via loadCallLogs(1), dispatched through the supplied Handler.
 */
package cn.solravia.qrcodecontacts.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 电话记录监测器
 */
class CallLogObserver extends ContentObserver {
    final CallLogService service;

    CallLogObserver(CallLogService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.loadCallLogs(1);
    }
}
