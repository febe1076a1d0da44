/*
 * Applies App.fontAndReshape once, in the two-argument constructor that layout inflation calls.
 */
package com.syvalio.styles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvalio.kat.App;

/**
 * A TextView in the app's Persian font.
 */
public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        App.fontAndReshape(this);
    }

    /**
     * Sets the text as given.
     */
    public void setPlainText(CharSequence text, BufferType type) {
        // Goes to TextView's own two-argument setText, so any override of setText in a subclass is
        // skipped.
        super.setText(text, type);
    }
}
