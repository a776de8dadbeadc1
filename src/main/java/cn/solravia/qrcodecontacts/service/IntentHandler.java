/*
 * Runs on the Looper passed in and hands each message's obj, cast to Intent, to
 * LooperService.handleIntent, so intents are processed one at a time on that looper's thread.
 */
package cn.solravia.qrcodecontacts.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 处理接收到的事件
 */
final class IntentHandler extends Handler {
    final LooperService service;

    public IntentHandler(LooperService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Senders must put an Intent in msg.obj; any other non-null object makes this cast throw.
        service.handleIntent((Intent) msg.obj);
    }
}
