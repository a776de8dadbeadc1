/*
 * A long press on the profile header shows a ContactDialog for the loaded profile, under the same
 * tag as contact rows, and consumes the press.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;

import cn.solravia.qrcodecontacts.component.ContactDialog;

class ProfileLongClickListener implements View.OnLongClickListener {

    final ProfileHolder holder;

    ProfileLongClickListener(ProfileHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        new ContactDialog(holder.contact).show(holder.fragmentManager, "ContactsFragment");
        return true;
    }
}
