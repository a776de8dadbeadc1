/*
 * Finds the clicked row by position in the detail activity's adapter and passes that
 * ContactDataItem to handleDataClick; the id argument is not used.
 */
package cn.solravia.qrcodecontacts;

import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.bean.ContactDataItem;

final class ContactDetailItemClickListener implements AdapterView.OnItemClickListener {

  final ContactsDetailActivity activity;

  ContactDetailItemClickListener(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    activity.handleDataClick((ContactDataItem) activity.adapter.getItem(position));
  }
}
