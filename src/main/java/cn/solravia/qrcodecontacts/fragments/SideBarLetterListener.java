/*
 * Shows the touched side bar letter in the overlay and scrolls the contact list to it; hideLetter
 * hides the overlay again.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;

import cn.solravia.qrcodecontacts.component.SideBarListener;

class SideBarLetterListener implements SideBarListener {

    final ContactsFragment fragment;

    SideBarLetterListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void hideLetter() {
        fragment.letterView.setVisibility(View.GONE);
    }

    @Override
    public void showLetter(String pressedLetter, int index) {
        fragment.letterView.setVisibility(View.VISIBLE);
        fragment.letterView.setText(pressedLetter);
        // Adds the header count to turn an adapter index into a ListView position: if the adapter
        // puts "C" at 5, one header makes it 6.
        int position = fragment.contactsAdapter.positionForLetter(pressedLetter) +
                fragment.listView.getHeaderViewsCount();
        fragment.listView.setSelection(position);
    }
}
