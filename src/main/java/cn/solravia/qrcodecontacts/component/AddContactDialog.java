/*
 * Offers two choices for a phone number that has no contact yet, and hands the chosen one to the
 * contacts app with the number prefilled in its phone field. The number is fixed at construction
 * and also serves as the dialog's title.
 */
package cn.solravia.qrcodecontacts.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

import cn.solravia.qrcodecontacts.R;

/**
 * Adds an unknown number: as a new contact, or to an existing one, in the contacts app.
 */
public class AddContactDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final String phone;

    public AddContactDialog(String phone) {
        this.phone = phone;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.txt_new_contact), getString(R.string.txt_add_to_contact)};
        return new AlertDialog.Builder(getActivity()).setTitle(phone).setItems(items, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // Index 0 is the first item, a new contact; any other index means adding to an existing
        // contact, which lets the contacts app pick a contact of the given item type.
        if (which == 0) {
            intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        startActivity(intent);
    }
}
