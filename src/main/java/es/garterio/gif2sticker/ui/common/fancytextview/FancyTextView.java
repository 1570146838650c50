/*
 * Turns FancyEditText into display-only text: both constructors turn off clicking, focus, the
 * cursor and key input, disable the view and clear its background.
 */
package es.garterio.gif2sticker.ui.common.fancytextview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class FancyTextView extends FancyEditText {
    public FancyTextView(Context context) {
        super(context);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setEnabled(false);
        setCursorVisible(false);
        setKeyListener(null);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public FancyTextView(Context context, AttributeSet attrs) {
        // Repeats the one-argument constructor's settings; a change to one list must be copied to
        // the other.
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setEnabled(false);
        setCursorVisible(false);
        setKeyListener(null);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
