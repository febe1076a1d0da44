/*
 * A teacher as a database row or a synced record. Its fields follow the same layout as
 * Publisher's, and only its name and picture can be changed after construction.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Teacher {
    private int id;                 // identification of the teacher object
    private String name;            // name of the teacher
    private String detail;          // explanation of teacher
    private String url;             // website of the teacher
    private String pic;             // picture of the teacher
    private String modified;        // when the teacher record was modified

    public Teacher() {}

    /**
     * Positions 0 to 5 are read as id, name, detail, url, pic and modified, the same order as for
     * Publisher, so both queries must select their columns that way.
     */
    public Teacher(Cursor cursor) {
        // read cursor values
        id = cursor.getInt(0);
        name = cursor.getString(1);
        detail = cursor.getString(2);
        url = cursor.getString(3);
        pic = cursor.getString(4);
        modified = cursor.getString(5);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getModified() {
        return modified;
    }

}
