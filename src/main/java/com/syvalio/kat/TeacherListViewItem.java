/*
 * Builds or reuses a list row that shows a teacher's name and picture. getLayout reuses a recycled
 * row when its tag already holds one of these holders and swaps in the new Teacher. Otherwise it
 * inflates a fresh row, and the constructor tags that view with a new holder. In both cases
 * setViewContent then fills in the name and starts loading the picture URL into the image view.
 */
package com.syvalio.kat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.database.Teacher;

public class TeacherListViewItem
{
	private TextView teacherListViewTeacherTextView;
	private ImageView teacherListViewTeacherImageView;

	private View view;
	private Teacher item;
	private Context context;

	public TeacherListViewItem(View view, Teacher item, Context context)
	{
		this.view = view;
		setData (item);
		// Tagging the view lets getLayout recognise this row as a holder when the list hands it
		// back as convertView.
		view.setTag(this);
		findLayoutItems(view);
		this.context = context;
	}

	private void findLayoutItems(View view)
	{
		teacherListViewTeacherTextView = (TextView) view.findViewById(R.id.teacherListViewTeacherTextView);
		teacherListViewTeacherImageView = (ImageView) view.findViewById(R.id.teacherListViewTeacherImageView);
	}


	private void setData (Teacher itemToLoad)
	{
		item = itemToLoad;
	}

	public static View getLayout(LayoutInflater inflater, View convertView, Teacher data, Context context) {
		View layout = convertView;
		TeacherListViewItem teacherListViewItem = null;
		if (layout != null) {
			Object temp = layout.getTag();
			if (temp instanceof TeacherListViewItem) {
				teacherListViewItem = (TeacherListViewItem) temp;
				// Only the data changes on reuse; the view references found at construction still
				// point into this same layout.
				teacherListViewItem.setData(data);
			}
		}

		if (teacherListViewItem == null) {
			layout = inflater.inflate(R.layout.teacher_list_view_item, null);
			teacherListViewItem = new TeacherListViewItem(layout, data, context);
		}

		teacherListViewItem.setViewContent(layout);
		teacherListViewItem.setViewListeners(layout);

		return layout;
	}

	private void setViewListeners(View v) {

	}

	private void setViewContent(View v) {
		teacherListViewTeacherTextView.setText(item.getName());
		UrlImageViewHelper.setUrlDrawable(teacherListViewTeacherImageView, item.getPic ());
		Log.e ("URL IMAGE", item.getPic ());
	}
}
