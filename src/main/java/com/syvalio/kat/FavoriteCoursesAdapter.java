/*
 * Backs the favorites grid as an EndlessAdapter. getMoreEndless turns each stored favorite into a
 * CourseItem that holds the course, its publisher and its list of teachers. It appends these items
 * and then signals completion. Cells are drawn by FavoriteCoursesGridViewItem with this activity
 * as context.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.listview.utilities.EndlessAdapter;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Favorite;
import com.syvalio.database.Teacher;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCoursesAdapter extends EndlessAdapter {

    private Activity activity;
    /**
     * Course items in the order the favorites query returns them.
     */
    private List<CourseItem> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    public FavoriteCoursesAdapter(Activity activity) {
        super(activity);
        data = new ArrayList<CourseItem>();
        this.activity = activity;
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
        DataSource db = DataSource.getInstance(getContext());
        List<Favorite> favorites = db.getAllFavorites();
        // Per favorite: the course is found by id, the publisher by the course's publisher id, and
        // the teachers in two steps, first the ids for the course and then each teacher by id.
        for(Favorite favorite : favorites) {
            CourseItem tempCourseItem = new CourseItem();
            Course course = db.getCourseWithId(favorite.getCourse_id());
            tempCourseItem.setCourse(course);
            tempCourseItem.setPublisher(
                    db.getPublisherWithId(course.getPublisher())
            );
            // A course with two teacher ids yields a two-element list, which the grid cell shows
            // under a group label rather than a single name.
            ArrayList<Integer> teacherIds = db.getTeacherWithCourseId(course.getId());
            ArrayList<Teacher> teachers = new ArrayList<Teacher>();
            for(Integer teacherId : teacherIds) {
                teachers.add(db.getTeacherWithId(teacherId));
            }
            tempCourseItem.setTeacher(teachers);
            data.add(tempCourseItem);
        }

        // Called after every favorite is appended, so the base class sees the full list.
        dataProcessDone();
        dataDone();
    }

    @Override
    public View getViewEndless(int position, View convertView, ViewGroup parent) {
        // The activity is passed as context because the cell builds its teachers dialog from it.
        return  FavoriteCoursesGridViewItem.getLayout(inflater, convertView,data.get(position),activity);
    }

    @Override
    public View getLoadingViewEndless(int position, View convertView, ViewGroup parent) {
        // The loading cell is inflated fresh on each call.
        return View.inflate(activity, R.layout.include_loading_layout
                , null);
    }

    @Override
    public void clear() {
        data.clear();
    }
}
