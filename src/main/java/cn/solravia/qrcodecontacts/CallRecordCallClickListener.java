/*
 * Forwards each click on the view it is set on to the call-record activity's callPhone.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class CallRecordCallClickListener implements View.OnClickListener {

  final CallRecordActivity activity;

  CallRecordCallClickListener(CallRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.callPhone();
  }
}
