/*
 * Sends call-button clicks to DialFragment.placeCall, which dials the typed number or shows a
 * toast when the field is empty.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;

class CallClickListener implements View.OnClickListener {

    final DialFragment dialFragment;

    CallClickListener(DialFragment dialFragment) {
        this.dialFragment = dialFragment;
    }

    @Override
    public void onClick(View view) {
        dialFragment.placeCall();
    }
}
