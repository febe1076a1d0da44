/*
 * Applies App.fontAndReshape once, in the two-argument constructor that layout inflation calls.
 */
package com.syvalio.styles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.syvalio.kat.App;

/**
 * A Button in the app's Persian font.
 */
public class StyledButton extends Button {

    public StyledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        App.fontAndReshape(this);
    }

    /**
     * Sets the text as given.
     */
    public void setPlainText(CharSequence text, BufferType type) {
        // Goes to Button's own two-argument setText, so any override of setText in a subclass is
        // skipped.
        super.setText(text, type);
    }
}
