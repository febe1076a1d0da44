/*
 * Shows the courses of grade 3 in a grid, with a refresh button that rebuilds the grid.
 * onCreateView inflates the shared all-courses layout, wires the button to refresh and calls
 * refresh once. refresh first asks DataSource for the grade 3 courses only to decide whether to
 * show the grid right away. It then installs a new AllCoursesAdapter built with the same value. An
 * observer on the adapter switches among the loading, empty and grid views on every change, and
 * tapping a cell opens CourseActivity with the course id printed in that cell.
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

import com.syvalio.database.Course;
import com.syvalio.database.DataSource;

import java.util.ArrayList;
import java.util.List;

public class ThirdGradeCoursesFragment extends Fragment
{
	private  List<CourseItem> courseItems = new ArrayList<CourseItem>();
	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static ThirdGradeCoursesFragment instance = null;

	public static ThirdGradeCoursesFragment getInstance ()
	{
		if (instance == null)
		{
			instance = new ThirdGradeCoursesFragment();
		}
		return instance;
	}

	public ThirdGradeCoursesFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		Log.e("ThirdGradeCourseFragment", "onCreateView");

		final View rootView = inflater.inflate(R.layout.fragment_all_courses, container, false);
		if(rootView != null)
		{
			rootView.findViewById(R.id.refreshButton).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					refresh (rootView);
				}
			});
			refresh(rootView);
		}
		return rootView;
	}

	private void refresh (final View rootView)
	{
		GridView gridView = (GridView) rootView.findViewById(R.id.allCoursesGridView);

		courseItems = new ArrayList<CourseItem>();

		DataSource db = DataSource.getInstance(getActivity());
		// This list serves only the visibility check below; the adapter is built separately and is
		// not given it.
		List<Course> myCourseList= db.getAllCoursesWithGrade(3);

		if(rootView != null)
		{
			// With at least one course, the empty view is hidden and the grid shown before the
			// adapter reports anything; an empty list leaves visibility to the observer.
			if (myCourseList.size() != 0) {
				rootView.findViewById(R.id.allCourseEmptyView).setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.allCoursesGridView).setVisibility(View.VISIBLE);
			}
		}

		final AllCoursesAdapter adapter = new AllCoursesAdapter(getActivity(), 3);

		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				// Empty while still processing shows only the loading view, empty when done shows
				// only the empty view, and any items show only the grid.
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
		});

		if(gridView != null)
		{
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View clickedView, int i, long l) {
					Intent myIntent = new Intent(getActivity(), CourseActivity.class);
					TextView v = (TextView)clickedView.findViewById(R.id.allCourseId);
					String temp = null;
					if (v.getText() != null)
					{
						temp = v.getText().toString();
					}

					// Stays -1 when the cell's text is null; text such as "7" yields courseId 7.
					int courseID = -1;
					if (temp != null) courseID = Integer.parseInt(temp);

					myIntent.putExtra("courseId", courseID);
					startActivity(myIntent);
				}
			});
		}
	}
}
