/*
 * Reloads the detail activity's contact whenever the observed content changes, whether or not the
 * change came from this app.
 */
package cn.solravia.qrcodecontacts;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactDetailObserver extends ContentObserver {

  final ContactsDetailActivity activity;

  ContactDetailObserver(ContactsDetailActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  @Override
  public void onChange(boolean selfChange) {
    activity.loadContact();
  }
}
