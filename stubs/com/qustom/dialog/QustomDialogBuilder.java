// Stand-in for the QustomDialogBuilder library, which no registry serves: an AlertDialog.Builder
// with a coloured title, a coloured divider under it and a custom view.
package com.qustom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QustomDialogBuilder extends AlertDialog.Builder {

    private final TextView title;
    private final View divider;

    public QustomDialogBuilder(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        divider = new View(context);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(title);
        header.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding / 8));
        setCustomTitle(header);
    }

    @Override
    public QustomDialogBuilder setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence text) {
        super.setMessage(text);
        return this;
    }

    public QustomDialogBuilder setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public QustomDialogBuilder setDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    /**
     * Puts the layout in the dialog; its views can be found on the dialog once it is shown.
     */
    public QustomDialogBuilder setCustomView(int layoutId, Context context) {
        setView(View.inflate(context, layoutId, null));
        return this;
    }
}
