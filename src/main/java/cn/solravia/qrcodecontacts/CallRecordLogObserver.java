/*
 * Reloads the call-record list whenever the observed call-log content changes, including this
 * app's own changes, since selfChange is ignored.
 */
package cn.solravia.qrcodecontacts;

import android.database.ContentObserver;
import android.os.Handler;

final class CallRecordLogObserver extends ContentObserver {

  final CallRecordActivity activity;

  CallRecordLogObserver(CallRecordActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  @Override
  public void onChange(boolean selfChange) {
    activity.refreshCallRecords();
  }
}
