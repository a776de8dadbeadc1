/*
 * Reloads the contact list through ContactsFragment.loadContacts on any change under the contacts
 * URI, ignoring selfChange.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver {

    final ContactsFragment fragment;

    ContactsObserver(ContactsFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.loadContacts();
    }
}
