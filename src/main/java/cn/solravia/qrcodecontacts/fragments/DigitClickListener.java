package cn.solravia.qrcodecontacts.fragments;

import android.view.View;

class DigitClickListener implements View.OnClickListener {

    final DialFragment dialFragment;

    DigitClickListener(DialFragment dialFragment) {
        this.dialFragment = dialFragment;
    }

    @Override
    public void onClick(View view) {
        int index = dialFragment.indexOfButton(view.getId());
        // keyCodes gives the key code and tones gives the ToneGenerator tone. Only ids
        // from digitButtonIds get this listener, so index is never -1 here.
        dialFragment.pressKey(dialFragment.keyCodes[index], dialFragment.tones[index]);
    }
}
