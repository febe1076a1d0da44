// Stand-in for the EndlessAdapter library, which no registry serves: an adapter that shows one
// loading row after its data while more may come, and asks its subclass for more when that row
// shows.
package com.listview.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

    private final Context context;
    private boolean moreData = true;
    private boolean processing = false;

    public EndlessAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCountEndless();

    public abstract Object getItemEndless(int position);

    public abstract View getViewEndless(int position, View convertView, ViewGroup parent);

    public abstract View getLoadingViewEndless(int position, View convertView, ViewGroup parent);

    /**
     * Loads more data; the subclass then calls dataProcessDone and, when no more will come,
     * dataDone.
     */
    public abstract void getMoreEndless();

    public abstract void clear();

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return getCountEndless() + (moreData ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < getCountEndless() ? getItemEndless(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return getCountEndless() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getCountEndless())
            return getViewEndless(position, convertView, parent);
        if (!processing) {
            processing = true;
            // Asked after this layout pass, so that the notification of the new data lays the
            // list out again. The observers first hear that loading has started.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    getMoreEndless();
                }
            });
        }
        return getLoadingViewEndless(position, convertView, parent);
    }

    public boolean isProcessing() {
        return processing;
    }

    public void dataProcessDone() {
        processing = false;
    }

    /**
     * No more data will come: the loading row goes and the observers hear of it.
     */
    public void dataDone() {
        moreData = false;
        notifyDataSetChanged();
    }
}
