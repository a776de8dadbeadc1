/*
 * On each click, sends an SMS to the activity's phone field, read at click time rather than when
 * the listener is built.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class CallRecordSmsClickListener implements View.OnClickListener {

  final CallRecordActivity activity;

  CallRecordSmsClickListener(CallRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // callNumber sends an SMS to the number.
    activity.sendSms(activity.phone);
  }
}
