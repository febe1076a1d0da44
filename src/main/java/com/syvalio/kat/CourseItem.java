/*
 * Bundles a course with its publisher and a list of teachers, so a cell can read them from one
 * object; all three start null until set.
 */
package com.syvalio.kat;

import com.syvalio.database.Course;
import com.syvalio.database.Publisher;
import com.syvalio.database.Teacher;

import java.util.List;

/**
 * One course cell: the course with its publisher and the teachers of its videos.
 */
public class CourseItem {
    private Course course;
    private Publisher publisher;
    /**
     * A list because several teachers can belong to one course; the list is kept as given, not
     * copied.
     */
    private List<Teacher> teacher;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public List<Teacher> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<Teacher> teacher) {
        this.teacher = teacher;
    }
}
