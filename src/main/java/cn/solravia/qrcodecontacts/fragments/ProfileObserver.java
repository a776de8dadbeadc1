/*
 * Reruns ProfileHolder.loadProfile on any change under the profile URI, ignoring selfChange;
 * callbacks run on the given Handler.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.ContentObserver;
import android.os.Handler;

class ProfileObserver extends ContentObserver {

    final ProfileHolder holder;

    ProfileObserver(ProfileHolder holder, Handler handler) {
        super(handler);
        this.holder = holder;
    }

    @Override
    public void onChange(boolean selfChange) {
        holder.loadProfile();
    }
}
