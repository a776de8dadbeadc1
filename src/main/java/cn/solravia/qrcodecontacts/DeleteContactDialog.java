/*
 * A confirmation dialog fragment for the detail screen: the positive button runs the activity's
 * deleteContact, while cancel has no listener and only dismisses. The activity passed to the
 * constructor both builds the AlertDialog and runs the delete, so each fragment is tied to that
 * one activity instance.
 */
package cn.solravia.qrcodecontacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before the detail screen deletes its contact.
 */
public class DeleteContactDialog extends DialogFragment implements DialogInterface.OnClickListener {

  private final ContactsDetailActivity activity;

  public DeleteContactDialog(ContactsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(activity).setMessage(R.string.txt_confirm_delete)
        .setPositiveButton(R.string.txt_delete, this)
        .setNegativeButton(android.R.string.cancel, null).create();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.deleteContact();
  }
}
