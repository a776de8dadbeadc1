/*
 * Builds the action menu for one call-log entry and runs the chosen action. Call and SMS go
 * straight to IntentUtils, while pin and delete are sent as start intents to CallLogService, which
 * applies them on its own thread. The order of the menu items fixes the indexes that onClick
 * switches on.
 */
package cn.solravia.qrcodecontacts.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.model.CallLogInfo;
import cn.solravia.qrcodecontacts.service.CallLogService;
import cn.solravia.qrcodecontacts.util.IntentUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

/**
 * Actions on one call-log entry: call, SMS, pin or unpin, delete. Pin and delete are requests to
 * CallLogService.
 */
public class CallRecordDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final CallLogInfo callLog;

    public CallRecordDialog(CallLogInfo callLog) {
        this.callLog = callLog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A blank name, as for an unknown number, falls back to the number as the title.
        String title = StringUtils.isBlank(callLog.getName()) ? callLog.getNumber() : callLog.getName();
        // The third label flips with the current pin state, and case 2 sends the opposite of
        // isTop, so pressing it always requests the state its label names.
        String[] items = {getString(R.string.txt_call), getString(R.string.txt_sms),
                getString(callLog.isTop() ? R.string.txt_untop : R.string.txt_top),
                getString(R.string.txt_delete)};
        return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                IntentUtils.call(getActivity(), callLog.getNumber());
                break;
            case 1:
                IntentUtils.sendSms(getActivity(), callLog.getNumber());
                break;
            case 2:
                // The entry's row id travels in EXTRA_ID; the service reads it back with 0 as the
                // default.
                getActivity().startService(CallLogService.topIntent(getActivity(), callLog.getId(), !callLog.isTop()));
                break;
            case 3:
                getActivity().startService(CallLogService.deleteIntent(getActivity(), callLog.getId()));
                break;
        }
    }
}
