/*
 * A lecture as a database row or a synced record. It points to its course by the course id, keeps
 * its place within that course in order, and is read-only after construction.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Lecture {
    private int id;                 // identification of the lecture object
    private String name;            // name of the lecture
    private int course;             // course that lecture belongs to
    private int order;              // order of lecture in its course
    private String detail;          // explanation of lecture
    private String modified;        // when the lecture record was modified

    public Lecture() {}

    /**
     * Reads positions 0 to 5 as id, name, course, order, detail and modified, so the query's
     * column order must match. The cursor must stand on a row.
     */
    public Lecture(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        name = cursor.getString(1);
        course = cursor.getInt(2);
        order = cursor.getInt(3);
        detail = cursor.getString(4);
        modified = cursor.getString(5);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCourse() {
        return course;
    }

    public int getOrder() {
        return order;
    }

    public String getDetail() {
        return detail;
    }

    public String getModified() {
        return modified;
    }

}
