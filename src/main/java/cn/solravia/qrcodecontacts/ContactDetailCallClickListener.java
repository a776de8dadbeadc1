/*
 * Dials the detail activity's defaultPhone, read at click time so that a reloaded contact's number
 * is the one used.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class ContactDetailCallClickListener implements View.OnClickListener {

  final ContactsDetailActivity activity;

  ContactDetailCallClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dial(activity.defaultPhone);
  }
}
