/*
 * A download record joined with the video, lecture and course it belongs to, so a row can read all
 * four from one object. The three links start null and are set one by one through setters.
 */
package com.syvalio.downloader;

import com.syvalio.database.Course;
import com.syvalio.database.DownloadItem;
import com.syvalio.database.Lecture;
import com.syvalio.database.Video;

/**
 * One row of the downloads screen: the download record with its video, lecture and course.
 */
public class DownloadManagerItem extends DownloadItem {
    private Video video;
    private Lecture lecture;
    private Course course;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Lecture getLecture() {
        return lecture;
    }

    public void setLecture(Lecture lecture) {
        this.lecture = lecture;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}
