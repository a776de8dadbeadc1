package cn.solravia.qrcodecontacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;

import cn.solravia.qrcodecontacts.db.ContentResolverHelper;

final class CallRecordItemLongClickListener implements AdapterView.OnItemLongClickListener,
    DialogInterface.OnClickListener {

  final CallRecordActivity activity;

  /** The system call-log id of the call that was long-pressed. */
  private long callId;

  CallRecordItemLongClickListener(CallRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    // The cursor adapter's item id is the call's _id. The delete waits for the answer.
    callId = id;
    new AlertDialog.Builder(activity).setMessage(R.string.txt_confirm_delete_call)
        .setPositiveButton(R.string.txt_delete, this)
        .setNegativeButton(android.R.string.cancel, null).show();
    return true;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The call-log observer refreshes the list.
    ContentResolverHelper.INSTANCE.delete(CallLog.Calls.CONTENT_URI,
        String.format("%s=?", CallLog.Calls._ID), new String[] { String.valueOf(callId) },
        activity.getContentResolver());
  }
}
