/*
 * Groups the loaded rows by contact id and keeps the group keyed by contactRecord's id cast to
 * int. SparseArray.get gives null when no group matches, so bindContact then sees no contact.
 * contactRecord must already be set, as ContactDetailQueryCallback does before starting this load.
 */
package cn.solravia.qrcodecontacts;

import android.database.Cursor;
import android.util.SparseArray;

import cn.solravia.qrcodecontacts.bean.ContactDetailBean;
import cn.solravia.qrcodecontacts.db.CursorCallback;

final class ContactDetailRawQueryCallback extends CursorCallback {

  final ContactsDetailActivity activity;

  ContactDetailRawQueryCallback(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCursorLoaded(Cursor cursor) {
    // Keeps the data rows of this contact; none means it is gone.
    SparseArray contacts = ContactDetailBean.groupByContactId(cursor);
    activity.contact = (ContactDetailBean) contacts.get((int) activity.contactRecord.getId());
    activity.bindContact();
  }
}
