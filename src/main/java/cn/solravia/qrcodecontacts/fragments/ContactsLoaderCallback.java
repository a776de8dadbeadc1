/*
 * Maps contact cursor rows to ContactProfileBean items, then sorts the finished list, stores it in
 * the fragment's adapter and refreshes the footer count.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.Cursor;

import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;

import java.util.Collections;
import java.util.List;

class ContactsLoaderCallback extends ListQueryCallback {

    final ContactsFragment fragment;

    ContactsLoaderCallback(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public ContactProfileBean toContact(Cursor cursor) {
        return ContactProfileBean.fromCursor(cursor);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onListLoaded(int token, List list) {
        // Sorts in memory by the beans' natural ordering, after the query's own sort_key order.
        Collections.sort(list);
        fragment.contactsAdapter.setData(list);
        fragment.updateCount();
    }

    @Override
    public Object convertRow(Cursor cursor) {
        return toContact(cursor);
    }
}
