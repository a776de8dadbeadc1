/*
 * Builds a menu whose items depend on whether a contact was given, and routes the choice to
 * IntentUtils. A null contact gets a single add-profile item, and a contact gets edit and delete.
 * For a delete, isUserProfile decides between the profile delete and the by-id contact delete.
 */
package cn.solravia.qrcodecontacts.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.util.IntentUtils;

/**
 * Edit or delete a contact or the profile; with no profile (null), add one.
 */
public class ContactDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final ContactProfileBean contact;

    public ContactDialog(ContactProfileBean contact) {
        this.contact = contact;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (contact == null) {
            builder.setItems(new String[]{getString(R.string.txt_add_profile)}, this);
        } else {
            builder.setTitle(contact.getDisplayName()).setItems(
                    new String[]{getString(R.string.txt_edit), getString(R.string.txt_delete)}, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checked first because the null menu has only one item, at index 0, which must mean add
        // rather than edit.
        if (contact == null) {
            IntentUtils.addProfile(getActivity());
        } else if (which == 0) {
            IntentUtils.editContact(getActivity(), contact.getLookupKey());
        } else if (contact.isUserProfile()) {
            IntentUtils.deleteProfile(getActivity());
        } else {
            IntentUtils.deleteContact(getActivity(), contact.getId());
        }
    }
}
