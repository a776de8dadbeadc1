package cn.solravia.qrcodecontacts.util;

import android.os.Handler;
import android.os.Message;

import cn.solravia.qrcodecontacts.bean.UpdateInfo;

/**
 * Handles messages for UpdateManager on the looper of the thread that creates it. Code 2 hands
 * msg.obj, an UpdateInfo, to the listeners. Code 4, posted when starting a download fails, clears
 * the downloading flag and reports the failure. Other codes are ignored.
 */
class UpdateHandler extends Handler {

    final UpdateManager owner;

    UpdateHandler(UpdateManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                owner.notifyListeners((UpdateInfo) msg.obj);
                break;
            case 4:
                owner.setDownloading(false);
                owner.notifyFailed();
                break;
        }

    }
}
