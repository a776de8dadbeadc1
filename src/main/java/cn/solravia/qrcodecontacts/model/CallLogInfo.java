package cn.solravia.qrcodecontacts.model;

import java.util.Date;

/**
 * One call-log entry as the call-log screens show it: a system call, or a grouped row of the
 * app's own table.
 */
public interface CallLogInfo {

    int getId();

    String getNumber();

    Date getDate();

    int getType();

    long getDuration();

    int getNotifyNum();

    String getName();

    String getLookupKey();

    String getPhotoUri();

    boolean isProfile();

    boolean isTop();
}
