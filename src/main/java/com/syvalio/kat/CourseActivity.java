/*
 * Shows one course, chosen by the "courseId" intent extra, as an expandable list with lectures as
 * groups and their videos as children, all groups expanded. onCreate loads the course and
 * lectures, sets up the header and action bar, and then initialList builds the list data, the
 * adapter and the listeners, so the lecture list must be loaded first. As the list scrolls, a
 * floating header slides up and the action bar title and colour fade in. Tapping a video plays a
 * local copy, streams it, or offers to open Wi‑Fi settings. MyCourseUpdater runs only between
 * onResume and onPause.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flavienlaurent.notboringactionbar.AlphaForegroundColorSpan;
import com.flavienlaurent.notboringactionbar.KenBurnsView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.analytics.GoogleAnalyticsHelper;
import com.syvalio.database.Course;
import com.syvalio.database.DataSource;
import com.syvalio.database.Lecture;
import com.syvalio.database.Publisher;
import com.syvalio.database.Teacher;
import com.syvalio.database.Video;
import com.syvalio.downloader.GetUrlFromServerAndStartStream;
import com.syvalio.downloader.MyCourseUpdater;
import com.syvalio.utilities.BitmapUtilities;
import com.syvalio.utilities.NetworkStatus;
import com.qustom.dialog.QustomDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseActivity extends Activity {

	private ExpandableListView expListView;
	private MyCourseSectionsExpandableListAdapter listAdapter;
	private List<LectureItem> listDataParent;
	private HashMap<Lecture, List<VideoItem>> listDataChild;
	private int courseId;
	private View mPlaceHolderView;
	private RelativeLayout actionbarColor;
	private Course course;
	private List<Lecture> lectures;
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private SpannableString mSpannableString;
	private View mHeader;
	private KenBurnsView mHeaderPicture;
	private int mMinHeaderTranslation;
	private int mHeaderHeight;
	private int mActionBarHeight;
	private int mActionBarTitleColor;
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	private TypedValue mTypedValue = new TypedValue();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() returns null when no extras were set, so the intent must carry "courseId".
		courseId = getIntent().getExtras().getInt("courseId");

		DataSource db = DataSource.getInstance(this);

		course = db.getCourseWithId(courseId);

		lectures = db.getLectureWithCourseId(courseId);

		GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics(
				course.getName() + "Activity");

		mSmoothInterpolator = new AccelerateDecelerateInterpolator();
		mHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.header_height);
		// The header may slide up by its height minus the action bar height, so an action‑bar‑tall
		// strip stays visible; a 300px header with a 56px bar gives -244.
		mMinHeaderTranslation = -mHeaderHeight + getActionBarHeight();

		setContentView(R.layout.activity_course);

		expListView = (ExpandableListView) findViewById(R.id.sectionsExpandableListView);

		mHeader = findViewById(R.id.header);
		mHeaderPicture = (KenBurnsView) findViewById(R.id.header_picture);
		mHeaderPicture.setResourceUrls(course.getPic(), course.getPic());

		mActionBarTitleColor = getResources().getColor(R.color.white);
		mSpannableString = new SpannableString(course.getName());
		mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(
				mActionBarTitleColor);

		actionbarColor = (RelativeLayout) findViewById(R.id.actionbarColor);
		// The bar colour is the average colour of the course picture taken from the image helper's
		// cache.
		setActionbarColor(BitmapUtilities.AverageColor(UrlImageViewHelper
				.getCachedBitmap(course.getPic())));

		setupActionBar();

		// Runs after the views are found, because initialList uses expListView, course and
		// lectures.
		initialList();
	}

	private void initialList() {
		// preparing list data
		prepareListDataChild();
		prepareListDataParent();

		mPlaceHolderView = getLayoutInflater().inflate(
				R.layout.view_header_placeholder, expListView, false);

		listAdapter = new MyCourseSectionsExpandableListAdapter(this,
				listDataParent, listDataChild);

		// setting list adapter
		expListView.addHeaderView(mPlaceHolderView);
		expListView.setAdapter(listAdapter);
		expListView.setClickable(true);
		// expand all groups
		for (int i = 0; i < listDataParent.size(); i++) {
			expListView.expandGroup(i);
		}

		final Activity activity = this;

		// Listview child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				DataSource db = DataSource.getInstance(getBaseContext());
				// Both list builders iterate the same lectures list, so the parent's Lecture
				// object is the exact key stored in listDataChild.
				Video video = listDataChild.get(
						listDataParent.get(groupPosition).getLecture()).get(
						childPosition).getVideo();
				// The lecture and course are read again from the database through the video's
				// lecture id.
				Lecture lecture = db.getLectureWithId(video.getLecture());
				final Course course = db.getCourseWithId(lecture.getCourse());
				File externalFilesDir = getBaseContext()
						.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
				// A downloaded copy is looked up in the app's external Movies directory under the
				// video's url as its file name.
				File fileToPlay = new File(externalFilesDir, video.getUrl());
				if (fileToPlay.exists()) {
					Intent intent = new Intent(getBaseContext(),
							PlayVideoActivity.class);
					intent.putExtra("fileName", video.getUrl());
					intent.putExtra("courseId", course.getId());
					startActivity(intent);

				} else {

					if (NetworkStatus.isNetworkAvailable(activity)) {
						// file is not available in local storage, stream it
						GetUrlFromServerAndStartStream task = new GetUrlFromServerAndStartStream(
								v.getContext());
						// Arguments are positional: url, video name, lecture name, course name and
						// video id as a string.
						task.execute(video.getUrl(), video.getName(),
								lecture.getName(), course.getName(),
								String.valueOf(video.getId()));
					} else {

						// Offline: the positive button opens Wi‑Fi settings and the negative one
						// only closes the dialog.
						QustomDialogBuilder dialog = new QustomDialogBuilder(activity);
						dialog.setTitleColor(getResources().getColor(R.color.black));
						dialog.setDividerColor(getResources().getColor(R.color.orange));
						dialog.setTitle("دسترسی اینترنت");
						dialog.setMessage("به اینترنت دسترسی نداری. آیا مایلی اینترنت دستگاه را روشن کنی؟");
						dialog.setPositiveButton("فعال سازی اینترنت", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							}
						});
						dialog.setNegativeButton("بی\u200cخیال", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				}

				// Returning false reports the click as not consumed.
				return false;
			}
		});

		expListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With min -244, scrollY 100 gives translation -100 and ratio2 0.41, so 5*0.41-4
				// is negative, giving title alpha 0 and bar alpha 0.5. Fading starts at ratio2 0.8
				// and reaches 1 once scrollY reaches 244.
				int scrollY = getScrollY();
				mHeader.setTranslationY(Math.max(-scrollY,
						mMinHeaderTranslation));
				float headerTranslationY = mHeader.getTranslationY();
				float ratio2 = clamp(headerTranslationY / mMinHeaderTranslation,
						0.0f, 1.0f);
				setTitleAlpha(clamp(5.0F * ratio2 - 4.0F, 0.0F, 1.0F));
				setActionBarAlpha(clamp(5.0F * ratio2 - 4.0F, 0.5F, 1.0F));
			}
		});

		// Exactly one teacher is shown by name; zero or several are replaced by a Teacher built
		// with a fixed group label.
		DataSource db = DataSource.getInstance(this);
		ArrayList<Teacher> teachers = new ArrayList<Teacher>();
		ArrayList<Integer> teacherIds = db.getTeacherWithCourseId(course
				.getId());
		for (Integer integer : teacherIds) {
			teachers.add(db.getTeacherWithId(integer));
		}
		Teacher teacher = null;
		if (teachers.size() == 1) {
			teacher = teachers.get(0);
		} else {
			teacher = new Teacher();
			teacher.setName("جمعی از دبیران");
		}

		Publisher publisher = db.getPublisherWithId(course.getPublisher());

		TextView name = (TextView) findViewById(R.id.myCourseActivityTitleTextView);
		name.setText(course.getName());

		TextView teacherName = (TextView) findViewById(R.id.myCourseActivityTeacherTextView);
		teacherName.setText("دبیر: " + teacher.getName());

		TextView publisherName = (TextView) findViewById(R.id.myCourseActivityPublisherTextView);
		publisherName.setText("ناشر: " + publisher.getName());
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListDataParent() {
		// Each group item pairs a lecture with its course, read again from the database.
		listDataParent = new ArrayList<LectureItem>();

		DataSource db = DataSource.getInstance(this);

		for (final Lecture lecture : lectures) {
			LectureItem tmp = new LectureItem();
			tmp.setLecture(lecture);
			tmp.setCourse(db.getCourseWithId(tmp.getLecture().getCourse()));
			listDataParent.add(tmp);
		}

	}

	/*
	 * Preparing the list data
	 */
	private void prepareListDataChild() {

		// Keyed by the same Lecture instances that prepareListDataParent wraps, which the child
		// click listener relies on.
		listDataChild = new HashMap<Lecture, List<VideoItem>>();

		DataSource db = DataSource.getInstance(this);

		for (final Lecture lecture : lectures) {
			List<VideoItem> videoItemList = new ArrayList<VideoItem>();
			// Each VideoItem carries its video plus the lecture and course found again through the
			// video's lecture id.
			List<Video> videos = db.getVideoWithLectureId(lecture.getId());
			for (Video video : videos) {
				VideoItem tmp = new VideoItem();
				tmp.setVideo(video);
				tmp.setLecture(db
						.getLectureWithId(tmp.getVideo().getLecture()));
				tmp.setCourse(db.getCourseWithId(tmp.getLecture().getCourse()));
				videoItemList.add(tmp);
			}
			listDataChild.put(lecture, videoItemList);
		}

	}

	@Override
	public void onResume() {
		// The updater runs only while this screen is in the foreground and is stopped in onPause.
		MyCourseUpdater.getInstance().start();
		super.onResume();
	}

	@Override
	public void onPause() {
		MyCourseUpdater.getInstance().stop();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_download:
			Intent intent = new Intent(this, DownloadManagerActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * courseId is saved here, but onCreate reads it again from the intent extra.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		savedInstanceState.putInt("courseId", courseId);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		courseId = savedInstanceState.getInt("courseId");
	}

	/**
	 * The span is reapplied over the whole title and the title is set again, so the new alpha
	 * shows up.
	 */
	private void setTitleAlpha(float alpha) {
		mAlphaForegroundColorSpan.setAlpha(alpha);
		mSpannableString.setSpan(mAlphaForegroundColorSpan, 0,
				mSpannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(mSpannableString);
	}

	private void setActionBarAlpha(float alpha) {
		actionbarColor.setAlpha(alpha);
	}

	private void setActionbarColor(int color) {
		actionbarColor.setBackgroundColor(color);
	}

	/**
	 * Bounds value to [min, max]; clamp(1.3, 0, 1) gives 1 and clamp(-2, 0.5, 1) gives 0.5.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * At interpolation 0 view1 is unchanged; at 1 it takes view2's size and centre, from their
	 * parent-relative layout bounds, minus the header's current shift.
	 */
	private void interpolate(View view1, View view2, float interpolation) {
		getOnScreenRect(mRect1, view1);
		getOnScreenRect(mRect2, view2);

		final float scaleX = 1.0F + interpolation
				* (mRect2.width() / mRect1.width() - 1.0F);
		final float scaleY = 1.0F + interpolation
				* (mRect2.height() / mRect1.height() - 1.0F);
		final float translationX = 0.5F * (interpolation * (mRect2.left
				+ mRect2.right - mRect1.left - mRect1.right));
		final float translationY = 0.5F * (interpolation * (mRect2.top
				+ mRect2.bottom - mRect1.top - mRect1.bottom));

		view1.setTranslationX(translationX);
		view1.setTranslationY(translationY - mHeader.getTranslationY());
		view1.setScaleX(scaleX);
		view1.setScaleY(scaleY);
	}

	private RectF getOnScreenRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		return rect;
	}

	/**
	 * Estimates scroll distance by assuming every row is as tall as the first visible child. First
	 * position 3, top -20, row height 100 and placeholder 300 give 20 + 300 + 300 = 620.
	 */
	public int getScrollY() {
		View c = expListView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = expListView.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mPlaceHolderView.getHeight();
		}

		// Position 0 is the placeholder, so its height is only added once it has scrolled past.
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	private void setupActionBar() {
		getActionBar().setIcon(R.drawable.ic_transparent);
	}

	private ImageView getActionBarIconView() {
		return (ImageView) findViewById(android.R.id.home);
	}

	public int getActionBarHeight() {
		// Zero means not yet resolved; after the first call the theme value stays cached.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}
		getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue,
				true);
		mActionBarHeight = TypedValue.complexToDimensionPixelSize(
				mTypedValue.data, getResources().getDisplayMetrics());
		return mActionBarHeight;
	}
}
