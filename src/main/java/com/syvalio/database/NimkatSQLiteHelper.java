/*
 * Defines the SQLite schema for the app's local catalogue of courses, lectures, teachers, videos
 * and publishers, plus download and favorite tables, and opens that database through Android's
 * SQLiteOpenHelper. The column-name constants are public so that query code elsewhere uses the
 * same names the CREATE strings are built from, so renaming a constant renames the column.
 * SQLiteOpenHelper calls onCreate once, when the database file does not yet exist. It calls
 * onUpgrade when the stored version is lower than databaseVersion, and that upgrade drops every
 * table and calls onCreate again.
 */
package com.syvalio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NimkatSQLiteHelper extends SQLiteOpenHelper {

    // define table names
    public static final String TABLE_COURSE = "course";
    public static final String TABLE_LECTURE = "lecture";
    public static final String TABLE_TEACHER = "teacher";
    public static final String TABLE_VIDEO = "video";
    public static final String TABLE_PUBLISHER = "publisher";
    public static final String TABLE_DOWNLOAD = "download";
    public static final String TABLE_FAVORITE = "favorite";
    // define course table columns
    public static final String COLUMN_COURSE_DETAIL = "detail";   // explanation of the course
    /**
     * Several tables share the column names id, name, detail, url, pic and modified, so a query
     * joining two tables must qualify these columns with the table name.
     */
    public static final String COLUMN_COURSE_ID = "id";           // identification number of course record in database
    public static final String COLUMN_COURSE_NAME = "name";       // name of course
    public static final String COLUMN_COURSE_PIC = "pic";         // course pic
    public static final String COLUMN_COURSE_TYPE = "type";       // course type
    public static final String COLUMN_COURSE_GRADE = "grade";     // grade of the course
    /**
     * Named order_case rather than order, which is an SQL keyword and would need quoting in every
     * statement; the lecture and video tables reuse the same column name.
     */
    public static final String COLUMN_COURSE_ORDER = "order_case"; // order situation of the course records
    /**
     * No foreign key is declared, so SQLite accepts a course whose publisher_id matches no
     * publisher row and does not touch courses when a publisher is deleted.
     */
    public static final String COLUMN_COURSE_PUBLISHER_ID = "publisher_id"; // publisher of the course
    /**
     * Declared as text, so any comparison or sort on modified is a string comparison, not a date
     * comparison.
     */
    public static final String COLUMN_COURSE_MODIFIED = "modified"; // when the course record changed
    // define lecture table columns
    public static final String COLUMN_LECTURE_ID = "id";                 // identification number of lecture record in database
    public static final String COLUMN_LECTURE_NAME = "name";             // name of the lecture
    public static final String COLUMN_LECTURE_COURSE_ID = "course_id";   // course that lecture belongs to
    public static final String COLUMN_LECTURE_DETAIL = "detail";         // explanation of whole lecture
    public static final String COLUMN_LECTURE_ORDER = "order_case";      // order situation of the lecture records
    public static final String COLUMN_LECTURE_MODIFIED = "modified";     // when lecture record changed
    // define teacher table columns
    public static final String COLUMN_TEACHER_ID = "id";              // identification number of teacher record in database
    public static final String COLUMN_TEACHER_NAME = "name";          // name of teacher
    public static final String COLUMN_TEACHER_DETAIL = "detail";      // explanation of teacher
    public static final String COLUMN_TEACHER_PIC = "pic";            // pic of teacher
    public static final String COLUMN_TEACHER_URL = "url";            // website of the teacher
    public static final String COLUMN_TEACHER_MODIFIED = "modified";  // when teacher record changed
    // define video table columns
    public static final String COLUMN_VIDEO_ID = "id";                // identification number of video record in database
    public static final String COLUMN_VIDEO_NAME = "name";            // name of the video
    public static final String COLUMN_VIDEO_LECTURE_ID = "lecture_id";// lecture that the video belongs to
    public static final String COLUMN_VIDEO_DETAIL = "detail";        // explanation of the video
    public static final String COLUMN_VIDEO_ORDER = "order_case";     // order situation of the video records
    public static final String COLUMN_VIDEO_TEACHER_ID = "teacher_id";// teacher of the video
    public static final String COLUMN_VIDEO_URL = "url";              // url of the video
    public static final String COLUMN_VIDEO_MODIFIED = "modified";    // when the video record changed
    // define publisher table columns
    public static final String COLUMN_PUBLISHER_ID = "id";
    /**
     * The publisher table uses the same id, name and modified column names as the other catalogue
     * tables; only the table name tells them apart.
     */
    public static final String COLUMN_PUBLISHER_NAME = "name";
    public static final String COLUMN_PUBLISHER_DETAIL = "detail";
    public static final String COLUMN_PUBLISHER_URL = "url";
    public static final String COLUMN_PUBLISHER_PIC = "pic";
    public static final String COLUMN_PUBLISHER_MODIFIED = "modified";
    // define download table columns
    public static final String COLUMN_DOWNLOAD_ID = "id";
    /**
     * Both this and download_id are nullable and carry no uniqueness constraint, so several rows
     * may point at the same video.
     */
    public static final String COLUMN_DOWNLOAD_VIDEO_ID = "video_id";
    public static final String COLUMN_DOWNLOAD_DOWNLOAD_ID = "download_id";
    // define favorite table columns
    public static final String COLUMN_FAVORITE_ID = "id";
    /**
     * Nullable and not unique, so nothing in the schema stops the same course_id from being stored
     * twice.
     */
    public static final String COLUMN_FAVORITE_COURSE_ID ="course_id";
    /**
     * Column order here sets the positions returned by a select of all columns: id 0, name 1,
     * grade 2, order_case 3, detail 4, type 5, publisher_id 6, pic 7, modified 8. Code that reads
     * a cursor by index depends on this order.
     */
    private static final String CREATE_COURSE = "create table "
            + TABLE_COURSE + "("
            + COLUMN_COURSE_ID + " integer primary key autoincrement,"
            + COLUMN_COURSE_NAME + " text not null,"
            + COLUMN_COURSE_GRADE + " integer not null,"
            + COLUMN_COURSE_ORDER + " integer not null,"
            + COLUMN_COURSE_DETAIL + " text not null,"
            + COLUMN_COURSE_TYPE + " text not null,"
            + COLUMN_COURSE_PUBLISHER_ID + " integer not null,"
            + COLUMN_COURSE_PIC + " text not null,"
            + COLUMN_COURSE_MODIFIED + " text not null"
            + ");";

    /**
     * Every lecture column is not null, so an insert that omits any of name, course_id,
     * order_case, detail or modified fails.
     */
    public static final String CREATE_LECTURE = "create table "
            + TABLE_LECTURE + "("
            + COLUMN_LECTURE_ID + " integer primary key autoincrement,"
            + COLUMN_LECTURE_NAME + " text not null,"
            + COLUMN_LECTURE_COURSE_ID + " integer not null,"
            + COLUMN_LECTURE_ORDER + " integer not null,"
            + COLUMN_LECTURE_DETAIL + " text not null,"
            + COLUMN_LECTURE_MODIFIED + " text not null"
            + ");";

    public static final String CREATE_TEACHER = "create table "
            + TABLE_TEACHER + "("
            + COLUMN_TEACHER_ID + " integer primary key autoincrement,"
            + COLUMN_TEACHER_NAME + " text not null,"
            + COLUMN_TEACHER_DETAIL + " text not null,"
            + COLUMN_TEACHER_URL + " text not null,"
            + COLUMN_TEACHER_PIC + " text not null,"
            + COLUMN_TEACHER_MODIFIED + " text not null"
            + ");";

    /**
     * Positions 0 to 7 here (id, name, lecture_id, detail, order_case, teacher_id, url, modified)
     * are exactly what Video(Cursor) reads by index, so reordering or inserting a column must be
     * mirrored there.
     */
    public static final String CREATE_VIDEO = "create table "
            + TABLE_VIDEO + "("
            + COLUMN_VIDEO_ID + " integer primary key autoincrement,"
            + COLUMN_VIDEO_NAME + " text not null,"
            + COLUMN_VIDEO_LECTURE_ID + " integer not null,"
            + COLUMN_VIDEO_DETAIL + " text not null,"
            + COLUMN_VIDEO_ORDER + " integer not null,"
            + COLUMN_VIDEO_TEACHER_ID + " integer not null,"
            + COLUMN_VIDEO_URL + " text not null,"
            + COLUMN_VIDEO_MODIFIED + " text not null"
            + ");";

    /**
     * Unlike the other catalogue tables, detail, url and pic may be null here; name and modified
     * are still required.
     */
    public static final String CREATE_PUBLISHER = "create table "
            + TABLE_PUBLISHER + "("
            + COLUMN_PUBLISHER_ID + " integer primary key autoincrement,"
            + COLUMN_PUBLISHER_NAME + " text not null,"
            + COLUMN_PUBLISHER_DETAIL + " text,"
            + COLUMN_PUBLISHER_URL + " text,"
            + COLUMN_PUBLISHER_PIC + " text,"
            + COLUMN_PUBLISHER_MODIFIED + " text not null"
            + ");";
        /**
         * Only the primary key is constrained; a row may hold a null download_id and video_id.
         */
        public static final String CREATE_DOWNLOAD = "create table "
                + TABLE_DOWNLOAD + "("
                + COLUMN_DOWNLOAD_ID + " integer primary key autoincrement,"
                + COLUMN_DOWNLOAD_DOWNLOAD_ID + " integer,"
                + COLUMN_DOWNLOAD_VIDEO_ID + " integer"
                 + ");";
    public static final String CREATE_FAVORITE = "create table "
            + TABLE_FAVORITE + "("
            + COLUMN_FAVORITE_ID + " integer primary key autoincrement,"
            + COLUMN_FAVORITE_COURSE_ID + " integer"
            + ");";
    public static final String databaseName = "nimkat.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * every table, including the download and favorite rows.
     */
    public static final int databaseVersion = 1;

    /**
     * Passing null as the cursor factory selects the default cursors; the database file is not
     * opened or created until something asks the helper for a readable or writable database.
     */
    public NimkatSQLiteHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // No foreign keys link the tables, so they can be created in any order. A new table needs
        // a statement here and a matching DROP in onUpgrade.
        database.execSQL(CREATE_COURSE);
        database.execSQL(CREATE_LECTURE);
        database.execSQL(CREATE_TEACHER);
        database.execSQL(CREATE_VIDEO);
        database.execSQL(CREATE_PUBLISHER);
        database.execSQL(CREATE_DOWNLOAD);
        database.execSQL(CREATE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are only logged: every upgrade, such as 1 to 2 or 1 to 3, runs
        // the same drop-and-recreate.
        Log.w(NimkatSQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        Log.d("Test" , "Remaking DB!");
        // IF EXISTS keeps the drop from failing when a table is absent, for example a table that a
        // later onCreate adds but an older file never had.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COURSE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LECTURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUBLISHER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        // Recreating through onCreate keeps the schema identical to a fresh install; every table
        // comes back empty.
        onCreate(db);
        Log.d("Test", "Database Recreated!");
    }
}
