/*
 * A sticky service that keeps the app's grouped call-log table in step with the system call log
 * and the contacts. Both content observers are built on the looper handler from LooperService, and
 * start intents are queued on the same handler, so reloads, pins and deletes run one at a time on
 * that thread. A reload reads grouped entries through CallLogLoader, carries each key's earlier
 * pinned value over, and rewrites the table through CallLogDao.
 */
package cn.solravia.qrcodecontacts.service;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Keeps the app's grouped call-log table in step with the system call log and the contacts, and
 * pins, unpins and deletes its rows on request.
 */
public class CallLogService extends LooperService {

    public static final String ACTION_TOP = "cn.solravia.qrcodecontacts.action.TOP";
    public static final String ACTION_DELETE = "cn.solravia.qrcodecontacts.action.DELETE";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOP = "top";

    private CallLogDao callLogDao;
    private CallLogLoader callLogLoader;
    private ContentObserver callLogObserver;
    private ContentObserver contactsObserver;

    public static Intent topIntent(Context context, int id, boolean top) {
        return new Intent(context, CallLogService.class).setAction(ACTION_TOP)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_TOP, top);
    }

    public static Intent deleteIntent(Context context, int id) {
        return new Intent(context, CallLogService.class).setAction(ACTION_DELETE)
                .putExtra(EXTRA_ID, id);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callLogDao = new CallLogDao(this);
        callLogLoader = new CallLogLoader(this);
        callLogObserver = new CallLogObserver(this, handler);
        contactsObserver = new CallLogChangeObserver(this, handler);
        // The true flag also reports changes under descendant URIs, such as single call rows.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                callLogObserver);
        // A renamed or new contact changes the grouping.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                contactsObserver);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(callLogObserver);
        getContentResolver().unregisterContentObserver(contactsObserver);
        super.onDestroy();
    }

    /**
     * Queues a reload on the service's thread; what is the message's code.
     */
    final void loadCallLogs(int what) {
        // The empty intent has no action, so if the handler passes it on to handleIntent it takes
        // the reload branch.
        handler.sendMessage(handler.obtainMessage(what, new Intent()));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent, as a sticky restart can deliver, is also treated as a reload.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TOP.equals(action)) {
            // A missing id reads as 0, and a missing top flag reads as false, which unpins.
            callLogDao.setTop(intent.getIntExtra(EXTRA_ID, 0), intent.getBooleanExtra(EXTRA_TOP, false));
        } else if (ACTION_DELETE.equals(action)) {
            callLogDao.deleteCallLog(intent.getIntExtra(EXTRA_ID, 0));
        } else {
            reloadCallLogs();
        }
    }

    /**
     * Each grouped entry keeps the pinned value that its key held before the reload.
     */
    private void reloadCallLogs() {
        List callLogs = callLogLoader.getCallLogs();
        Map topMap = callLogDao.loadCallLogMap();
        for (Object item : callLogs) {
            TempCallLogBean callLog = (TempCallLogBean) item;
            // Entries with a lookup key are matched by it, and unknown numbers by
            // StringUtils.lastElevenDigits of the number; the same rule must build the map's keys,
            // or pins are lost on reload.
            String key = StringUtils.isBlank(callLog.getLookupKey())
                    ? StringUtils.lastElevenDigits(callLog.getNumber()) : callLog.getLookupKey();
            // The map's values are cast to Long; an entry whose key is not in the map keeps the
            // pin value the loader gave it.
            Long top = (Long) topMap.get(key);
            if (top != null) {
                callLog.setTop(top);
            }
        }
        callLogDao.saveCallLogs(callLogs);
    }
}
