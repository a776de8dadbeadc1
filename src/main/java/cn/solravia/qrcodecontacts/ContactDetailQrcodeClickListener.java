/*
 * Calls the detail activity's shareAsQrcode on each click of the view it is attached to.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;

final class ContactDetailQrcodeClickListener implements View.OnClickListener {

  final ContactsDetailActivity activity;

  ContactDetailQrcodeClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareAsQrcode();
  }
}
