/*
 * Wraps one row of the system call log as a CallLogInfo. fromCursor reads the columns that
 * getProjection lists, normalizes the number, and sets notifyNum to 1 for a new missed call and to
 * 0 otherwise. The contact fields return null here. Ordering puts non-top records first and sorts
 * each group by ascending date.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.CallLog;

import cn.solravia.qrcodecontacts.model.CallLogInfo;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.Date;

public class CallRecordBean implements CallLogInfo, Comparable {

    /**
     * id
     */
    private int id;

    /**
     * 电话号码
     */
    private String number;

    /**
     * 创建时间
     */
    private Date date;

    /**
     * 通话类型
     *
     * @see android.provider.CallLog.Calls
     */
    private int type;

    /**
     * 本次通话时长，单位：秒。
     */
    private long duration;

    /**
     * 通知的次数
     */
    private int notifyNum;

    /**
     * 已阅读标识
     */
    private boolean read;

    /**
     * Mirrors CallLog.Calls.NEW and is true when that column is positive.
     */
    private boolean newFlag;

    /**
     * 是否置顶
     */
    private boolean top;

    /**
     * Every column read here must be in the cursor's projection; getProjection lists exactly these
     * seven.
     */
    public static CallRecordBean fromCursor(Cursor callRecordCursor) {
        CallRecordBean item = new CallRecordBean();
        String number = callRecordCursor.getString(callRecordCursor.getColumnIndex(CallLog.Calls.NUMBER));
        long date = callRecordCursor.getLong(callRecordCursor.getColumnIndex(CallLog.Calls.DATE));
        int type = callRecordCursor.getInt(callRecordCursor.getColumnIndex(CallLog.Calls.TYPE));
        int id = callRecordCursor.getInt(callRecordCursor.getColumnIndex(CallLog.Calls._ID));
        long duration = callRecordCursor.getLong(callRecordCursor.getColumnIndex(CallLog.Calls.DURATION));

        item.date = new Date(date);
        item.type = type;
        item.id = id;
        item.duration = duration;
        // Stores the formatted number, not the raw column value.
        item.number = StringUtils.formatPhoneNumber(number);
        item.newFlag = callRecordCursor.getInt(callRecordCursor.getColumnIndex(CallLog.Calls.NEW)) > 0;
        item.read = callRecordCursor.getInt(callRecordCursor.getColumnIndex(CallLog.Calls.IS_READ)) > 0;
        // Seeds the notification count: a new missed call counts once and every other record
        // starts at zero. addNotifyNum can raise the count later.
        item.setNotifyNum(item.isMissed() ? 1 : 0);
        return item;
    }

    public static String[] getProjection() {
        return new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE,
                CallLog.Calls._ID,
                CallLog.Calls.DURATION,
                CallLog.Calls.NEW,
                CallLog.Calls.IS_READ
        };
    }


    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public void addNotifyNum(int plusNum) {
        this.notifyNum += plusNum;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getLookupKey() {
        return null;
    }

    @Override
    public String getPhotoUri() {
        return null;
    }

    @Override
    public boolean isProfile() {
        return false;
    }

    public boolean isNew() {
        return newFlag;
    }

    @Override
    public boolean isTop() {
        return top;
    }

    /**
     * Needs both the NEW flag and the missed type, so an old missed call returns false.
     */
    public boolean isMissed() {
        return isNew() && getType() == CallLog.Calls.MISSED_TYPE;
    }

    @Override
    public int compareTo(Object another) {
        return this.compareWith((CallRecordBean) another);
    }

    /**
     * Non-top records sort before top ones, because 0 minus 1 gives -1. Within the same group,
     * older dates come first. Both dates must be non-null, and compareTo needs a CallRecordBean
     * argument.
     */
    public int compareWith(CallRecordBean callRecordItem) {
        int t1 = this.isTop() ? 1 : 0, t2 = callRecordItem.isTop() ? 1 : 0;
        if (t1 != t2) return t1 - t2;
        return this.getDate().compareTo(callRecordItem.getDate());
    }
}
