/*
 * Coordinates a full sync from the server. sync stores the context, clears the id lists and starts
 * the publisher step; each finished step then calls the next in the order publishers, teachers,
 * courses, lectures, videos. Every step appends the ids it received to its list here, and once
 * videos finish, checkAvailables deletes each local record whose id did not arrive. The context,
 * lists and retry counter are static and shared by all steps, so a new sync must not start before
 * the previous one has finished or stopped.
 */
package com.syvalio.database.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Lecture;
import com.syvalio.database.Publisher;
import com.syvalio.database.Teacher;
import com.syvalio.database.Video;

import java.util.ArrayList;

public class SyncServer {

    // save context in this object
    private static Context context;

    // save current ids in these lists
    public static ArrayList<Integer> publisherListID = new ArrayList<Integer>();
    /**
     * Appended to by the step classes from their main-thread callbacks, page after page, and read
     * only by checkAvailables.
     */
    public static ArrayList<Integer> teacherListID = new ArrayList<Integer>();
    public static ArrayList<Integer> lectureListID = new ArrayList<Integer>();
    public static ArrayList<Integer> courseListID = new ArrayList<Integer>();
    public static ArrayList<Integer> videoListID = new ArrayList<Integer>();

    // a failed request is asked again after a pause, at most MAX_RETRIES times in one sync; then
    // the sync stops without deleting anything, and the next sync starts over
    private static final int MAX_RETRIES = 5;
    /**
     * Passed to Handler.postDelayed, so it is a delay in milliseconds.
     */
    private static final int RETRY_DELAY = 5000;
    /**
     * Counts failures across the whole sync, not per step; it is only reset in sync.
     */
    private static int retries;

    // download links
    private static String publisherSyncLink = "http://sync.example/v1/rest/publishers/?format=json";
    private static String teacherSyncLink =   "http://sync.example/v1/rest/teachers/?format=json";
    private static String lectureSyncLink =   "http://sync.example/v1/rest/lectures/?format=json";
    private static String courseSyncLink =    "http://sync.example/v1/rest/courses/?format=json";
    private static String videoSyncLink =     "http://sync.example/v1/rest/videos/?format=json";

    /**
     * Stores the context for the finished-step callbacks, which start the next step without being
     * handed one.
     */
    public static void sync(Context context) {
        // save context
        SyncServer.context = context;
        // only the ids that this sync receives count as available
        publisherListID.clear();
        // Clearing first means an id counts as available only if this run receives it.
        teacherListID.clear();
        lectureListID.clear();
        courseListID.clear();
        videoListID.clear();
        retries = 0;
        // start syncing
        Log.e("Service started", "Yohoo!");
        SyncPublishers.syncWithServer(context, publisherSyncLink);
    }

    /**
     * Runs the failed request again after RETRY_DELAY ms, unless this sync has used up its retries.
     */
    static void retry(Runnable request) {
        // The post-increment compares the old count: with MAX_RETRIES at 5, failures seen with
        // retries 0 to 4 are retried, so the sixth failure in one sync ends it. Posting to the
        // main looper runs the request on the main thread, which then starts a new AsyncTask.
        if (retries++ < MAX_RETRIES)
            new Handler(Looper.getMainLooper()).postDelayed(request, RETRY_DELAY);
        else
            Log.e("SyncServer", "sync failed");
    }

    /**
     * These callbacks fix the sync order: teachers follow publishers, courses follow teachers,
     * lectures follow courses and videos follow lectures.
     */
    public static void syncPublishersFinished() {
        SyncTeachers.syncWithServer(context, teacherSyncLink);
    }

    public static void syncTeachersFinished() {
        SyncCourses.syncWithServer(context, courseSyncLink);
    }

    public static void syncCoursesFinished() {
        SyncLectures.syncWithServer(context, lectureSyncLink);
    }

    public static void syncLecturesFinished() {
        SyncVideos.syncWithServer(context, videoSyncLink);
    }

    /**
     * Reached only after the video step finishes, so a sync that ran out of retries never reaches
     * the deletions.
     */
    public static void syncVideosFinished(){
        checkAvailables();
    }
    /**
     * deletes local resources whose ids were not received from the server
     */
    private static void checkAvailables(){
        // Each contains call scans its ArrayList, so a check costs time proportional to the number
        // of ids received; the int from getId is boxed to an Integer and compared by value.
        DataSource db = DataSource.getInstance(context);
        ArrayList<Publisher> publishers = db.getAllPublishers();
        for ( Publisher p : publishers ) {
            if (! publisherListID.contains(p.getId()))
                db.deletePublisher(p);
        }
        ArrayList<Teacher> teachers = db.getAllTeachers();
        for ( Teacher t : teachers ) {
            if (! teacherListID.contains(t.getId()))
                db.deleteTeacher(t);
        }
        ArrayList<Course> courses = db.getAllCourses();
        for ( Course c : courses ) {
            if (! courseListID.contains(c.getId()))
                db.deleteCourse(c);
        }
        ArrayList<Lecture> lectures = db.getAllLectures();
        for ( Lecture l : lectures ) {
            if (! lectureListID.contains(l.getId()))
                db.deleteLecture(l);
        }
        ArrayList<Video> videos = db.getAllVideos();
        for ( Video v : videos ) {
            if (! videoListID.contains(v.getId()))
                db.deleteVideo(v);
        }
    }

}
