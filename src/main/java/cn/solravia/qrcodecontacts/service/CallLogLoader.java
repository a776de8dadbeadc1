/*
 * Builds the main call-log list from the system CallLog provider. getCallLogs queries calls in
 * CallLog.Calls.DEFAULT_SORT_ORDER (newest date first). indexByNumber folds calls sharing the same
 * last eleven digits into one CallRecordBean by summing notify counts. groupByNumber turns each of
 * those into a TempCallLogBean and keys it by the owner's lookup key: the device profile for
 * numbers listed in the profile, otherwise a matching contact. When no owner is found, it keys the
 * bean by the number instead. Entries that land on the same key are merged again by notify count.
 */
package cn.solravia.qrcodecontacts.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContactsEntity;

import cn.solravia.qrcodecontacts.bean.CallRecordBean;
import cn.solravia.qrcodecontacts.bean.ContactLookupBean;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.util.ContactHelper;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通话记录加载类
 */
final class CallLogLoader {
    private Context context;

    public CallLogLoader(Context context) {
        this.context = context;
    }

    /**
     * 获取通话记录
     */
    public List getCallLogs() {
        List callLogs = new ArrayList<>();
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = CallRecordBean.getProjection();
        Cursor cursor = null;
        try {
            // readCallLogs finishes before the finally block closes the cursor, so the beans it
            // builds no longer need the cursor.
            cursor = getContext().getContentResolver().query(uri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            return readCallLogs(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This empty list is reached only when the query or reading throws; the exception is
        // printed and swallowed.
        return callLogs;
    }


    /**
     * 读取电话记录
     */
    private List readCallLogs(Cursor cursor) {
        List callLogs = new ArrayList<>();
        // The row-count check matters because indexByNumber uses moveToFirst plus do-while and
        // assumes at least one row; a null or empty cursor yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            // 按电话号码分组
            Map<String, TempCallLogBean> indexMap = groupByNumber(cursor);
            // 返回所有电话记录
            for (TempCallLogBean callLogBean : indexMap.values()) {
                callLogs.add(callLogBean);
            }
            // 清空数据集
            indexMap.clear();
        }
        return callLogs;
    }

    /**
     * 按照电话号码分组
     */
    private Map<String, TempCallLogBean> groupByNumber(Cursor cursor) {
        Map<String, CallRecordBean> numIndex = indexByNumber(cursor);
        Map<String, TempCallLogBean> groupMap = new HashMap<>();
        // Profile numbers are normalised to their last eleven digits like the keys of numIndex, so
        // contains compares like with like.
        List<String> phoneNumbers = loadPhoneNumbers();
        for (String num : numIndex.keySet()) {
            CallRecordBean callRecordBean = numIndex.get(num);
            TempCallLogBean tempCallLogBean = TempCallLogBean.fromCallRecord(callRecordBean);
            if (phoneNumbers.contains(num)) {
                // 本机号码，填充到本机的名片里
                putProfileCallLog(num, groupMap, tempCallLogBean);
            } else {
                // 其他号码
                putContactCallLog(num, groupMap, tempCallLogBean);
            }
        }
        numIndex.clear();
        return groupMap;
    }

    /**
     * 把通话记录放到联系人里
     */
    private void putContactCallLog(String number, Map<String, TempCallLogBean> groupMap, TempCallLogBean tempCallLogBean) {
        // The contact lookup uses the bean's own number, not the eleven-digit key used for
        // grouping.
        ContactLookupBean contactBean = ContactHelper.findContactByNumber(getContext(), tempCallLogBean.getNumber());
        if (contactBean == null) {
            // A number with no contact keeps its eleven-digit key, so it never merges with contact
            // entries, which are keyed by lookup key.
            groupMap.put(number, tempCallLogBean);
        } else {
            String key = contactBean.getLookupKey();
            // When compareWith is below zero, the stored entry keeps its data and only gains this
            // record's notify count; otherwise this record replaces it and takes over its count.
            if (groupMap.containsKey(key) && tempCallLogBean.compareWith(groupMap.get(key)) < 0) {
                mergeCallLog(groupMap, tempCallLogBean, key);
            } else {
                if (groupMap.containsKey(key))
                    tempCallLogBean.addNotifyNum(groupMap.get(key).getNotifyNum());
                // The winning record takes the contact's name, lookup key and photo and is marked
                // as not the profile, replacing any earlier entry under that key.
                tempCallLogBean.setName(contactBean.getDisplayName());
                tempCallLogBean.setLookupKey(contactBean.getLookupKey());
                tempCallLogBean.setPhotoUri(contactBean.getPhotoUri());
                tempCallLogBean.setProfile(false);
                groupMap.put(key, tempCallLogBean);
            }
        }
    }

    /**
     * 把本机号码的通话记录放到本机名片里
     */
    private void putProfileCallLog(String profileNumber, Map<String, TempCallLogBean> groupMap, TempCallLogBean tempCallLogBean) {
        // 用户个人资料，就是本机的号码资料
        ContactProfileBean contactProfileBean = queryProfile();
        if (contactProfileBean == null) {
            // Without a profile row, the number itself is the key, as for unknown contacts.
            groupMap.put(profileNumber, tempCallLogBean);
        } else {
            if (groupMap.containsKey(contactProfileBean.getLookupKey()) && tempCallLogBean.compareWith(groupMap.get(contactProfileBean.getLookupKey())) < 0) {
                mergeCallLog(groupMap, tempCallLogBean, contactProfileBean.getLookupKey());
            } else {
                if (groupMap.containsKey(contactProfileBean.getLookupKey()))
                    tempCallLogBean.addNotifyNum(groupMap.get(contactProfileBean.getLookupKey()).getNotifyNum());
                // Profile identity fields come from copyFromContact instead of being set one by
                // one as in putContactCallLog.
                tempCallLogBean.copyFromContact(contactProfileBean);
                groupMap.put(contactProfileBean.getLookupKey(), tempCallLogBean);
            }
        }
    }

    /**
     * 查询本机用户资料
     */
    private ContactProfileBean queryProfile() {
        // Only the first profile row is used; null is returned when the query gives no cursor or
        // no rows.
        ContactProfileBean contactProfileBean = null;
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.Profile.CONTENT_URI, ContactProfileBean.getProjection(), null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                cursor.moveToFirst();
                contactProfileBean = ContactProfileBean.fromCursor(cursor);
                cursor.close();
            }
        }
        return contactProfileBean;
    }

    /**
     * Only the notify count moves into the stored entry; its other fields stay as they were.
     */
    private void mergeCallLog(Map<String, TempCallLogBean> groupMap, TempCallLogBean tempCallLogBean, String key) {
        TempCallLogBean originCallLog = groupMap.get(key);
        originCallLog.addNotifyNum(tempCallLogBean.getNotifyNum());
    }

    /**
     * Same merge for raw call records: the earlier record stays and gains the later one's notify
     * count.
     */
    private void mergeCallRecord(Map<String, CallRecordBean> groupMap, CallRecordBean callRecordBean, String key) {
        CallRecordBean originCallLog = groupMap.get(key);
        originCallLog.addNotifyNum(callRecordBean.getNotifyNum());
    }

    /**
     * 加载本机号码列表
     */
    private List loadPhoneNumbers() {
        List<String> numbers = new ArrayList();
        // Reads the DATA1 column of every phone-type data row in the device profile; the MIME type
        // constant is written straight into the selection string.
        Cursor cursor = getContext().getContentResolver().query(
                RawContactsEntity.PROFILE_CONTENT_URI,
                new String[]{RawContactsEntity.DATA1},
                String.format("%s='%s'", RawContactsEntity.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE), null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                cursor.moveToFirst();
                do {
                    String number = cursor.getString(cursor.getColumnIndex(RawContactsEntity.DATA1));
                    // Each number is formatted and then cut to its last eleven digits so it can
                    // match the keys built in indexByNumber.
                    number = StringUtils.formatPhoneNumber(number);
                    number = StringUtils.lastElevenDigits(number);
                    numbers.add(number);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        return numbers;
    }

    /**
     * 按照电话号码来给通话记录分组
     */
    private Map<String, CallRecordBean> indexByNumber(Cursor calls) {
        Map<String, CallRecordBean> map = new HashMap<>();
        // The caller has already checked that the cursor has rows, so moveToFirst lands on a real
        // row before the do-while reads it.
        calls.moveToFirst();
        do {
            CallRecordBean callRecordBean = CallRecordBean.fromCursor(calls);
            String number = StringUtils.lastElevenDigits(callRecordBean.getNumber());
            // Because calls arrive newest first, the first record for a number is kept and later
            // ones only add their notify count. For example, three calls with the same last eleven
            // digits leave one bean holding the newest call's data and the sum of all three
            // counts.
            if (map.containsKey(number)) {
                mergeCallRecord(map, callRecordBean, number);
            } else {
                map.put(number, callRecordBean);
            }
        } while (calls.moveToNext());
        return map;
    }

    private Context getContext() {
        return context;
    }
}
