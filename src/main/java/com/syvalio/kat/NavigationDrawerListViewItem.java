/*
 * Binds one navigation drawer row to the icon and title of a NavigationDrawerItem. Like the
 * section row helper, it keeps its looked-up views on an instance stored as the row's tag.
 * getLayout reuses a recycled convertView whose tag is this type and otherwise inflates
 * drawer_list_item. setViewListener is empty, so rows add no click handling of their own.
 */
package com.syvalio.kat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationDrawerListViewItem {

    private Context context;
    private View view;
    private ImageView listItemImageView;
    private TextView listItemTextView;
    private NavigationDrawerItem item;
    private int position;

    public NavigationDrawerListViewItem(final View view, final NavigationDrawerItem item, final Context context, final int position) {
        this.context = context;
        this.view = view;
        setData(item, position);
        // The tag is how getLayout recognizes a recycled view that already holds its looked-up
        // views.
        view.setTag(this);
        findLayoutItems(view);
    }

    private void findLayoutItems(View view) {
        listItemImageView = (ImageView) view.findViewById(R.id.listItemImageView);
        listItemTextView = (TextView) view.findViewById(R.id.listItemTextView);
    }

    private void setData(NavigationDrawerItem item, int position) {
        this.item = item;
        this.position = position;
    }

    public static View getLayout(LayoutInflater inflater, View convertView, NavigationDrawerItem data, int position) {
        NavigationDrawerListViewItem item = null;
        View layout = convertView;

        // A convertView with any other tag, or none, is dropped and a fresh layout is inflated.
        if (layout != null) {
            Object temp = layout.getTag();
            if (temp instanceof NavigationDrawerListViewItem) {
                item = (NavigationDrawerListViewItem) temp;
                item.setData(data, position);
            }
        }

        if (item == null) {
            layout = inflater.inflate(R.layout.drawer_list_item, null);
            item = new NavigationDrawerListViewItem(layout, data, inflater.getContext(), position);
        }
        item.setViewListener(layout);
        item.setViewContent(layout);

        return layout;
    }

    private void setViewListener(View view) {

    }

    /**
     * Runs on every bind, so a recycled row always shows the new item's icon and title.
     */
    private void setViewContent(View view) {
        listItemImageView.setImageDrawable(item.getDrawable());
        listItemTextView.setText(item.getTitle());
    }

}
