/*
 * Handles a tap on the profile header: with no profile loaded it starts the add-profile flow,
 * otherwise it opens the profile's contact detail screen.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.content.Intent;
import android.view.View;

import cn.solravia.qrcodecontacts.ContactDetailIntents;
import cn.solravia.qrcodecontacts.util.IntentUtils;

class ProfileClickListener implements View.OnClickListener {

    final ProfileHolder holder;

    ProfileClickListener(ProfileHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.contact == null) {
            IntentUtils.addProfile(holder.getContext());
        } else {
            Intent intent = ContactDetailIntents.create(holder.contact.getLookupKey(), holder.contact.isUserProfile());
            // The activity is started from the holder's context, which is the fragment's activity.
            holder.getContext().startActivity(intent);
        }
    }
}
