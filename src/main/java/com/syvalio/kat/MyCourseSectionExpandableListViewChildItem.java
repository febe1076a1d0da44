/*
 * Binds one video row of an expandable list to a VideoItem. The row shows one of three states:
 * downloadable, downloading with a circular percentage, or completed. The state comes from the
 * stored DownloadItem and CademyDownloadManager's percent. The helper is stored as the row's tag,
 * so getLayout can rebind a recycled view through setData instead of inflating again.
 * progressObserver, on the MyCourseUpdater singleton, redraws the row on the main thread whenever
 * the updater notifies. It is added in setViewListener and on attach, and removed in setData and
 * on detach. The download button starts GetUrlFromServer when a network is present and otherwise
 * offers Wi-Fi settings. The pause button stops the download and deletes the partial file.
 */
package com.syvalio.kat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.DownloadItem;
import com.syvalio.database.Lecture;
import com.syvalio.database.Video;
import com.syvalio.downloader.CademyDownloadManager;
import com.syvalio.downloader.GetUrlFromServer;
import com.syvalio.downloader.MyCourseUpdater;
import com.syvalio.utilities.Convert;
import com.syvalio.utilities.NetworkStatus;
import com.qustom.dialog.QustomDialogBuilder;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class MyCourseSectionExpandableListViewChildItem {

    private View view;
    private ImageButton sectionPauseImageVideo;
    private ImageButton sectionCompletedImageVideo;
    private ImageButton sectionDownloadImageVideo;
    private HoloCircularProgressBar sectionProgressbar;
    private TextView courseSectionsExpandableListViewChildTextView;
    private TextView courseSectionNumberExpandableListViewChildTextView;
    private VideoItem item;
    private int position;
    /**
     * Last percent read from the download manager for this row.
     */
    private double progress;

    /**
     * One manager per row helper, used both to read progress and to stop a download.
     */
    private CademyDownloadManager cademyDownloadManager;

    private Context context;

    /**
     * Observable notifies on whichever thread calls notifyObservers, so the redraw is posted to
     * the main looper before any view is touched.
     */
    private Observer progressObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Skips the update if there is no row view.
            if (view != null) {
                Handler mainHandler = new Handler(view.getContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-running setViewListener re-adds this observer, which Observable
                        // ignores when it is already registered.
                        setViewContent(view);
                        setViewListener(view);
                    }
                };
                mainHandler.post(myRunnable);
            }
        }
    };


    /**
     * setData runs before the tag is set and the views are looked up; the download manager is
     * built from the context parameter before the field is assigned.
     */
    public MyCourseSectionExpandableListViewChildItem(final View view, final VideoItem item, final Context context, final int position) {
        this.view = view;
        setData(item, position);
        view.setTag(this);
        findLayoutItems(view);

        this.cademyDownloadManager = new CademyDownloadManager(context);

        this.context = context;
        // Registered only while the row is on screen, so the rows of a closed screen are let go.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MyCourseUpdater.getInstance().addObserver(progressObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                MyCourseUpdater.getInstance().deleteObserver(progressObserver);
            }
        });
    }

    private void findLayoutItems(View view) {

        courseSectionsExpandableListViewChildTextView = (TextView) view.findViewById(R.id.courseSectionsExpandableListViewChildTextView);
        courseSectionNumberExpandableListViewChildTextView = (TextView) view.findViewById(R.id.courseSectionNumberExpandableListViewChildTextView);
        sectionPauseImageVideo = (ImageButton) view.findViewById(R.id.sectionPauseImageVideo);
        sectionDownloadImageVideo = (ImageButton) view.findViewById(R.id.sectionDownloadImageVideo);
        sectionProgressbar = (HoloCircularProgressBar) view.findViewById(R.id.sectionProgressbar);
        sectionCompletedImageVideo = (ImageButton) view.findViewById(R.id.sectionCompletedImageVideo);
    }

    private void setData(VideoItem item, int position) {
        // Detached before the item changes; getLayout re-adds it through setViewListener after the
        // new item is bound, so updates only redraw the row for its current video.
        MyCourseUpdater.getInstance().deleteObserver(progressObserver);
        this.item = item;
        this.position = position;
    }

    /**
     * Reuses convertView only when its tag is this helper type. Otherwise it inflates
     * section_list_item_minimal and creates a new helper, which tags the new view.
     */
    public static View getLayout(LayoutInflater inflater, View convertView, VideoItem data, int position) {
        MyCourseSectionExpandableListViewChildItem item = null;
        View layout = convertView;

        if (layout != null) {
            Object temp = layout.getTag();
            if (temp instanceof MyCourseSectionExpandableListViewChildItem) {
                item = (MyCourseSectionExpandableListViewChildItem) temp;
                item.setData(data, position);
            }
        }

        if (item == null) {
            layout = inflater.inflate(R.layout.section_list_item_minimal, null);
            item = new MyCourseSectionExpandableListViewChildItem(layout, data, inflater.getContext(), position);
        }

        // Content is set before listeners on every bind, so a recycled row never shows the
        // previous video's state.
        item.setViewContent(layout);
        item.setViewListener(layout);

        return layout;
    }

    private void setViewListener(View view) {
        // Observable.addObserver ignores duplicates, so binding the same row repeatedly keeps a
        // single registration.
        MyCourseUpdater.getInstance().addObserver(progressObserver);

        // Captured by the click listeners below; rebinding installs new listeners for the new
        // item.
        final Video video = item.getVideo();
        final Lecture lecture = item.getLecture();
        final Course course = item.getCourse();

        sectionDownloadImageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkStatus.isNetworkAvailable(context)) {
                    GetUrlFromServer getUrlFromServer = new GetUrlFromServer(context);

                    // Arguments in order: video URL, video name, lecture name, course name and
                    // video id as a string, the same order MySectionsFragment passes to its
                    // streaming task.
                    getUrlFromServer.execute(video.getUrl(), video.getName(), lecture.getName(), course.getName(), String.valueOf(video.getId()));

                } else {

                    QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(context);
                    qustomDialogBuilder.setTitleColor(context.getResources().getColor(R.color.black));
                    qustomDialogBuilder.setDividerColor(context.getResources().getColor(R.color.orange));
                    qustomDialogBuilder.setTitle("دسترسی اینترنت");
                    qustomDialogBuilder.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟");

                    qustomDialogBuilder.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Launched from the row's context.
                            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });

                    qustomDialogBuilder.setNegativeButton("بی‌خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    qustomDialogBuilder.show();
                }
            }
        });


        sectionPauseImageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSource dataSource = DataSource.getInstance(context);
                // Looks up the download by video id, stops it by its download id, and marks it
                // stopped in DataSource.
                DownloadItem downloadItem = dataSource.getDownloadItemWithVideoId(video.getId());
                cademyDownloadManager.stop(downloadItem.getDownloadId());
                dataSource.stopDownload(dataSource.getDownloadItemWithVideoId(item.getVideo().getId()));
                // The partial file lives in the app's external Movies folder under the video URL,
                // the same path MySectionsFragment checks before playing locally.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), item.getVideo().getUrl());
                file.delete();
            }
        });

    }

    private void setViewContent(View view) {

        Video video = item.getVideo();
        DataSource dataSource = DataSource.getInstance(context);
        DownloadItem downloadItem = dataSource.getDownloadItemWithVideoId(video.getId());

        // A download id of -1 is treated the same as having no download record, and the row shows
        // the download button.
        if (downloadItem != null && downloadItem.getDownloadId() != -1) {
            // Exactly 100 counts as completed; any lower percent shows the bar and the pause
            // button.
            if (cademyDownloadManager.getPercentProcess(downloadItem.getDownloadId()) == 100) {
                sectionProgressbar.setVisibility(View.GONE);
                sectionDownloadImageVideo.setVisibility(View.GONE);
                sectionPauseImageVideo.setVisibility(View.GONE);
                sectionCompletedImageVideo.setVisibility(View.VISIBLE);
            } else {
                sectionProgressbar.setVisibility(View.VISIBLE);
                sectionDownloadImageVideo.setVisibility(View.GONE);
                sectionPauseImageVideo.setVisibility(View.VISIBLE);
                sectionCompletedImageVideo.setVisibility(View.GONE);

                progress = cademyDownloadManager.getPercentProcess(downloadItem.getDownloadId());
                // The cast drops the fraction, so 42.7 percent is drawn as 42.
                sectionProgressbar.setProgress((int) progress);
            }
        } else {
            sectionProgressbar.setVisibility(View.VISIBLE);
            sectionDownloadImageVideo.setVisibility(View.VISIBLE);
            sectionPauseImageVideo.setVisibility(View.GONE);
            sectionCompletedImageVideo.setVisibility(View.GONE);
            // Clears any progress left on a recycled row.
            sectionProgressbar.setEmpty();
        }

        courseSectionsExpandableListViewChildTextView.setText(item.getVideo().getName());
        // position is zero-based, so the first row is labelled from 1.
        courseSectionNumberExpandableListViewChildTextView.setText(Convert.toPersian(position + 1));

        // Child controls are made non-focusable so the list row itself still receives the child
        // click that MySectionsFragment handles.
        sectionProgressbar.setFocusable(false);
        sectionDownloadImageVideo.setFocusable(false);
        sectionPauseImageVideo.setFocusable(false);
        sectionCompletedImageVideo.setFocusable(false);
    }

}
