/*
 * Backs the downloads list as an EndlessAdapter. getMoreEndless reads every download record,
 * resolves each to its video, lecture and course, and appends them. It then reverses the whole
 * list and signals completion through dataProcessDone and dataDone. Count, item and view lookups
 * all index this one list, so positions seen by the list view and by remove match the reversed
 * order.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.listview.utilities.EndlessAdapter;
import com.syvalio.database.DataSource;
import com.syvalio.database.DownloadItem;
import com.syvalio.downloader.DownloadManagerItem;
import com.syvalio.downloader.DownloadManagerListViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadPageListAdapter extends EndlessAdapter {
    private Activity activity;
    /**
     * Holds the rows in display order, after the reversal in getMoreEndless.
     */
    private List<DownloadManagerItem> downloadManagerItems;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;


    public DownloadPageListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        downloadManagerItems = new ArrayList<DownloadManagerItem>();
    }


    @Override
    public int getCountEndless() {
        return downloadManagerItems.size();
    }

    @Override
    public Object getItemEndless(int position) {
        return downloadManagerItems.get(position);
    }

    @Override
    public void getMoreEndless() {
        DataSource db = DataSource.getInstance(getContext());

        // Records are appended to whatever the list already holds; the list is not emptied here.
        List<DownloadItem> downloadItems = db.getAllDownloadItems();
        for (DownloadItem downloadItem : downloadItems) {
            DownloadManagerItem tmpItem = new DownloadManagerItem();
            tmpItem.setId(downloadItem.getId());
            tmpItem.setDownloadId(downloadItem.getDownloadId());
            // Logs at error level with the video name as the tag and the record id as the message,
            // which costs one more video lookup.
            Log.e(db.getVideoWithId(downloadItem.getVideoId()).getName(), String.valueOf(downloadItem.getId()));
            tmpItem.setVideoId(downloadItem.getVideoId());
            // Each row is given its video, lecture and course, so row views and click handlers
            // need no further queries.
            tmpItem.setVideo(db.getVideoWithId(tmpItem.getVideoId()));
            tmpItem.setLecture(db.getLectureWithId(tmpItem.getVideo().getLecture()));
            tmpItem.setCourse(db.getCourseWithId(tmpItem.getLecture().getCourse()));
            downloadManagerItems.add(tmpItem);
        }
        // Newest first; DownloadManagerActivity's click handler reads the entry from this adapter.
        Collections.reverse(downloadManagerItems);
        // Both completion calls run after filling and reversing, so the base class only sees the
        // final order; for example, records 1, 2, 3 appear as 3, 2, 1.
        dataProcessDone();
        dataDone();
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        // DownloadManagerListViewItem receives this adapter and the position along with the row
        // data.
        return DownloadManagerListViewItem.getLayout(inflater, convertView, downloadManagerItems.get(position), this, position);
    }

    @Override
    public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
        // The loading row is inflated fresh on each call; convertView is not reused.
        return View.inflate(activity, R.layout.include_loading_layout, null);
    }

    @Override
    public void clear() {
        downloadManagerItems.clear();
    }

    /**
     * Fetches the element at the position and then removes it by object, which drops the first
     * entry equal to it; an out-of-range position throws from get.
     */
    public void remove(int position){
        downloadManagerItems.remove(downloadManagerItems.get(position));
    }
}
