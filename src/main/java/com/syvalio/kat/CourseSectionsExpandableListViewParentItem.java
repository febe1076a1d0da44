/*
 * View holder for the group rows of the course sections list, one per lecture. The holder stores
 * itself as the row's tag, so getLayout can reuse a recycled row by updating its data instead of
 * inflating a new one. setViewContent writes the lecture name, with a suffix when size is 0, and
 * the 1-based section number through Convert.toPersian.
 */
package com.syvalio.kat;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvalio.utilities.Convert;

public class CourseSectionsExpandableListViewParentItem {
	private LectureItem item;
	private View view;
	private TextView courseSectionsExpandableListViewParentTextView;
	private TextView courseSectionNumberExpandableListViewParentTextView;
	private int position;
	private int size;

	public CourseSectionsExpandableListViewParentItem(View view,
			LectureItem item, int position, int size) {
		this.view = view;
		// Only the fields are set here; text is written later by getLayout through setViewContent.
		setData(item, position);
		view.setTag(this);
		findLayoutItems(view);
		this.size = size;
	}

	private void findLayoutItems(View view) {
		courseSectionsExpandableListViewParentTextView = (TextView) view
				.findViewById(R.id.courseSectionsExpandableListViewParentTextView);
		courseSectionNumberExpandableListViewParentTextView = (TextView) view
				.findViewById(R.id.courseSectionNumberExpandableListViewParentTextView);
	}

	private void setData(LectureItem item, int position) {
		this.item = item;
		this.position = position;
	}

	/**
	 * A recycled row is reused only if its tag is this holder; otherwise a fresh row is inflated.
	 * Reuse updates the item, position and size.
	 */
	public static View getLayout(LayoutInflater inflater, View layout,
			LectureItem data, int position, int size) {
		CourseSectionsExpandableListViewParentItem item = null;
		if (layout != null) {
			Object temp = layout.getTag();
			if (temp instanceof CourseSectionsExpandableListViewParentItem) {
				item = (CourseSectionsExpandableListViewParentItem) temp;
				item.setData(data, position);
				item.size = size;
			}
		}
		if (item == null) {
			// Inflated with a null root; the list supplies layout params when it adds the row.
			layout = inflater.inflate(R.layout.section_list_group, null);
			item = new CourseSectionsExpandableListViewParentItem(layout, data,
					position, size);
		}
		// Runs for reused and new rows alike, so recycled rows never keep the previous lecture's
		// text.
		item.setViewContent(layout);
		item.setViewListener(layout);
		return layout;
	}

	private void setViewListener(View v) {
	}

	private void setViewContent(View v) {
		// A size of 0 appends a fixed suffix to the lecture name; any other size shows the name
		// alone.
		if (size == 0) {
			courseSectionsExpandableListViewParentTextView.setText(item
					.getLecture().getName()
					+ " (به زودی) ");
		} else {
			courseSectionsExpandableListViewParentTextView.setText(item
					.getLecture().getName());
		}
		// Position is 0-based, so the first group is numbered 1.
		courseSectionNumberExpandableListViewParentTextView.setText(Convert
				.toPersian(position + 1));
		courseSectionsExpandableListViewParentTextView.setTypeface(null,
				Typeface.BOLD);
	}
}
