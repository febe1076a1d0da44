/*
 * A course as one row of the local database or one record of a synced course page. After
 * construction its fields are only read through getters. The cursor constructor fills it from a
 * query row, and the empty constructor leaves every field zero or null for Gson to fill.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Course {
    private int id;                 // identification of the course object
    private String name;            // name of the course
    private int grade;              // grade of the course
    private int order;              // order of course in its grade
    private String detail;          // explanation of course
    private String type;            // course type
    private int publisher;          // publisher of the course
    private String pic;             // picture of the course
    private String modified;        // when the course record was modified

    public Course() {}

    /**
     * Columns are read by position, so the query must select id, name, grade, order, detail, type,
     * publisher, pic and modified in exactly this order. The cursor must already stand on a row.
     */
    public Course(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        name = cursor.getString(1);
        grade = cursor.getInt(2);
        order = cursor.getInt(3);
        detail = cursor.getString(4);
        type = cursor.getString(5);
        publisher = cursor.getInt(6);
        pic = cursor.getString(7);
        modified = cursor.getString(8);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGrade() {
        return grade;
    }

    public int getOrder() {
        return order;
    }

    public String getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public int getPublisher() {
        return publisher;
    }

    public String getPic() {
        return pic;
    }

    public String getModified() {
        return modified;
    }

}
