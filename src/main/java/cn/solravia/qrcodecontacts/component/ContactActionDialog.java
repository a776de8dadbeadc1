/*
 * Shows a two-item menu titled with a detail row's title. The first item copies the row's value to
 * the clipboard and confirms with a short toast. The second opens the contacts app's editor for
 * the whole contact through its lookup key. The contact and the row are both fixed at
 * construction.
 */
package cn.solravia.qrcodecontacts.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.ContactDataItem;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.util.IntentUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

/**
 * Actions on one row of the contact detail: copy its value, or edit the contact.
 */
public class ContactActionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final ContactProfileBean contact;

    private final ContactDataItem dataItem;

    public ContactActionDialog(ContactProfileBean contact, ContactDataItem dataItem) {
        this.contact = contact;
        this.dataItem = dataItem;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.txt_copy), getString(R.string.txt_edit)};
        return new AlertDialog.Builder(getActivity()).setTitle(dataItem.getTitle())
                .setItems(items, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is Copy, and every other index opens the editor, so an item added to the array
        // needs its own branch here.
        if (which == 0) {
            StringUtils.copyToClipboard(getActivity(), dataItem.getValue());
            Toast.makeText(getActivity(), R.string.msg_already_copy, Toast.LENGTH_SHORT).show();
        } else {
            IntentUtils.editContact(getActivity(), contact.getLookupKey());
        }
    }
}
