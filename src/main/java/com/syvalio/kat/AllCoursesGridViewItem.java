/*
 * Binds one course row of the all-courses grid and handles its two taps, using the view-holder
 * pattern. getLayout reuses the holder stored as a recycled view's tag, or inflates a new row and
 * creates one, then fills the views and attaches the listeners on every call. The row shows the
 * course picture, name, id and publisher, plus either its single teacher or a group placeholder.
 * Tapping the teacher picture opens a dialog listing the course's teachers, and tapping the heart
 * adds or removes a favorite in DataSource.
 */
package com.syvalio.kat;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.database.DataSource;
import com.syvalio.database.Favorite;
import com.syvalio.database.Publisher;
import com.syvalio.database.Teacher;
import com.qustom.dialog.QustomDialogBuilder;

public class AllCoursesGridViewItem {
	private ImageView allCourseImageView, allCourseItemTeacherImageView;

	private TextView allCourseItemTitleTextView, allCourseItemTeacherTextView,
			allCourseItemPublisherTextView, allCourseIdTextView;

	/**
	 * Replaced on each reuse; the click listeners read this field at tap time, so they act on the
	 * course currently shown.
	 */
	private CourseItem item;

	private View view;
	
	/**
	 * Set once in the constructor, so a holder reused by getLayout keeps its first context and
	 * ignores the one passed later.
	 */
	private Context context;

	private ImageButton allCourseFaveItemImageButton;

	public AllCoursesGridViewItem(View parentView, CourseItem p, Context c) {
		this.view = parentView;
		setData(p);
		// The tag lets getLayout find this holder when the list hands the view back as
		// convertView.
		parentView.setTag(this);

		findLayoutItems();
		
		context = c;
	}

	private void findLayoutItems() {
		allCourseImageView = (ImageView) view
				.findViewById(R.id.allCourseItemImageView);
		allCourseItemTitleTextView = (TextView) view
				.findViewById(R.id.allCourseItemTitleTextView);
		allCourseItemTeacherTextView = (TextView) view
				.findViewById(R.id.allCourseItemTeacherTextView);
		allCourseItemPublisherTextView = (TextView) view
				.findViewById(R.id.allCourseItemPublisherTextView);
		allCourseIdTextView = (TextView) view
				.findViewById(R.id.allCourseId);
		allCourseItemTeacherImageView = (ImageView) view
				.findViewById(R.id.allCourseItemTeacherImageView);

		allCourseFaveItemImageButton = (ImageButton) view
				.findViewById(R.id.allCourseFaveItemImageButton);
	}

	private void setData(CourseItem p) {
		item = p;
	}

	public static View getLayout(LayoutInflater inflater, View view,
			CourseItem p, Context c) {
		AllCoursesGridViewItem coursesItem = null;

		// A recycled view whose tag is not a holder, or no view at all, falls through to a fresh
		// inflate.
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof AllCoursesGridViewItem) {
				coursesItem = (AllCoursesGridViewItem) tag;
				coursesItem.setData(p);
			}
		}

		if (coursesItem == null) {
			view = inflater.inflate(R.layout.all_course_list_item, null);

			coursesItem = new AllCoursesGridViewItem(view, p, c);
		}

		coursesItem.setViewContent(view);
		// Listeners are set again on each bind, replacing the ones attached for the row's previous
		// course.
		coursesItem.setViewListeners(view);

		return view;
	}

	private void setViewListeners(View view) {
		allCourseItemTeacherImageView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						QustomDialogBuilder builder = new QustomDialogBuilder(
								context)
								.setTitle("دبیر\u200cها")
								.setTitleColor(
										context.getResources().getColor(
												R.color.orange))
								.setDividerColor(
										context.getResources().getColor(
												R.color.orange))
								.setCustomView(R.layout.teachers_dialog,
										context);
						Dialog dialog = builder.create();
						dialog.show();
						ListView listView = (ListView) dialog
								.findViewById(R.id.teachersListViewDialog);
						// Every teacher in the course's list is shown, however many there are.
						TeacherListViewAdapter adapter = new TeacherListViewAdapter(
								context, item.getTeacher());
						listView.setAdapter(adapter);
					}
				});
		allCourseFaveItemImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataSource datasource = DataSource.getInstance(context);
				// Toggle: with no favorite row, one is added and the filled heart shown; with an
				// existing row, it is deleted and the outline shown.
				if(datasource.getFavoriteWithCourseId(item.getCourse().getId()) == null){
					allCourseFaveItemImageButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
					Favorite fave = new Favorite();
					fave.setCourse_id(item.getCourse().getId());
					datasource.saveNewFavorite(fave);
					Toast.makeText(context, item.getCourse().getName() + " به درس\u200cهای مورد علاقه اضافه شد", Toast.LENGTH_LONG).show();
				}else{
					allCourseFaveItemImageButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_outline));
					// The favorite is fetched again here to get the object that deleteFavorite
					// takes.
					Favorite fave = datasource.getFavoriteWithCourseId(item.getCourse().getId());
					datasource.deleteFavorite(fave);
					Toast.makeText(context, item.getCourse().getName() + " از درس\u200cهای مورد علاقه حذف شد", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void setViewContent(View view) {
		UrlImageViewHelper.setUrlDrawable(allCourseImageView, item.getCourse()
				.getPic());
		
		Teacher teacher ;
		// Example: zero or three teachers show the placeholder name and shared picture, while
		// exactly one shows that teacher.
		if(item.getTeacher() == null || item.getTeacher().size() != 1){
			teacher = new Teacher();
			teacher.setName("جمعی از دبیران");
			teacher.setPic("http://media.example/public/teachers/teachers.jpg");
		}else{
			teacher = item.getTeacher().get(0);
		}

		UrlImageViewHelper.setUrlDrawable(allCourseItemTeacherImageView,
				teacher.getPic());

		allCourseItemTitleTextView.setText(item.getCourse().getName());
		allCourseItemTeacherTextView.setText("دبیر: " + teacher.getName());

		Publisher publisher = item.getPublisher();
		allCourseItemPublisherTextView.setText("ناشر: " + publisher.getName());
		
		allCourseIdTextView.setText(String.valueOf(item.getCourse().getId()));
		
		DataSource datasource = DataSource.getInstance(context);
		// Recomputed on each bind so a recycled row does not keep the heart state of the course it
		// showed before.
		if (datasource.getFavoriteWithCourseId(item.getCourse().getId()) == null) {
			allCourseFaveItemImageButton.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_favorite_outline));
		} else {
			allCourseFaveItemImageButton.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ic_favorite_white));
		}
	}
}
