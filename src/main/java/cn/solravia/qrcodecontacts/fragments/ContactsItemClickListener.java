/*
 * Opens the contact detail screen for a tapped contact row, using its lookup key and user-profile
 * flag.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.ContactDetailIntents;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsFragment fragment;

    ContactsItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int count = fragment.listView.getHeaderViewsCount();
        // ListView positions count the header row, so the header count is subtracted: with one
        // header, position 3 is adapter item 2.
        int index = position - count;
        ContactProfileBean contactProfileBean = (ContactProfileBean) fragment.contactsAdapter.getItem(index);
        Intent intent = ContactDetailIntents.create(contactProfileBean.getLookupKey(), contactProfileBean.isUserProfile());
        fragment.startActivity(intent);
    }
}
