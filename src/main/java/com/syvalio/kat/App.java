/*
 * Application subclass that stores the application context in a static field when the process
 * starts and opens the shared DataSource. It also offers static text helpers: a lazily cached
 * asset typeface, a regex test for Latin-only text, and overloads that re-set a view's text or
 * hint and apply that typeface. getFont reads assets through getContext(), so the helpers only
 * work after onCreate has stored mContext.
 */
package com.syvalio.kat;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannedString;
import android.widget.EditText;
import android.widget.TextView;

import com.syvalio.database.DataSource;
import com.syvalio.styles.StyledButton;
import com.syvalio.styles.StyledTextView;

public class App extends Application {

    private static Boolean mNeedsReshape = null;
    private static Typeface mFont;
    private static Resources mResources;
    private static int width = -1;

    /**
     * Asset base name that both fontAndReshape overloads pass to getFont, which appends ".TTF" to
     * it.
     */
    private static String fontName = "DroidNaskh";

    public static Context mContext;
    private static ProgressDialog dialog;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        DataSource db = DataSource.getInstance(mContext);
        db.open();
    }

    public static Typeface getFont(String fontFamily) {
        // Only the first call loads a typeface; later calls return that cached one whatever family
        // name they pass.
        if (mFont == null) {
            mFont = Typeface.createFromAsset(App.getContext().getAssets(),
                    fontFamily + ".TTF");
        }
        return mFont;
    }

    public static boolean isLatin(String s) {
        boolean hasOnlyLatin = false;
        if (s != null) {
            // A null, empty or digit-containing string gives false; for example "Hi there!" gives
            // true and "abc1" gives false.
            if (s.matches("^[a-zA-Z \\@\\#\\$\\!\\.]+$")) {
                hasOnlyLatin = true;
            }
        }
        return hasOnlyLatin;
    }

    public static void fontAndReshape(TextView tv) {
        // Reduces spanned text to a plain String; any other CharSequence type is cast straight to
        // String.
        String oldText = "";
        if (tv.getText() instanceof SpannedString)
            oldText = ((SpannedString) tv.getText()).toString();
        else if (tv.getText() instanceof SpannableString)
            oldText = ((SpannableString) tv.getText()).toString();
        else
            oldText = (String) tv.getText();

        // The two styled subclasses get the extracted string through their own setPlainText; any
        // other TextView gets plain setText.
        if (tv instanceof StyledTextView)
            ((StyledTextView) tv).setPlainText(oldText, TextView.BufferType.NORMAL);
        else if (tv instanceof StyledButton)
            ((StyledButton) tv).setPlainText(oldText, TextView.BufferType.NORMAL);
        else
            tv.setText(oldText);
        tv.setTypeface(App.getFont(fontName));
    }

    public static void fontAndReshape(EditText txt) {
        // The hint is cast to String and set back unchanged, so a null hint stays null.
        String oldText = (String) txt.getHint();
        txt.setHint(oldText);
        txt.setTypeface(App.getFont(fontName));
    }

    public static Context getContext() {
        return mContext;
    }
}
