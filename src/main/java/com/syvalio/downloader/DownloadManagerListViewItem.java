/*
 * Binds one row of the downloads list to a DownloadManagerItem. The row shows the video, course
 * and lecture names and a circular progress bar, with a pause, download or remove button to match
 * the download's state. getLayout either reuses a recycled row found through its view tag or
 * inflates a new one, then binds the data and the click handlers. While the row is registered with
 * DownloadManagerUpdater, each tick re-reads progress and redraws on the main thread. The buttons
 * act on CademyDownloadManager, the DataSource download records, the file on disk and, on removal,
 * the owning adapter.
 */
package com.syvalio.downloader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvalio.database.DataSource;
import com.syvalio.database.DownloadItem;
import com.syvalio.kat.DownloadPageListAdapter;
import com.syvalio.kat.R;
import com.syvalio.utilities.NetworkStatus;
import com.qustom.dialog.QustomDialogBuilder;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class DownloadManagerListViewItem {
    /**
     * The download shown in this row; its download id is -1 while nothing is queued, and the click
     * handlers change it in place.
     */
    private DownloadManagerItem item;
    /**
     * Recreated on every bind in setData.
     */
    private CademyDownloadManager cademyDownloadManager;
    private Context context;
    private TextView videoTitleTextView;
    private TextView courseTitleTextView;
    private TextView lectureTitleTextView;
    private HoloCircularProgressBar progressBar;
    private ImageButton downloadItemPause;
    private ImageButton downloadItemRemove;
    private ImageButton downloadItemDownload;
    /**
     * The row view this object is stored as the tag of; the observer uses its context to reach the
     * main looper.
     */
    private View view;
    private DownloadPageListAdapter downloadPageListAdapter;
    /**
     * Index of this row in downloadPageListAdapter, used when the row is removed; it is replaced
     * on every rebind.
     */
    private int position;


    /**
     * Called on the updater's timer thread about once a second, so the refresh is posted to the
     * main looper, the only thread where views may be changed.
     */
    private Observer downloadObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            if (view != null) {
                Handler handler = new Handler(view.getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setViewContent(view);
                        // This also calls addObserver on every tick, which Observable ignores when
                        // the observer is already registered.
                        setViewListener(view);
                    }
                });
            }
        }
    };
    public DownloadManagerListViewItem(View view, DownloadManagerItem item, Context context, DownloadPageListAdapter downloadPageListAdapter, int position) {
        this.context = context;
        this.view = view;
        setData(item, downloadPageListAdapter, position);
        // The tag lets getLayout find this object again when the list hands the view back for
        // reuse.
        view.setTag(this);

        findLayoutItems(view);
        // Registered only while the row is on screen, so the rows of a closed screen are let go.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                DownloadManagerUpdater.getInstance().addObserver(downloadObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                DownloadManagerUpdater.getInstance().deleteObserver(downloadObserver);
            }
        });
    }

    private void findLayoutItems(View view) {
        videoTitleTextView = (TextView) view.findViewById(R.id.downloadItemVideoTitleTextView);
        courseTitleTextView = (TextView) view.findViewById(R.id.downloadItemCourseTitleTextView);
        lectureTitleTextView= (TextView) view.findViewById(R.id.downloadItemLectureTitleTextView);

        progressBar = (HoloCircularProgressBar) view.findViewById(R.id.downloadItemProgressBar);
        downloadItemPause = (ImageButton) view.findViewById(R.id.downloadItemPauseButton);
        downloadItemDownload = (ImageButton) view.findViewById(R.id.downloadItemDownloadButton);
        downloadItemRemove = (ImageButton) view.findViewById(R.id.downloadItemRemoveButton);
    }

    private void setData(DownloadManagerItem item, DownloadPageListAdapter downloadPageListAdapter, int position) {
        // Unregisters before the row switches to new data; in getLayout, setViewListener registers
        // it again right after.
        DownloadManagerUpdater.getInstance().deleteObserver(downloadObserver);
        this.item = item;
        this.downloadPageListAdapter = downloadPageListAdapter;
        this.position = position;
        cademyDownloadManager = new CademyDownloadManager(context);
    }
    public static View getLayout(LayoutInflater inflater, View convertView, DownloadManagerItem data, DownloadPageListAdapter downloadPageListAdapter, int position) {
        View retval = convertView;
        DownloadManagerListViewItem viewItem = null;
        // A recycled view whose tag is a DownloadManagerListViewItem is rebound; any other view,
        // or none, gets a fresh layout.
        if (retval != null) {
            Object temp = retval.getTag();
            if (temp instanceof DownloadManagerListViewItem) {
                viewItem = (DownloadManagerListViewItem) temp;
                viewItem.setData(data, downloadPageListAdapter, position);
            }
        }

        if (viewItem == null) {
            retval = inflater.inflate(R.layout.download_manager_list_item_minimal, null);
            viewItem = new DownloadManagerListViewItem(retval, data, inflater.getContext(), downloadPageListAdapter, position);
        }
        // setViewListener also registers the observer, so ticks can arrive before the attach
        // listener fires.
        viewItem.setViewListener(retval);
        viewItem.setViewContent(retval);
        return retval;
    }

    private void setViewListener (View view) {
        DownloadManagerUpdater.getInstance().addObserver(downloadObserver);
        downloadItemPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the system download, then marks the stored record through stopDownload
                // and resets the in-memory id to -1. The next refresh therefore reads the stored
                // record again and shows the download button if no id is found there.
                cademyDownloadManager.stop(item.getDownloadId());

                DataSource db = DataSource.getInstance(context);
                DownloadItem downloadItem = db.getDownloadItemWithVideoId(item.getVideoId());
                db.stopDownload(downloadItem);

                item.setDownloadId(-1);
                // The file name used here is the video's url string, taken relative to the Movies
                // folder; the result of delete is only logged.
                File file = new File (context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), item.getVideo().getUrl());
                Log.e(item.getVideo().getUrl(), String.valueOf(file.delete()));
            }
        });

        downloadItemRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal asks for confirmation first; nothing changes unless the positive button
                // is pressed.
                QustomDialogBuilder dialog = new QustomDialogBuilder(context);

                dialog.setMessage("آیا از پاک کردن این فیلم اطمینان دارید؟ در حالت برون‌خط (آفلاین) دیگر در دسترسی نخواهد بود");
                dialog.setTitle("تایید پاک شدن");
                dialog.setTitleColor(context.getResources().getColor(R.color.orange));
                dialog.setDividerColor(context.getResources().getColor(R.color.orange));
                dialog.setPositiveButton("بله، پاک شود",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                DataSource db = DataSource.getInstance(context);
                                DownloadItem downloadItem = db.getDownloadItemWithVideoId(item.getVideoId());
                                db.stopDownload(downloadItem);

                                item.setDownloadId(-1);
                                File file = new File (context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), item.getVideo().getUrl());
                                Log.e(item.getVideo().getUrl(), String.valueOf(file.delete()));

                                // Built after the id was reset, so the record passed for deletion
                                // carries download id -1 along with the item's own id and video
                                // id.
                                DownloadItem downloadItemToBeDeleted = new DownloadItem(item.getId(), item.getDownloadId(), item.getVideoId());
                                db.deleteDownload(downloadItemToBeDeleted);

                                // Unregistering before the adapter drops the row stops ticks from
                                // refreshing an item that is gone.
                                DownloadManagerUpdater.getInstance().deleteObserver(downloadObserver);
                                // position is the index from the last bind; after remove,
                                // notifyDataSetChanged makes the list rebind its rows.
                                downloadPageListAdapter.remove(position);
                                downloadPageListAdapter.notifyDataSetChanged();

                                Toast.makeText(context, "فیلم مورد نظر پاک شد", Toast.LENGTH_LONG).show();
                            }
                        });
                dialog.setNegativeButton("بیخیال",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }
        });

        downloadItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The url is fetched only when a network is available; GetUrlFromServer receives
                // the video url, video name, lecture name, course name and video id, in that
                // order, as strings.
                if(NetworkStatus.isNetworkAvailable(context)){
                    GetUrlFromServer task = new GetUrlFromServer(context);
                    task.execute(item.getVideo().getUrl(), item.getVideo().getName(), item.getLecture().getName(), item.getCourse().getName(), String.valueOf(item.getVideo().getId()));
                } else {

                    QustomDialogBuilder dialog = new QustomDialogBuilder(context);
                    dialog.setTitleColor(context.getResources().getColor(R.color.black));
                    dialog.setDividerColor(context.getResources().getColor(R.color.orange));
                    dialog.setTitle("دسترسی اینترنت");
                    dialog.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟");
                    dialog.setPositiveButton("فعال سازی اینترنت",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // Opens the system Wi-Fi settings screen; nothing is retried
                                    // when the user returns.
                                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
                    dialog.setNegativeButton("بی‌خیال",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                }
            }
        });
    }

    private void setViewContent(View view) {

        // With no id in memory, the stored record is consulted; it may hold an id set since this
        // item was loaded, or be gone when the row was removed after this refresh was queued.
        if (item.getDownloadId() == -1) {
            DataSource db = DataSource.getInstance(context);
            DownloadItem downloadItem = db.getDownloadItemWithVideoId(item.getVideoId());
            if (downloadItem != null)
                item.setDownloadId(downloadItem.getDownloadId());
        }

        videoTitleTextView.setText(item.getVideo().getName());
        courseTitleTextView.setText(item.getCourse().getName());
        lectureTitleTextView.setText(item.getLecture().getName());

        // -1 after the lookup means no download exists, so the row shows an empty bar and only the
        // download button.
        if (item.getDownloadId() == -1) {
            progressBar.setVisibility(View.VISIBLE);
            downloadItemPause.setVisibility(View.INVISIBLE);
            downloadItemDownload.setVisibility(View.VISIBLE);
            downloadItemRemove.setVisibility(View.INVISIBLE);
            progressBar.setEmpty();
        } else {
            // Progress is read from the system on every refresh; e.g. 65.4 shows as 65 on the bar
            // after the int cast.
            double percent = cademyDownloadManager.getPercentProcess(item.getDownloadId());
            if (percent == 100) {   // percent == 100 if file is downloaded successfully
                progressBar.setVisibility(View.VISIBLE);
                downloadItemPause.setVisibility(View.INVISIBLE);
                downloadItemDownload.setVisibility(View.INVISIBLE);
                downloadItemRemove.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) percent);
            } else if(percent > 0.0) {
                // Reached for any percent above zero and below 100; e.g. 0.5 shows the pause
                // button with the bar at 0 after the cast.
                progressBar.setVisibility(View.VISIBLE);
                downloadItemPause.setVisibility(View.VISIBLE);
                downloadItemDownload.setVisibility(View.INVISIBLE);
                downloadItemRemove.setVisibility(View.INVISIBLE);
                progressBar.setProgress((int) percent);
            } else {    // just initialize the download, just started
                // Also covers the 0 returned for an unknown id or an unknown total size, which
                // shows the turning bar.
                progressBar.setVisibility(View.VISIBLE);
                downloadItemPause.setVisibility(View.VISIBLE);
                downloadItemDownload.setVisibility(View.INVISIBLE);
                downloadItemRemove.setVisibility(View.INVISIBLE);
                progressBar.setTurning(true);
            }
        }
        // The child controls are made non-focusable so the list row itself can still take focus
        // and item clicks.
        progressBar.setFocusable(false);
        downloadItemPause.setFocusable(false);
        downloadItemDownload.setFocusable(false);
        downloadItemRemove.setFocusable(false);
    }

}
