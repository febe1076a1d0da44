/*
 * An immutable pair of icon and title for one drawer row; the drawer builds both from resources
 * and literal text.
 */
package com.syvalio.kat;

import android.graphics.drawable.Drawable;

/**
 * One entry of the navigation drawer: its icon and title.
 */
public class NavigationDrawerItem {
    private Drawable drawable;
    private String title;

    public NavigationDrawerItem(Drawable drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }
}
