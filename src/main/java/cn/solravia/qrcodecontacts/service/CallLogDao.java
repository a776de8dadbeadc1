/*
 * Reads and writes the app's own call-log table through CallLogContract.CONTENT_URI with the
 * ContentResolver of the stored Context. It covers bulk saving, deleting by _id, pinning by _id,
 * and reading pinned entries back as a map. Pinning writes a timestamp into the "top" column, and
 * loadCallLogMap treats any value above zero as pinned, so setTop and loadCallLogMap share that
 * convention.
 */
package cn.solravia.qrcodecontacts.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.db.provider.CallLogContract;
import cn.solravia.qrcodecontacts.util.DateUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面通话记录数据访问对象
 */
final class CallLogDao {

    private Context context;

    public CallLogDao(Context context) {
        this.context = context;
    }

    /**
     * 清空列表
     */
    private void clearCallLogs() {
        Uri uri = CallLogContract.CONTENT_URI;
        getContext().getContentResolver().delete(uri, null, null);
    }

    /**
     * 批量保存通话记录
     */
    public void saveCallLogs(List callLogs) {
        // A null or empty list does not insert anything; it deletes every row instead. A non-empty
        // list is bulk-inserted without deleting the rows already there.
        if (callLogs != null && callLogs.size() > 0) {
            Uri uri = CallLogContract.CONTENT_URI;
            ContentValues[] valueSet = new ContentValues[callLogs.size()];
            for (int i = 0; i < valueSet.length; i++) {
                TempCallLogBean callLogBean = (TempCallLogBean) callLogs.get(i);
                valueSet[i] = callLogBean.toContentValues();
            }
            getContext().getContentResolver().bulkInsert(uri, valueSet);
        } else {
            clearCallLogs();
        }
    }

    /**
     * 读取通话记录的置顶情况
     */
    public Map loadCallLogMap() {
        // Keys are the row's lookup key, or the last eleven digits of its number when the lookup
        // key is blank. Values are the row's top timestamp.
        Map logMap = new HashMap<>();
        Uri uri = CallLogContract.CONTENT_URI;
        String[] selectionArgs = {String.valueOf(0)};
        String selection = String.format("%s > ?", "top");
        // Only pinned rows are read, newest _id first. If two rows share a key, the later put
        // wins. For example, rows with _id 9 and _id 4 and the same key leave the value from _id
        // 4.
        Cursor cursor = getContext().getContentResolver().query(uri,
                TempCallLogBean.getProjection(), selection, selectionArgs, "_id desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        TempCallLogBean callLogBean = TempCallLogBean.fromCursor(cursor);
                        logMap.put(StringUtils.isBlank(callLogBean.getLookupKey()) ? StringUtils.lastElevenDigits(callLogBean.getNumber()) : callLogBean.getLookupKey(), callLogBean.getTop());
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Any failure while reading is only printed; the entries gathered so far are still
                // returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // 关闭数据库连接
                    cursor.close();
                }
            }
        }
        return logMap;
    }

    /**
     * 删除一条通话记录
     */
    public void deleteCallLog(int id) {
        Uri uri = CallLogContract.CONTENT_URI;
        String selection = String.format("%s=?", "_id");
        String[] selectionArgs = {String.valueOf(id)};
        getContext().getContentResolver().delete(uri, selection, selectionArgs);
    }

    /**
     * 设置置顶
     */
    public void setTop(int id, boolean top) {
        Uri uri = CallLogContract.CONTENT_URI;
        String selection = String.format("%s=?", "_id");
        String[] selectionArgs = {String.valueOf(id)};
        ContentValues values = new ContentValues();
        // Pinning stores the current time from DateUtils.now(), and unpinning stores 0, which is
        // what the "top > 0" selection in loadCallLogMap relies on.
        values.put("top", top ? DateUtils.now() : 0L);
        getContext().getContentResolver().update(uri, values, selection, selectionArgs);
    }

    private Context getContext() {
        return context;
    }

}
