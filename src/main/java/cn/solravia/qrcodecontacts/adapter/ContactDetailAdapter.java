/*
 * Shows ContactDataItem rows in item_contact_detail views, each with its title above its value.
 * setItems swaps in a new list and notifies the view so that it rebinds. getView casts every
 * element, so the list must hold only ContactDataItem.
 */
package cn.solravia.qrcodecontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.ContactDataItem;

import java.util.List;

/**
 * The contact detail rows: a title and its value each.
 */
public class ContactDetailAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Replaced by setItems; a null list would fail in getCount.
     */
    private List items;

    public ContactDetailAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; both text views are overwritten on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_contact_detail, parent, false);
        ContactDataItem item = (ContactDataItem) getItem(position);
        ((TextView) view.findViewById(R.id.id_item_contact_detail_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.id_item_contact_detail_value)).setText(item.getValue());
        return view;
    }
}
