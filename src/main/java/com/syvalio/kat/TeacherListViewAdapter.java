/*
 * Backs a ListView with the given teachers, handing each row to TeacherListViewItem along with
 * convertView for reuse and the context.
 */
package com.syvalio.kat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvalio.database.Teacher;

import java.util.List;

/**
 * Lists teachers, one TeacherListViewItem row each.
 */
public class TeacherListViewAdapter extends ArrayAdapter<Teacher> {

    private LayoutInflater inflater;

    public TeacherListViewAdapter(Context context, List<Teacher> teachers) {
        // Resource 0 is never inflated, because getView builds each row itself.
        super(context, 0, teachers);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return TeacherListViewItem.getLayout(inflater, convertView, getItem(position), getContext());
    }
}
