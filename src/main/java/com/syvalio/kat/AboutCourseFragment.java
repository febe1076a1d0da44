/*
 * Shows one course's name and detail along with a teacher's name, detail and picture, all read
 * from DataSource when the view is built. The course id travels in the fragment arguments set by
 * newInstance, so it survives the fragment being recreated.
 */
package com.syvalio.kat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Teacher;

import java.util.ArrayList;

public class AboutCourseFragment extends Fragment {
	/**
	 * This instance's course, read from its arguments in onCreate.
	 */
	private int courseId;

	/**
	 * Use this instead of the constructor, because onCreate reads the id from the argument bundle
	 * set here.
	 */
	public static AboutCourseFragment newInstance(int courseId) {
		AboutCourseFragment f = new AboutCourseFragment();

		Bundle args = new Bundle(2);
		args.putInt("courseId", courseId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the arguments set by newInstance; it runs before onCreateView, which depends on
		// this id.
		courseId = getArguments().getInt("courseId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DataSource datasource = DataSource.getInstance(getActivity());

		Course course = datasource.getCourseWithId(courseId);

		// The teacher views show the course's teacher when its videos have exactly one, as
		// CourseActivity decides; otherwise they stay empty.
		Teacher teacher = new Teacher();
		ArrayList<Integer> teacherIds = datasource.getTeacherWithCourseId(courseId);
		if (teacherIds.size() == 1)
			teacher = datasource.getTeacherWithId(teacherIds.get(0));

		View view = inflater.inflate(R.layout.fragment_about_course,
				container, false);

		TextView title = (TextView) view
				.findViewById(R.id.aboutCourseFragmentTitleTextView);
		title.setText(course.getName());

		TextView detail = (TextView) view
				.findViewById(R.id.aboutCourseFragmentDetailTextView);
		detail.setText(course.getDetail());

		TextView teacherName = (TextView) view
				.findViewById(R.id.aboutCourseFragmentTeacherTextView);
		teacherName.setText(teacher.getName());

		TextView detailName = (TextView) view
				.findViewById(R.id.aboutCourseFragmentTeacherDetailTextView);
		detailName.setText(teacher.getDetail());

		ImageView pic = (ImageView) view
				.findViewById(R.id.aboutCourseFragmentTeacherImageView);
		// When the course has no single teacher, the picture URL is whatever a new Teacher holds.
		UrlImageViewHelper.setUrlDrawable(pic, teacher.getPic());

		return view;
	}
}
