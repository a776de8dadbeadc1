/*
 * A long press on delete clears the number field's text before the cursor.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {

    final DialFragment dialFragment;

    DeleteLongClickListener(DialFragment dialFragment) {
        this.dialFragment = dialFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        final int start = dialFragment.numberView.getSelectionStart();
        // For example, "12345" with the cursor at 3 becomes "45". A start of 0, or -1 when there
        // is no selection, deletes nothing.
        if(start > 0) {
            dialFragment.numberView.getText().delete(0, start);
        }
        return true;
    }
}
