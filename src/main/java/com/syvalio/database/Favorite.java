/*
 * A course the user marked as liked, read from a database row; only its course can be changed
 * afterwards.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Favorite {
    private int id;                 // identification of the favorite record
    private int course_id;          // course that the user likes

    public Favorite() {}

    /**
     * Column 0 must be the record id and column 1 the course id.
     */
    public Favorite(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        course_id = cursor.getInt(1);
    }

    public int getId() {
        return id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

}
