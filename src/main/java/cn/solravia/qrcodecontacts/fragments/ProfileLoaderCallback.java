/*
 * Converts profile cursor rows to ContactProfileBean, keeps only the first as the holder's
 * contact, then redraws the header.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.database.Cursor;

import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;

import java.util.List;

class ProfileLoaderCallback extends ListQueryCallback {

    final ProfileHolder holder;

    ProfileLoaderCallback(ProfileHolder holder) {
        this.holder = holder;
    }

    public ContactProfileBean toContact(Cursor cursor) {
        return ContactProfileBean.fromCursor(cursor);
    }

    @Override
    public void onListLoaded(int token, List list) {
        // An empty result sets contact to null, so refresh shows the add-profile placeholder.
        holder.contact = (list.size() <= 0) ? null : (ContactProfileBean) list.get(0);
        holder.refresh();
    }

    @Override
    public Object convertRow(Cursor cursor) {
        return toContact(cursor);
    }
}
