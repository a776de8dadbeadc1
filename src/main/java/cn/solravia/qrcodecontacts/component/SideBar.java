/*
 * Draws letters in equal vertical slots and turns touches into slot indexes for a SideBarListener.
 * onDraw and onTouchEvent split the view's height by the letter count in the same way, so the
 * letter drawn in a slot is the one reported for it.
 */
package cn.solravia.qrcodecontacts.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters, top to bottom in equal slots. Touching or sliding reports the letter under the
 * finger; lifting reports hideLetter.
 */
public class SideBar extends View {

    private String[] letters = new String[0];

    private SideBarListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowString(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterTouchListener(SideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Text is 80% of the smaller of slot height and width; each baseline sits 20% of a slot
        // above the slot's bottom, e.g. height 260 with 26 letters gives slots of 10, size 8 and a
        // first baseline at 8.
        float slot = (float) getHeight() / letters.length;
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, slot * (i + 1) - slot * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no letters, View handles the touch as usual.
        if (listener == null || letters.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, y 95 in a height of 260 with 26 letters gives index 9; the clamp
                // keeps a drag above or below the view on the first or last letter.
                int index = (int) (event.getY() / getHeight() * letters.length);
                index = Math.max(0, Math.min(letters.length - 1, index));
                listener.showLetter(letters[index], index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.hideLetter();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
