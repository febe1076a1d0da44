/*
 * Adds a video to LectureItem, so a child row carries its video, lecture and course together.
 */
package com.syvalio.kat;

import com.syvalio.database.Video;

/**
 * One row of a course's sections list: the video with its lecture and course.
 */
public class VideoItem extends LectureItem {
    private Video video;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
