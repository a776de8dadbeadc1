package cn.solravia.qrcodecontacts;

import android.database.ContentObserver;
import android.os.Handler;

final class CallRecordContactsObserver extends ContentObserver {

  final CallRecordActivity activity;

  CallRecordContactsObserver(CallRecordActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  @Override
  public void onChange(boolean selfChange) {
    // A contact change may give the number a name, or take it away.
    activity.resolveContact();
    activity.refreshCallRecords();
  }
}
