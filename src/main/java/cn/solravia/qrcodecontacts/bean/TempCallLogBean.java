/*
 * Call-log entry stored in the app's own table and passed between components as a Parcelable.
 * fromCallRecord copies a system call-log record, copyFromContact adds the matched contact's
 * details, and fromCursor reloads a stored row. getProjection, fromCursor and toContentValues
 * share the same thirteen column names. writeToParcel and the Parcel constructor share one field
 * order, so a new field must be added in all five places. Sorting puts non-top entries first and
 * then orders by ascending date.
 */
package cn.solravia.qrcodecontacts.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import cn.solravia.qrcodecontacts.model.CallLogInfo;

import java.util.Date;

public class TempCallLogBean implements CallLogInfo, Comparable, Parcelable {

    /**
     * 数据库编号
     */
    private int id;

    /**
     * 手机号码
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
     * 联系人名称
     */
    private String name;

    /**
     * 对应联系人的key
     */
    private String lookupKey;

    /**
     * 联系人头像
     */
    private String photoUri;

    /**
     * 号码归属地
     */
    private String location;

    /**
     * 大于0：置顶，0：正常
     */
    private long top;

    /**
     * 标记是否是用户Profile
     */
    private boolean profile;

    /**
     * Id of the source row in the system call log, separate from id, which is this table's own row
     * id.
     */
    private int callLogId;

    /**
     * Any positive top value marks the entry as top; 0 means normal.
     */
    @Override
    public boolean isTop() {
        return top > 0;
    }

    public TempCallLogBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The date travels as epoch
     * milliseconds and the profile flag as an int. Reordering either side shifts every later
     * field.
     */
    public TempCallLogBean(Parcel in) {
        setId(in.readInt());
        setCallLogId(in.readInt());
        setNumber(in.readString());
        setDate(new Date(in.readLong()));
        setType(in.readInt());
        setDuration(in.readLong());
        setNotifyNum(in.readInt());
        setName(in.readString());
        setLookupKey(in.readString());
        setPhotoUri(in.readString());
        setProfile(in.readInt() > 0);
        setTop(in.readLong());
        setLocation(in.readString());
    }

    /**
     * Column names match getProjection and toContentValues key for key, including the lowercase
     * "lookupkey".
     */
    public static TempCallLogBean fromCursor(Cursor callLogCursor) {
        TempCallLogBean item = new TempCallLogBean();
        item.id = callLogCursor.getInt(callLogCursor.getColumnIndex("_id"));
        item.callLogId = callLogCursor.getInt(callLogCursor.getColumnIndex("callLogId"));
        item.date = new Date(callLogCursor.getLong(callLogCursor.getColumnIndex("date")));
        item.type = callLogCursor.getInt(callLogCursor.getColumnIndex("type"));
        item.duration = callLogCursor.getLong(callLogCursor.getColumnIndex("duration"));
        item.notifyNum = callLogCursor.getInt(callLogCursor.getColumnIndex("notifyNum"));
        item.number = callLogCursor.getString(callLogCursor.getColumnIndex("number"));
        item.name = callLogCursor.getString(callLogCursor.getColumnIndex("name"));
        item.lookupKey = callLogCursor.getString(callLogCursor.getColumnIndex("lookupkey"));
        item.photoUri = callLogCursor.getString(callLogCursor.getColumnIndex("photoUri"));
        item.location = callLogCursor.getString(callLogCursor.getColumnIndex("location"));
        item.profile = callLogCursor.getInt(callLogCursor.getColumnIndex("isProfile")) > 0;
        item.top = callLogCursor.getLong(callLogCursor.getColumnIndex("top"));
        return item;
    }

    /**
     * Copies only the call fields and puts the record's own id into callLogId. id stays 0, and
     * name, lookup key, photo URI and location stay null until they are set, for example by
     * copyFromContact.
     */
    public static TempCallLogBean fromCallRecord(CallRecordBean callRecordBean) {
        TempCallLogBean callLog = new TempCallLogBean();
        callLog.setCallLogId(callRecordBean.getId());
        callLog.setDate(callRecordBean.getDate());
        callLog.setDuration(callRecordBean.getDuration());
        callLog.setNotifyNum(callRecordBean.getNotifyNum());
        callLog.setNumber(callRecordBean.getNumber());
        callLog.setType(callRecordBean.getType());
        return callLog;
    }

    public static String[] getProjection() {
        return new String[]{
                "_id",
                "callLogId",
                "number",
                "date",
                "type",
                "duration",
                "notifyNum",
                "name",
                "lookupkey",
                "photoUri",
                "location",
                "top",
                "isProfile"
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

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public String getPhotoUri() {
        return photoUri;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public boolean isProfile() {
        return profile;
    }

    @Override
    public int compareTo(Object another) {
        return this.compareWith((TempCallLogBean) another);
    }

    /**
     * An entry that is top against one that is not gives 1 - 0 = 1, so the top entry sorts later.
     * When both have the same top state, the older date comes first. Both dates must be non-null.
     */
    public int compareWith(TempCallLogBean callLogItem) {
        int t1 = this.isTop() ? 1 : 0, t2 = callLogItem.isTop() ? 1 : 0;
        if (t1 != t2) return t1 - t2;
        return this.getDate().compareTo(callLogItem.getDate());
    }

    public long getTop() {
        return top;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    /**
     * Adds to the current count instead of replacing it.
     */
    public void addNotifyNum(int notifyNum) {
        this.notifyNum += notifyNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProfile(boolean profile) {
        this.profile = profile;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public int getCallLogId() {
        return callLogId;
    }

    public void setCallLogId(int callLogId) {
        this.callLogId = callLogId;
    }

    /**
     * A null profile leaves the bean unchanged. Otherwise the four contact fields are overwritten,
     * nulls included.
     */
    public void copyFromContact(ContactProfileBean contactProfile) {
        if (contactProfile != null) {
            setLookupKey(contactProfile.getLookupKey());
            setPhotoUri(contactProfile.getPhotoUri());
            setName(contactProfile.getDisplayName());
            setProfile(contactProfile.isUserProfile());
        }
    }

    /**
     * Includes _id, so a bean built by fromCallRecord carries 0 for it. The date is stored as
     * epoch milliseconds and the profile flag as 1 or 0; the date must be non-null.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", this.getId());
        cv.put("callLogId", this.getCallLogId());
        cv.put("number", this.getNumber());
        cv.put("date", this.getDate().getTime());
        cv.put("type", this.getType());
        cv.put("duration", this.getDuration());
        cv.put("notifyNum", this.getNotifyNum());
        cv.put("name", this.getName());
        cv.put("lookupkey", this.getLookupKey());
        cv.put("photoUri", this.getPhotoUri());
        cv.put("location", this.getLocation());
        cv.put("top", this.getTop());
        cv.put("isProfile", this.isProfile() ? 1 : 0);
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same order the Parcel constructor reads. The date must be non-null, because its
     * time is written as a long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getId());
        dest.writeInt(this.getCallLogId());
        dest.writeString(this.getNumber());
        dest.writeLong(this.getDate().getTime());
        dest.writeInt(this.getType());
        dest.writeLong(this.getDuration());
        dest.writeInt(this.getNotifyNum());
        dest.writeString(this.getName());
        dest.writeString(this.getLookupKey());
        dest.writeString(this.getPhotoUri());
        dest.writeInt(this.isProfile() ? 1 : 0);
        dest.writeLong(this.getTop());
        dest.writeString(this.getLocation());
    }

    /**
     * Rebuilds beans through the Parcel constructor, where the read order mirrors writeToParcel.
     */
    public static final Creator<TempCallLogBean> CREATOR = new Creator<TempCallLogBean>() {
        @Override
        public TempCallLogBean createFromParcel(Parcel source) {
            return new TempCallLogBean(source);
        }

        @Override
        public TempCallLogBean[] newArray(int size) {
            return new TempCallLogBean[size];
        }
    };

}
