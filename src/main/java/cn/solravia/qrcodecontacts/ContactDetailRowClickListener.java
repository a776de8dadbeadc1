/*
 * Calls the detail activity's editContact on each click of the view it is set on.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class ContactDetailRowClickListener implements View.OnClickListener {

  final ContactsDetailActivity activity;

  ContactDetailRowClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.editContact();
  }
}
