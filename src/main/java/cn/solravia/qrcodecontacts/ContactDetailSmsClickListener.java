/*
 * Sends an SMS to the detail activity's defaultPhone, as it stands when the click happens.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class ContactDetailSmsClickListener implements View.OnClickListener {

  final ContactsDetailActivity activity;

  ContactDetailSmsClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.sendSms(activity.defaultPhone);
  }
}
