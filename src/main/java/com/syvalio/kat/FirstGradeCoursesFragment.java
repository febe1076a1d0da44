/*
 * Shows a grid of courses from an AllCoursesAdapter built with the argument 1. It switches between
 * a loading view, an empty view and the grid as the adapter reports changes, and opens
 * CourseActivity for a tapped cell. onCreateView inflates the layout, wires the refresh button and
 * runs refresh once. Each refresh builds a fresh adapter and its own observer and puts them on the
 * grid in place of the previous ones. getInstance hands out a single shared fragment object.
 */
package com.syvalio.kat;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FirstGradeCoursesFragment extends Fragment {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    static private FirstGradeCoursesFragment instance = null;
    private List<CourseItem> courseItems = new ArrayList<>();

    /**
     * MainActivityTabsPagerAdapter calls this for tab index 2, so that tab always gets the same
     * object.
     */
    public static FirstGradeCoursesFragment getInstance() {
        if (instance == null)
            instance = new FirstGradeCoursesFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FirstGradeCourseFragment", "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_all_courses, container, false);

        if (rootView != null) {

            View refreshButton = rootView.findViewById(R.id.refreshButton);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the captured rootView, so each press rebuilds the adapter and observer
                    // against the same views.
                    refresh(rootView);
                }
            });

            refresh(rootView);
        }

        return rootView;
    }

    private void refresh(final View rootView) {
        GridView gridView;

        gridView = (GridView) rootView.findViewById(R.id.allCoursesGridView);

        // Replaced on every refresh.
        courseItems = new ArrayList<>();

        // A new adapter per refresh; the observer below is bound only to this adapter.
        final AllCoursesAdapter adapter = new AllCoursesAdapter(getActivity(), 1);

        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Exactly one of the three views ends up visible: empty and still processing shows
                // loading, empty and finished shows the empty view, and any items show the grid.
                if (adapter.isEmpty()) {
                    if (adapter.isProcessing()) {
                        rootView.findViewById(R.id.allCourseEmptyView).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.allCoursesGridView).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.allCourseLoadingView).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.allCourseEmptyView).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.allCoursesGridView).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.allCourseLoadingView).setVisibility(View.INVISIBLE);
                    }
                } else {
                    rootView.findViewById(R.id.allCourseEmptyView).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.allCoursesGridView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.allCourseLoadingView).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();

            }
        };

        // Registered before the adapter goes to the grid, so every change it reports from then on
        // updates the three views.
        adapter.registerDataSetObserver(observer);

        if (gridView != null) {
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent;
                    intent = new Intent(getActivity(), CourseActivity.class);
                    // The course id is read back from the allCourseId text inside the tapped cell,
                    // not from the adapter.
                    TextView courseIdTextView = (TextView) v.findViewById(R.id.allCourseId);

                    String courseIdString = null;
                    if (courseIdTextView.getText() != null) {
                        courseIdString = courseIdTextView.getText().toString();
                    }

                    // Stays -1 when the text view has no text.
                    int courseId = -1;

                    if (courseIdString != null)
                        courseId = Integer.parseInt(courseIdString);

                    // Sent under the key "courseId", the same key MySectionsFragment uses for its
                    // argument.
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                }
            });
        }
    }
}
