/*
 * Pairs a lecture with its course for a group row. VideoItem extends it to add the video, so a
 * child row carries both as well.
 */
package com.syvalio.kat;

import com.syvalio.database.Course;
import com.syvalio.database.Lecture;

/**
 * One group of a course's sections list: the lecture and its course.
 */
public class LectureItem {
    private Lecture lecture;
    private Course course;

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
