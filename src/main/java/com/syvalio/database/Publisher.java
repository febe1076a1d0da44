/*
 * A publisher as a database row or a synced record, read-only after construction; courses refer to
 * it through their publisher id.
 */
package com.syvalio.database;

import android.database.Cursor;

public class Publisher {
    private int id;                 // identification of the publisher object
    private String name;            // name of the publisher
    private String detail;          // explanation of publisher
    private String url;             // website of the publisher
    private String pic;             // logo of the publisher
    private String modified;        // when the publisher record was modified

    public Publisher() {}

    /**
     * Positions 0 to 5 are read as id, name, detail, url, pic and modified. A different column
     * order in the query would silently swap the strings, since several of these columns are text.
     */
    public Publisher(Cursor cursor) {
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

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getModified() {
        return modified;
    }

}
