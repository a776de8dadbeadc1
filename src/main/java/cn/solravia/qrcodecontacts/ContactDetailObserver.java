package cn.solravia.qrcodecontacts;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactDetailObserver extends ContentObserver {

  /** Type : {@link ContactsDetailActivity} */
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
