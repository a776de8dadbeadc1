/*
 * Lists ContactProfileBean rows with their display name and photo, and finds the first row for an
 * index letter. Photos go through IdlePhotoAdapter's setPhoto, so they appear only while the list
 * is idle.
 */
package cn.solravia.qrcodecontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.List;

/**
 * The contacts tab's rows, in the order given.
 */
public class ContactsAdapter extends IdlePhotoAdapter {

    public ContactsAdapter(Context context, List<ContactProfileBean> data) {
        super(context, data);
    }

    /**
     * The position of the first contact whose sort key starts with the letter, or -1.
     */
    public int positionForLetter(String letter) {
        // A linear scan in list order, so in a list sorted by sort key it returns the start of
        // that letter's run; for example, "B" over keys A, B, B gives 1. It returns -1 when no
        // sort key maps to the letter.
        for (int i = 0; i < getCount(); i++) {
            ContactProfileBean contact = (ContactProfileBean) getItem(i);
            if (StringUtils.getIndexLetter(contact.getSortKey()).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
        ContactProfileBean contact = (ContactProfileBean) getItem(position);
        ((TextView) view.findViewById(R.id.id_item_contacts_name)).setText(contact.getDisplayName());
        setPhoto((ImageView) view.findViewById(R.id.id_item_contacts_photo), contact.getPhotoUri());
        return view;
    }
}
