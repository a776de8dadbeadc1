/*
 * Turns each row of the contact query into a ContactProfileBean. Once the list is loaded, it
 * either clears the detail activity's contact and binds that empty state, or keeps the first row
 * as contactRecord and starts the raw-contact load. That second step depends on contactRecord
 * being set first, which is why the assignment comes before loadRawContacts.
 */
package cn.solravia.qrcodecontacts;

import android.database.Cursor;

import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;

import java.util.List;

final class ContactDetailQueryCallback extends ListQueryCallback {

  final ContactsDetailActivity activity;

  ContactDetailQueryCallback(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onListLoaded(int token, List result) {
    // No row means the contact is gone.
    if (result.isEmpty()) {
      activity.contact = null;
      activity.bindContact();
    } else {
      activity.contactRecord = (ContactProfileBean) result.get(0);
      activity.loadRawContacts();
    }
  }

  @Override
  public Object convertRow(Cursor cursor) {
    return ContactProfileBean.fromCursor(cursor);
  }
}
