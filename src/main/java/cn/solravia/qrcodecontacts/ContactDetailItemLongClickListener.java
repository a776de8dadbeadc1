/*
 * Opens the data dialog for the long-pressed row, found by position in the detail activity's
 * adapter; returning true consumes the press, so no ordinary click follows it.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.bean.ContactDataItem;

final class ContactDetailItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final ContactsDetailActivity activity;

  ContactDetailItemLongClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    activity.showDataDialog((ContactDataItem) activity.adapter.getItem(position));
    return true;
  }
}
