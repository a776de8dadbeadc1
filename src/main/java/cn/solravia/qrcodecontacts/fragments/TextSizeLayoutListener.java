/*
 * Sizes the dial pad's number text once, from the fragment view's measured width and height after
 * the first global layout.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class TextSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DialFragment dialFragment;

    TextSizeLayoutListener(DialFragment dialFragment) {
        this.dialFragment = dialFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removes itself first, so later layouts do not recompute the size.
        dialFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int textSize = dialFragment.computeTextSize(dialFragment.getView().getWidth(),
                dialFragment.getView().getHeight());
        // The size is in raw pixels, at least 18, as returned by computeTextSize.
        dialFragment.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
