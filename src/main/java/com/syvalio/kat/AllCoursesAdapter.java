/*
 * Feeds a grid of every course in one grade through EndlessAdapter. getMoreEndless loads the
 * courses in a background task, together with each course's publisher and teachers. The results
 * are appended on the UI thread before the base class is signalled. AllCoursesGridViewItem builds
 * each row from the CourseItem at its position.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.listview.utilities.EndlessAdapter;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Teacher;

import java.util.ArrayList;
import java.util.List;

public class AllCoursesAdapter extends EndlessAdapter {
	private List<CourseItem> data = new ArrayList<CourseItem>();

	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * The grade passed to getAllCoursesWithGrade on every load.
	 */
	private int grade;

	public AllCoursesAdapter(Activity activity, int grade) {
		super(activity);
		this.activity = activity;
		this.grade = grade;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCountEndless() {
		return data.size();
	}

	@Override
	public Object getItemEndless(int position) {
		return data.get(position);
	}

	@Override
	public void getMoreEndless() {
		// Loads every course of the grade off the UI thread; the results join data on the UI
		// thread.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			// Background results collect here and join data only in onPostExecute, so data changes
			// on the UI thread alone.
			private List<CourseItem> loaded = new ArrayList<CourseItem>();

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// A 300 ms pause before loading; an interrupt only prints its trace and
					// loading continues.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				DataSource datasource = DataSource.getInstance(getContext());

				List<Course> courses = datasource.getAllCoursesWithGrade(grade);

				for (Course course : courses) {
					CourseItem item = new CourseItem();
					item.setCourse(course);
					item.setPublisher(datasource.getPublisherWithId(course.getPublisher()));

					ArrayList<Integer> teacherIds = datasource.getTeacherWithCourseId(course.getId());
					ArrayList<Teacher> teachers = new ArrayList<Teacher>();
					// One lookup per teacher id; a course with no teachers gets an empty list.
					for(Integer id : teacherIds) {
						teachers.add(datasource.getTeacherWithId(id));
					}
					item.setTeacher(teachers);

					loaded.add(item);
				}

				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				data.addAll(loaded);

				// Both calls come after addAll, so the new items are already in data when the base
				// adapter is signalled.
				dataProcessDone();
				dataDone();
			}
		};

		task.execute();
	}

	@Override
	public View getViewEndless(int position, View convertView, ViewGroup parent) {
		return AllCoursesGridViewItem.getLayout(inflater, convertView, data.get(position), activity);
	}

	@Override
	public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
		// A fresh loading row is inflated each time; convertView is not reused.
		return View.inflate(activity, R.layout.include_loading_layout, null);
	}

	/**
	 * Only empties the list; nothing here refreshes the grid.
	 */
	public void clear() {
        data.clear();
    }
}
