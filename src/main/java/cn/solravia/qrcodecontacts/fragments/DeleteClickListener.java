/*
 * Sends a delete key press to the number field, which removes the character before the cursor, and
 * plays a DTMF C tone.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.media.ToneGenerator;
import android.view.KeyEvent;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final DialFragment dialFragment;

    DeleteClickListener(DialFragment dialFragment) {
        this.dialFragment = dialFragment;
    }

    @Override
    public void onClick(View view) {
        dialFragment.pressKey(KeyEvent.KEYCODE_DEL, ToneGenerator.TONE_DTMF_C);
    }
}
