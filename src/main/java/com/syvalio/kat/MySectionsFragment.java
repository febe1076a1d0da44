/*
 * Shows one course's lectures as expandable groups, with each lecture's videos as children, all
 * loaded from DataSource when the view is created. newInstance stores the course id in the
 * arguments, and onCreate reads it back. onCreateView loads the lectures, builds the child map and
 * then the parent list from them, and binds both to a MyCourseSectionsExpandableListAdapter.
 * Tapping a video does one of three things. It plays the local file in PlayVideoActivity if that
 * file exists in the app's external Movies folder. Otherwise it streams through
 * GetUrlFromServerAndStartStream when a network is available, or offers to open Wi-Fi settings.
 */
package com.syvalio.kat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Lecture;
import com.syvalio.database.Video;
import com.syvalio.downloader.GetUrlFromServerAndStartStream;
import com.syvalio.utilities.NetworkStatus;
import com.qustom.dialog.QustomDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySectionsFragment extends Fragment {

    // the fragment initialization parameter
    private final static String ARG_COURSE_ID = "courseId";

    /**
     * Set in onCreateView and used by the child click listener.
     */
    ExpandableListView expListView;

    /**
     * Input to both prepare methods; it must be loaded before either runs.
     */
    List<Lecture> lectures;
    List<LectureItem> listDataParent;
    /**
     * Keyed by the Lecture objects from lectures, which are the same instances that
     * prepareListDataParent stores in each LectureItem.
     */
    HashMap<Lecture, List<VideoItem>> listDataChild;
    MyCourseSectionsExpandableListAdapter listAdapter;
    /**
     * This instance's course, read from its arguments in onCreate.
     */
    private int courseId;

    /**
     * Returns a new instance of this fragment for the given course.
     *
     * @param courseId Id of the course whose sections are shown.
     * @return New instance of MySectionsFragment.
     */
    public static MySectionsFragment newInstance(final int courseId) {
        final MySectionsFragment fragment = new MySectionsFragment();
        // The 2 is only an initial capacity hint; a single entry is stored.
        final Bundle args = new Bundle(2);
        args.putInt(ARG_COURSE_ID, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance; without arguments, getArguments() returns null.
        courseId = getArguments().getInt(ARG_COURSE_ID);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final DataSource dataSource = DataSource.getInstance(getActivity());
        // Reloaded on every onCreateView, so a recreated view reflects the current database.
        lectures = dataSource.getLectureWithCourseId(courseId);

        final View rootView = inflater.inflate(R.layout.fragment_sections, container, false);

        if (rootView != null)
            expListView = (ExpandableListView) rootView.findViewById(R.id.sectionsExpandableListView);

        // preparing list data
        prepareListDataChild();
        // Both prepare methods depend only on lectures, so they can run in either order.
        prepareListDataParent();

        // Each group's LectureItem supplies the key for its children in listDataChild.
        listAdapter = new MyCourseSectionsExpandableListAdapter(getActivity(), listDataParent, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setClickable(true);

        //Listener For ExpandableListAdapter Childs
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                final DataSource db = DataSource.getInstance(getActivity());

                // The chain goes groupPosition to LectureItem, then to its Lecture, then to that
                // lecture's video list, then to childPosition. The lookup finds the entry because
                // the key and the stored Lecture are the same instance.
                Video video = listDataChild.get(listDataParent.get(groupPosition).getLecture()).get(childPosition).getVideo();
                // Lecture and course are reloaded by id to get the names and course id for the
                // intent or the stream request.
                Lecture lecture = db.getLectureWithId(video.getLecture());
                Course course = db.getCourseWithId(lecture.getCourse());

                // Named by the video URL; this is the file the row's download writes and its pause
                // button deletes.
                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.getUrl());

                if (file.exists()) {

                    Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                    intent.putExtra("fileName", video.getUrl());
                    intent.putExtra("courseId", course.getId());
                    startActivity(intent);

                } else {

                    if (NetworkStatus.isNetworkAvailable(getActivity())) {

                        GetUrlFromServerAndStartStream getUrlFromServerAndStartStream = new GetUrlFromServerAndStartStream(view.getContext());
                        // Arguments match the order used by the row's download task: URL, video
                        // name, lecture name, course name and video id.
                        getUrlFromServerAndStartStream.execute(video.getUrl(), video.getName(), lecture.getName(), course.getName(), String.valueOf(video.getId()));

                    } else {
                        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
                        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.black));
                        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.orange));
                        qustomDialogBuilder.setTitle("دسترسی اینترنت");
                        qustomDialogBuilder.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟");

                        qustomDialogBuilder.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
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

                // Returning false reports the click as not handled, so the list's default child
                // click handling still runs.
                return false;
            }
        });

        return rootView;

    }

    /*
     * Preparing the list data
     */
    private void prepareListDataParent() {
        // One LectureItem per lecture, in the same order as lectures, each paired with its course
        // from the database.
        listDataParent = new ArrayList<LectureItem>();
        final DataSource db = DataSource.getInstance(getActivity());

        for (Lecture lecture : lectures) {
            LectureItem tmp = new LectureItem();
            tmp.setLecture(lecture);
            tmp.setCourse(db.getCourseWithId(tmp.getLecture().getCourse()));
            listDataParent.add(tmp);
        }
    }

    private void prepareListDataChild() {
        listDataChild = new HashMap<Lecture, List<VideoItem>>();
        final DataSource db = DataSource.getInstance(getActivity());

        for (Lecture lecture : lectures) {

            List<VideoItem> videoItemList = new ArrayList<VideoItem>();
            List<Video> videos = db.getVideoWithLectureId(lecture.getId());

            for (Video video : videos) {
                VideoItem tmp = new VideoItem();
                tmp.setVideo(video);
                // The VideoItem's lecture is reloaded by the video's lecture id, so it is a
                // different object from the loop's lecture used as the map key.
                tmp.setLecture(db.getLectureWithId(tmp.getVideo().getLecture()));
                tmp.setCourse(db.getCourseWithId(tmp.getLecture().getCourse()));
                videoItemList.add(tmp);
            }

            // Every lecture gets an entry, even an empty list when it has no videos.
            listDataChild.put(lecture, videoItemList);
        }

    }

}
