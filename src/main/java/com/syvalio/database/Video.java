/*
 * Holds one row of the video table in memory. It is filled either from a cursor already positioned
 * on that row or from explicit values, and then exposed through plain getters and setters that do
 * no validation.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Video {
    private int id;                 // identification of the video object
    private String name;            // name of the video
    private int lecture;            // lecture that video belongs to
    private String detail;          // explanation of video
    private int order;              // order of video in its course hierarchy
    private int teacher;            // teacher of the video
    private String url;             // site's url of the video
    private String modified;        // when the video record was modified

    /**
     * Leaves every int field at 0 and every String at null until the setters are called.
     */
    public Video() {}

    /**
     * Reads by column index, not by name, so the cursor must return the video table's eight
     * columns in creation order, as a select of all columns does. A query that selects fewer
     * columns, or reorders them, shifts values into the wrong fields or throws. The cursor must
     * already be moved onto a row.
     */
    public Video(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        name = cursor.getString(1);
        lecture = cursor.getInt(2);
        detail = cursor.getString(3);
        order = cursor.getInt(4);
        teacher = cursor.getInt(5);
        url = cursor.getString(6);
        modified = cursor.getString(7);
    }
    /**
     * Arguments map one to one onto the fields in table column order; nothing is checked, so null
     * strings are kept as given.
     */
    public Video(int id, String name, int lecture, String detail, int order, int teacher, String url, String modified) {
        this.id = id;
        this.name = name;
        this.lecture = lecture;
        this.detail = detail;
        this.order = order;
        this.teacher = teacher;
        this.url = url;
        this.modified = modified;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLecture() {
        return lecture;
    }

    public void setLecture(int lecture) {
        this.lecture = lecture;
    }

    public String getModified() {
        return modified;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getTeacher() {
        return teacher;
    }

    public void setTeacher(int teacher) {
        this.teacher = teacher;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

}
