/*
 * Shows a ContactDialog for the long-pressed contact row.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.component.ContactDialog;

class ContactsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ContactsFragment fragment;

    ContactsItemLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // Subtracts the header rows so the ListView position matches the adapter index, as in the
        // click listener.
        int index = position - fragment.listView.getHeaderViewsCount();
        ContactProfileBean contactProfileBean = (ContactProfileBean) fragment.contactsAdapter.getItem(index);
        new ContactDialog(contactProfileBean).show(fragment.getFragmentManager(), "ContactsFragment");
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
