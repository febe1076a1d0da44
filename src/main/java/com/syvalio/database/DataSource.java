/*
 * Stores and reads teachers, courses, lectures, videos, publishers, favorites and download records
 * in one SQLite database. It turns model objects into ContentValues for writes, and turns cursor
 * rows back into model objects through each model's cursor constructor. Callers get the shared
 * instance from getInstance and call open before any other method, because every query and write
 * goes through the database field that open fills. Most save methods act as upserts: they look the
 * row up first and then update or insert it. Links between tables are followed in Java by chaining
 * lookups, as getTeacherWithCourseId does from course to lectures to videos to teacher ids.
 */
package com.syvalio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DataSource {

	/**
	 * Shared instance, created on the first getInstance call. Later calls return it unchanged, so
	 * the context they pass is not used.
	 */
	private static DataSource instance;
	/**
	 * Static flag that open and close both check, so getWritableDatabase runs only once until
	 * close clears the flag.
	 */
	private static boolean isDBOpen = false;

	/**
	 * Builds the instance with the given context only when none exists yet, then returns the
	 * stored one.
	 */
	public static DataSource getInstance(Context context) {
		if (instance == null) {
			instance = new DataSource(context);
		}
		return instance;
	}

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Source of the writable database that open stores in the database field.
	 */
	private NimkatSQLiteHelper dbHelper;

	/**
	 * Column lists passed as the projection to every query on their table, so each cursor handed
	 * to a model constructor holds exactly these columns, in this order.
	 */
	private String[] TEACHER_ALL_COLUMNS;
	private String[] COURSE_ALL_COLUMNS;
	private String[] VIDEO_ALL_COLUMNS;
	private String[] LECTURE_ALL_COLUMNS;
	private String[] PUBLISHER_ALL_COLUMNS;
	private String[] DOWNLOAD_ALL_COLUMNS;
	private String[] FAVORITE_ALL_COLUMNS;

	public DataSource(Context context) {
		TEACHER_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_TEACHER_ID,
				NimkatSQLiteHelper.COLUMN_TEACHER_NAME,
				NimkatSQLiteHelper.COLUMN_TEACHER_DETAIL,
				NimkatSQLiteHelper.COLUMN_TEACHER_URL,
				NimkatSQLiteHelper.COLUMN_TEACHER_PIC,
				NimkatSQLiteHelper.COLUMN_TEACHER_MODIFIED };
		COURSE_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_COURSE_ID,
				NimkatSQLiteHelper.COLUMN_COURSE_NAME,
				NimkatSQLiteHelper.COLUMN_COURSE_GRADE,
				NimkatSQLiteHelper.COLUMN_COURSE_ORDER, NimkatSQLiteHelper.COLUMN_COURSE_DETAIL,
				NimkatSQLiteHelper.COLUMN_COURSE_TYPE,
				NimkatSQLiteHelper.COLUMN_COURSE_PUBLISHER_ID,
				NimkatSQLiteHelper.COLUMN_COURSE_PIC,
				NimkatSQLiteHelper.COLUMN_COURSE_MODIFIED };
		VIDEO_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_VIDEO_ID,
				NimkatSQLiteHelper.COLUMN_VIDEO_NAME,
				NimkatSQLiteHelper.COLUMN_VIDEO_LECTURE_ID,
				NimkatSQLiteHelper.COLUMN_VIDEO_DETAIL, NimkatSQLiteHelper.COLUMN_VIDEO_ORDER,
				NimkatSQLiteHelper.COLUMN_VIDEO_TEACHER_ID,
				NimkatSQLiteHelper.COLUMN_VIDEO_URL,
				NimkatSQLiteHelper.COLUMN_VIDEO_MODIFIED };
		LECTURE_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_LECTURE_ID,
				NimkatSQLiteHelper.COLUMN_LECTURE_NAME,
				NimkatSQLiteHelper.COLUMN_LECTURE_COURSE_ID,
				NimkatSQLiteHelper.COLUMN_LECTURE_ORDER, NimkatSQLiteHelper.COLUMN_LECTURE_DETAIL,
				NimkatSQLiteHelper.COLUMN_LECTURE_MODIFIED };
		PUBLISHER_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_PUBLISHER_ID,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_NAME,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_DETAIL,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_URL,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_PIC,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_MODIFIED };
		// A download row holds its own row id, a download id and the id of the video it belongs
		// to.
		DOWNLOAD_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_DOWNLOAD_ID,
				NimkatSQLiteHelper.COLUMN_DOWNLOAD_DOWNLOAD_ID,
				NimkatSQLiteHelper.COLUMN_DOWNLOAD_VIDEO_ID };
		// A favorite row holds only its own row id and the id of a course.
		FAVORITE_ALL_COLUMNS = new String[] { NimkatSQLiteHelper.COLUMN_FAVORITE_ID,
				NimkatSQLiteHelper.COLUMN_FAVORITE_COURSE_ID };
		// The helper is only constructed here and the database is not opened, so open must run
		// before any query, write or transaction call.
		dbHelper = new NimkatSQLiteHelper(context);

	}

	/**
	 * Fetches the writable database the first time and skips the call while the flag is set, so
	 * repeated calls are harmless.
	 */
	public void open() {
		if (!isDBOpen) {
			database = dbHelper.getWritableDatabase();
			isDBOpen = true;
		}
	}

	/**
	 * Closes the database and clears the flag, so the next open fetches a new database.
	 */
	private void close() {
		if (isDBOpen) {
			database.close();
			isDBOpen = false;
		}
	}

	/**
	 * Starts a transaction on the open database. Each call must be matched by commitTransaction or
	 * rollbackTransaction.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Marking the transaction successful before ending it keeps every write made since
	 * beginTransaction. Ending it without this step throws those writes away.
	 */
	public void commitTransaction() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Ends the transaction without marking it successful, so SQLite discards the writes made since
	 * beginTransaction.
	 */
	public void rollbackTransaction() {
		database.endTransaction();
	}

	/**
	 * Upsert keyed on the item's own id: if a row with that id exists it is rewritten through
	 * updateTeacher, otherwise a new row is inserted with the id taken from the item.
	 */
	public void saveNewTeacher(Teacher item) {

		if (getTeacherWithId(item.getId()) != null) {
			updateTeacher(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_MODIFIED, item.getModified());
		// The row id or -1 that insert returns is not checked, so a failed insert goes unreported
		// to the caller.
		database.insert(NimkatSQLiteHelper.TABLE_TEACHER, null, values);

	}

	public void updateTeacher(Teacher item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_TEACHER_MODIFIED, item.getModified());
		// Every column, including the id, is rewritten from the item. The where clause picks the
		// row by the item's id, so a call for an id with no row changes nothing.
		database.update(NimkatSQLiteHelper.TABLE_TEACHER, values,
				NimkatSQLiteHelper.COLUMN_TEACHER_ID + " = " + item.getId(), null);
	}

	public void deleteTeacher(Teacher item) {
		database.delete(NimkatSQLiteHelper.TABLE_TEACHER,
				NimkatSQLiteHelper.COLUMN_TEACHER_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns every teacher row in query order, or an empty list for an empty table.
	 */
	public ArrayList<Teacher> getAllTeachers() {
		ArrayList<Teacher> allTeachers = new ArrayList<Teacher>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_TEACHER,
				TEACHER_ALL_COLUMNS, null, null, null, null, null);

		// On an empty cursor moveToFirst leaves it after the last row, so the loop body does not
		// run and the list stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Teacher thisTeacher = new Teacher(cursor);
			allTeachers.add(thisTeacher);
			cursor.moveToNext();
		}
		cursor.close();
		return allTeachers;
	}

	/**
	 * Reads only the first matching row and returns null when no teacher has this id. The cursor
	 * is closed on both paths.
	 */
	public Teacher getTeacherWithId(int id) {
		Teacher ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_TEACHER,
				TEACHER_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_TEACHER_ID + " = " + id,
				null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Teacher(cursor);
			cursor.close();
		}

		return ans;
	}

	/**
	 * Returns the distinct teacher ids of all videos in all lectures of the course, running one
	 * video query per lecture. For example, a course with lectures 10 and 11 whose videos have
	 * teachers 3, 3 and 7 gives the list [3, 7] in HashSet order. A course with no lectures gives
	 * an empty list.
	 */
	public ArrayList<Integer> getTeacherWithCourseId(int id) {
		ArrayList<Lecture> lectures = getLectureWithCourseId(id);
		ArrayList<Video> videos = new ArrayList<Video>();

		for (Lecture lecture : lectures) {
			videos.addAll(getVideoWithLectureId(lecture.getId()));
		}

		// The set drops repeated teacher ids, so each teacher appears once in the result.
		Set<Integer> teachers = new HashSet<Integer>();
		for (Video video : videos) {
			teachers.add(video.getTeacher());
		}

		ArrayList<Integer> result = new ArrayList<Integer>();
		for (Integer teacher : teachers) {
			result.add(teacher);
		}
		return result;

	}

	/**
	 * Upsert by course id, following the same pattern as saveNewTeacher: update when
	 * getCourseWithId finds a row, insert otherwise.
	 */
	public void saveNewCourse(Course item) {

		if (getCourseWithId(item.getId()) != null) {
			updateCourse(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_GRADE, item.getGrade());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_TYPE, item.getType());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_PUBLISHER_ID,
				item.getPublisher());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_MODIFIED, item.getModified());
		database.insert(NimkatSQLiteHelper.TABLE_COURSE, null, values);

	}

	public void updateCourse(Course item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_ID, item.getId());

		values.put(NimkatSQLiteHelper.COLUMN_COURSE_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_GRADE, item.getGrade());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_TYPE, item.getType());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_PUBLISHER_ID,
				item.getPublisher());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_COURSE_MODIFIED, item.getModified());
		database.update(NimkatSQLiteHelper.TABLE_COURSE, values,
				NimkatSQLiteHelper.COLUMN_COURSE_ID + " = " + item.getId(), null);

	}

	/**
	 * The course's favorite is removed first, so no favorite row is left pointing at the deleted
	 * course. Only the first favorite row for the course is found and deleted.
	 */
	public void deleteCourse(Course item) {

		Favorite favorite = getFavoriteWithCourseId(item.getId());
		if (favorite != null) {
			deleteFavorite(favorite);
		}

		database.delete(NimkatSQLiteHelper.TABLE_COURSE,
				NimkatSQLiteHelper.COLUMN_COURSE_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns every course row, or an empty list when the table is empty.
	 */
	public ArrayList<Course> getAllCourses() {
		ArrayList<Course> allCourses = new ArrayList<Course>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_COURSE,
				COURSE_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Course thisCourse = new Course(cursor);
			allCourses.add(thisCourse);
			cursor.moveToNext();
		}

		cursor.close();
		return allCourses;
	}

	/**
	 * Returns the courses whose grade equals the argument. No orderBy is passed, so the order
	 * column plays no part in the result order.
	 */
	public ArrayList<Course> getAllCoursesWithGrade(int grade) {

		ArrayList<Course> allCourses = new ArrayList<Course>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_COURSE,
				COURSE_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_COURSE_GRADE
						+ " = " + grade, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Course thisCourse = new Course(cursor);
			allCourses.add(thisCourse);
			cursor.moveToNext();
		}

		cursor.close();
		return allCourses;

	}

	/**
	 * Returns the course with this id, or null when no row matches.
	 */
	public Course getCourseWithId(int id) {
		Course ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_COURSE,
				COURSE_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_COURSE_ID + " = " + id,
				null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Course(cursor);
			cursor.close();
		}

		return ans;
	}

	/**
	 * Upsert by video id: update through updateVideo when the video exists, insert otherwise.
	 */
	public void saveNewVideo(Video item) {

		if (getVideoWithId(item.getId()) != null) {
			updateVideo(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_LECTURE_ID, item.getLecture());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_TEACHER_ID, item.getTeacher());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_MODIFIED, item.getModified());
		database.insert(NimkatSQLiteHelper.TABLE_VIDEO, null, values);

	}

	public void updateVideo(Video item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_LECTURE_ID, item.getLecture());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_TEACHER_ID, item.getTeacher());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_VIDEO_MODIFIED, item.getModified());
		database.update(NimkatSQLiteHelper.TABLE_VIDEO, values,
				NimkatSQLiteHelper.COLUMN_VIDEO_ID + " = " + item.getId(), null);
	}

	public void deleteVideo(Video item) {
		database.delete(NimkatSQLiteHelper.TABLE_VIDEO,
				NimkatSQLiteHelper.COLUMN_VIDEO_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns the video with this id, or null when no row matches.
	 */
	public Video getVideoWithId(int id) {
		Video ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_VIDEO,
				VIDEO_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_VIDEO_ID + " = " + id,
				null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Video(cursor);
			cursor.close();
		}

		return ans;

	}

	/**
	 * Returns every video whose lecture column equals the argument. It feeds
	 * getTeacherWithCourseId, and it returns an empty list when the lecture has no videos.
	 */
	public ArrayList<Video> getVideoWithLectureId(int lecture_id) {
		ArrayList<Video> allVideos = new ArrayList<Video>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_VIDEO,
				VIDEO_ALL_COLUMNS,
				NimkatSQLiteHelper.COLUMN_VIDEO_LECTURE_ID + " = " + lecture_id,
				null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Video thisVideo = new Video(cursor);
			allVideos.add(thisVideo);
			cursor.moveToNext();
		}
		cursor.close();
		return allVideos;
	}

	/**
	 * Returns every video row, or an empty list when the table is empty.
	 */
	public ArrayList<Video> getAllVideos() {
		ArrayList<Video> allVideos = new ArrayList<Video>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_VIDEO,
				VIDEO_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Video thisVideo = new Video(cursor);
			allVideos.add(thisVideo);
			cursor.moveToNext();
		}
		cursor.close();
		return allVideos;
	}

	/**
	 * Upsert by lecture id: update through updateLecture when the lecture exists, insert
	 * otherwise.
	 */
	public void saveNewLecture(Lecture item) {

		if (getLectureWithId(item.getId()) != null) {
			updateLecture(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_COURSE_ID, item.getCourse());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_MODIFIED, item.getModified());
		database.insert(NimkatSQLiteHelper.TABLE_LECTURE, null, values);

	}

	public void updateLecture(Lecture item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_COURSE_ID, item.getCourse());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_ORDER, item.getOrder());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_LECTURE_MODIFIED, item.getModified());
		database.update(NimkatSQLiteHelper.TABLE_LECTURE, values,
				NimkatSQLiteHelper.COLUMN_LECTURE_ID + " = " + item.getId(), null);
	}

	public void deleteLecture(Lecture item) {
		database.delete(NimkatSQLiteHelper.TABLE_LECTURE,
				NimkatSQLiteHelper.COLUMN_LECTURE_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns the lecture with this id, or null when no row matches.
	 */
	public Lecture getLectureWithId(int id) {
		Lecture ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_LECTURE,
				LECTURE_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_LECTURE_ID + " = " + id,
				null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Lecture(cursor);
			cursor.close();
		}
		return ans;

	}

	/**
	 * Returns the lectures of one course. getTeacherWithCourseId uses this as the first step of
	 * its course-to-teacher walk.
	 */
	public ArrayList<Lecture> getLectureWithCourseId(int course_id) {
		ArrayList<Lecture> allLectures = new ArrayList<Lecture>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_LECTURE,
				LECTURE_ALL_COLUMNS,
				NimkatSQLiteHelper.COLUMN_LECTURE_COURSE_ID + " = " + course_id,
				null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Lecture thisLecture = new Lecture(cursor);
			allLectures.add(thisLecture);
			cursor.moveToNext();
		}
		cursor.close();
		return allLectures;
	}

	/**
	 * Returns every lecture row, or an empty list when the table is empty.
	 */
	public ArrayList<Lecture> getAllLectures() {
		ArrayList<Lecture> allLectures = new ArrayList<Lecture>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_LECTURE,
				LECTURE_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Lecture thisLecture = new Lecture(cursor);
			allLectures.add(thisLecture);
			cursor.moveToNext();
		}
		cursor.close();
		return allLectures;
	}

	/**
	 * Upsert by publisher id: update through updatePublisher when the publisher exists, insert
	 * otherwise.
	 */
	public void saveNewPublisher(Publisher item) {

		if (getPublisherWithId(item.getId()) != null) {
			updatePublisher(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_MODIFIED, item.getModified());
		database.insert(NimkatSQLiteHelper.TABLE_PUBLISHER, null, values);

	}

	public void updatePublisher(Publisher item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_ID, item.getId());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_NAME, item.getName());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_DETAIL, item.getDetail());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_URL, item.getUrl());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_PIC, item.getPic());
		values.put(NimkatSQLiteHelper.COLUMN_PUBLISHER_MODIFIED, item.getModified());
		database.update(NimkatSQLiteHelper.TABLE_PUBLISHER, values,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_ID + " = " + item.getId(), null);
	}

	public void deletePublisher(Publisher item) {
		database.delete(NimkatSQLiteHelper.TABLE_PUBLISHER,
				NimkatSQLiteHelper.COLUMN_PUBLISHER_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns every publisher row, or an empty list when the table is empty.
	 */
	public ArrayList<Publisher> getAllPublishers() {
		ArrayList<Publisher> allPublishers = new ArrayList<Publisher>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_PUBLISHER,
				PUBLISHER_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Publisher thisPublisher = new Publisher(cursor);
			allPublishers.add(thisPublisher);
			cursor.moveToNext();
		}
		cursor.close();
		return allPublishers;
	}

	/**
	 * Returns the publisher with this id, or null when no row matches.
	 */
	public Publisher getPublisherWithId(int id) {
		Publisher ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_PUBLISHER,
				PUBLISHER_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_PUBLISHER_ID + " = "
						+ id, null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Publisher(cursor);
			cursor.close();
		}

		return ans;

	}

	/**
	 * Inserts a favorite holding only the course id and does not set the row id column. There is
	 * no existence check, so two calls for the same course add two rows, and
	 * getFavoriteWithCourseId then reads only the first.
	 */
	public void saveNewFavorite(Favorite item) {
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_FAVORITE_COURSE_ID,
				item.getCourse_id());
		database.insert(NimkatSQLiteHelper.TABLE_FAVORITE, null, values);
	}

	/**
	 * Deletes by the favorite's row id, so the item must carry the id stored in the database, for
	 * example one returned by getFavoriteWithCourseId.
	 */
	public void deleteFavorite(Favorite item) {
		database.delete(NimkatSQLiteHelper.TABLE_FAVORITE,
				NimkatSQLiteHelper.COLUMN_FAVORITE_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns the first favorite row for the course, or null when the course has none.
	 * deleteCourse relies on this null to skip the favorite delete.
	 */
	public Favorite getFavoriteWithCourseId(int id) {
		Favorite ans = null;

		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_FAVORITE,
				FAVORITE_ALL_COLUMNS, NimkatSQLiteHelper.COLUMN_FAVORITE_COURSE_ID + " = "
						+ id, null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new Favorite(cursor);
			cursor.close();
		}

		return ans;
	}

	/**
	 * Returns every favorite row, or an empty list when the table is empty.
	 */
	public ArrayList<Favorite> getAllFavorites() {
		ArrayList<Favorite> allFavorites = new ArrayList<Favorite>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_FAVORITE,
				FAVORITE_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Favorite thisFavorite = new Favorite(cursor);
			allFavorites.add(thisFavorite);
			cursor.moveToNext();
		}
		cursor.close();
		return allFavorites;
	}

	/**
	 * Download rows are keyed by video id rather than by row id. If the video already has a row it
	 * is updated, otherwise a row holding the download id and video id is inserted without setting
	 * the row id.
	 */
	public void saveNewDownload(DownloadItem item) {

		if (getDownloadItemWithVideoId(item.getVideoId()) != null) {
			updateDownload(item);
			return;
		}

		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_DOWNLOAD_DOWNLOAD_ID,
				item.getDownloadId());
		values.put(NimkatSQLiteHelper.COLUMN_DOWNLOAD_VIDEO_ID,
				item.getVideoId());
		database.insert(NimkatSQLiteHelper.TABLE_DOWNLOAD, null, values);

	}

	/**
	 * Copies the stored row id into the item first, because callers may pass an item built without
	 * it, then rewrites the download id and video id of that row. A row for the item's video must
	 * already exist, because the lookup result is used directly.
	 */
	public void updateDownload(DownloadItem item) {

		item.setId(getDownloadItemWithVideoId(item.getVideoId()).getId());
		ContentValues values = new ContentValues();
		values.put(NimkatSQLiteHelper.COLUMN_DOWNLOAD_DOWNLOAD_ID,
				item.getDownloadId());
		values.put(NimkatSQLiteHelper.COLUMN_DOWNLOAD_VIDEO_ID,
				item.getVideoId());
		database.update(NimkatSQLiteHelper.TABLE_DOWNLOAD, values,
				NimkatSQLiteHelper.COLUMN_DOWNLOAD_ID + " = " + item.getId(), null);
	}

	/**
	 * Deletes by row id, so the item must carry the id read from the database.
	 */
	public void deleteDownload(DownloadItem item) {
		database.delete(NimkatSQLiteHelper.TABLE_DOWNLOAD,
				NimkatSQLiteHelper.COLUMN_DOWNLOAD_ID + " = " + item.getId(), null);
	}

	/**
	 * Returns every download row, or an empty list when the table is empty.
	 */
	public ArrayList<DownloadItem> getAllDownloadItems() {
		ArrayList<DownloadItem> allDownloadItems = new ArrayList<DownloadItem>();
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_DOWNLOAD,
				DOWNLOAD_ALL_COLUMNS, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DownloadItem thisDownloadItem = new DownloadItem(cursor);
			allDownloadItems.add(thisDownloadItem);
			cursor.moveToNext();
		}
		cursor.close();
		return allDownloadItems;
	}

	/**
	 * Stores -1 as the item's download id, changing the item in place, and writes it through
	 * updateDownload. The row keeps its video but holds -1 instead of a download id, and the video
	 * must already have a row.
	 */
	public void stopDownload(DownloadItem item) {
		item.setDownloadId(-1L);
		updateDownload(item);
	}

	/**
	 * Returns the first download row for the video, or null when there is none. Both
	 * saveNewDownload and updateDownload depend on this lookup.
	 */
	public DownloadItem getDownloadItemWithVideoId(int video_id) {
		DownloadItem ans = null;
		Cursor cursor = database.query(NimkatSQLiteHelper.TABLE_DOWNLOAD,
				DOWNLOAD_ALL_COLUMNS,
				NimkatSQLiteHelper.COLUMN_DOWNLOAD_VIDEO_ID + " = " + video_id,
				null, null, null, null);

		cursor.moveToFirst();
		if (cursor.isAfterLast()) {
			cursor.close();
		} else {
			ans = new DownloadItem(cursor);
			cursor.close();
		}

		return ans;

	}

	/**
	 * Delegates to saveNewDownload, so starting a download for a video that already has a row
	 * updates that row instead of adding a second one.
	 */
	public void startDownload(DownloadItem item) {
		saveNewDownload(item);

	}

	/**
	 * Deletes every row from six tables one after another. The favorite table is not in the list,
	 * so favorites remain after this call.
	 */
	public void cleanAllDatabase() {
		database.delete(NimkatSQLiteHelper.TABLE_TEACHER, null, null);
		database.delete(NimkatSQLiteHelper.TABLE_COURSE, null, null);
		database.delete(NimkatSQLiteHelper.TABLE_VIDEO, null, null);
		database.delete(NimkatSQLiteHelper.TABLE_LECTURE, null, null);
		database.delete(NimkatSQLiteHelper.TABLE_PUBLISHER, null, null);
		database.delete(NimkatSQLiteHelper.TABLE_DOWNLOAD, null, null);
	}
}
