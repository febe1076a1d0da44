/*
 * Feeds an ExpandableListView: each group is a LectureItem, and its children are the VideoItems
 * stored in the map under that group's Lecture. Group and child rows are built by the ParentItem
 * and ChildItem helpers, which are handed convertView for reuse. The group helper also receives
 * the child count.
 */
package com.syvalio.kat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.syvalio.database.Lecture;

import java.util.HashMap;
import java.util.List;

/**
 * A course's lectures as groups and their videos as children. The children are looked up by the
 * very Lecture objects that the groups wrap.
 */
public class MyCourseSectionsExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<LectureItem> listDataParent;
    private HashMap<Lecture, List<VideoItem>> listDataChild;

    public MyCourseSectionsExpandableListAdapter(Context context, List<LectureItem> listDataParent,
                                                 HashMap<Lecture, List<VideoItem>> listDataChild) {
        inflater = LayoutInflater.from(context);
        this.listDataParent = listDataParent;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Lecture overrides neither equals nor hashCode, so this lookup finds a list only for the
        // same object the LectureItem holds. A Lecture read again from the database, even with the
        // same id, would not match.
        return listDataChild.get(listDataParent.get(groupPosition).getLecture()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataParent.get(groupPosition).getLecture()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which shift when the lists change, so hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return CourseSectionsExpandableListViewParentItem.getLayout(inflater, convertView,
                listDataParent.get(groupPosition), groupPosition, getChildrenCount(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is cast back to VideoItem, the type every list in the map holds.
        return MyCourseSectionExpandableListViewChildItem.getLayout(inflater, convertView,
                (VideoItem) getChild(groupPosition, childPosition), childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
