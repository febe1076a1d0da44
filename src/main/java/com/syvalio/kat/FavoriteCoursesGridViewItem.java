/*
 * Acts as a view holder for one favorite-course grid cell. getLayout reuses a recycled view whose
 * tag is an instance of this class, swapping in the new data; otherwise it inflates a new cell,
 * and the constructor tags that cell with itself. Either way, the cell's text and images are then
 * filled and the teacher-image click listener is attached. The course id written into a text view
 * here is what FavoriteCourseActivity reads when a cell is tapped.
 */
package com.syvalio.kat;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.syvalio.database.Publisher;
import com.syvalio.database.Teacher;
import com.qustom.dialog.QustomDialogBuilder;

public class FavoriteCoursesGridViewItem {
    private ImageView favoriteCourseImageView;
    private TextView favoriteCourseItemPublisherTextView;
    private TextView favoriteCourseItemTeacherTextView;
    private TextView favoriteCourseItemTitleTextView;
    private TextView favoriteCourseIdTextView;
    private ImageView favoriteCourseItemTeacherImageView;


    private View view;
    /**
     * Replaced on each reuse; the click listener reads it at click time, so the dialog shows the
     * current row's teachers.
     */
    private CourseItem item;
    /**
     * Set only in the constructor, so a reused holder keeps the context it was created with.
     */
    private Context context;

    public FavoriteCoursesGridViewItem(View view, CourseItem item, Context context) {
        this.view = view;
        setData(item);
        // The tag lets getLayout recognise this cell when the grid hands it back as convertView.
        view.setTag(this);
        findLayoutItems(view);
        this.context = context;
    }

    private void findLayoutItems(View view) {
        favoriteCourseImageView = (ImageView) view.findViewById(R.id.favoriteCourseItemImageView);
        favoriteCourseItemTitleTextView = (TextView) view.findViewById(R.id.favoriteCourseItemTitleTextView);
        favoriteCourseItemTeacherTextView = (TextView) view.findViewById(R.id.favoriteCourseItemTeacherTextView);
        favoriteCourseItemPublisherTextView = (TextView) view.findViewById(R.id.favoriteCourseItemPublisherTextView);
        favoriteCourseIdTextView = (TextView)view.findViewById(R.id.favoriteCourseId);
        favoriteCourseItemTeacherImageView = (ImageView)view.findViewById(R.id.favoriteCourseItemTeacherImageView);
    }

    private void setData(CourseItem item) {
        this.item = item;
    }

    /**
     * The inflater and context are used only when a new cell has to be created.
     */
    public static View getLayout(LayoutInflater inflater, View currentView,
                                 CourseItem data, Context context) {
        View view = currentView;
        FavoriteCoursesGridViewItem item = null;
        if (view != null) {
            Object temp = view.getTag();
            // A view with no tag, or a tag of another type, falls through to inflation.
            if (temp instanceof FavoriteCoursesGridViewItem) {
                item = (FavoriteCoursesGridViewItem) temp;
                item.setData(data);
            }
        }
        Log.d("test","" + item);
        if (item == null) {
            // Inflated with no parent, and the holder is made for this new view.
            view = inflater.inflate(R.layout.fave_course_list_item, null);
            Log.d("test","inflating");
            item = new FavoriteCoursesGridViewItem(view, data,context);
        }
        //distributing contents over item layout view.
        item.setViewContent(view);
        // The listener is attached on every bind, replacing the one from the view's previous row.
        item.setViewListeners(view);
        return view;
    }

    private void setViewListeners(View view) {
        favoriteCourseItemTeacherImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QustomDialogBuilder qustomDialog = new QustomDialogBuilder(context)
                .setTitle("دبیر\u200cها")
                .setTitleColor(context.getResources().getColor(R.color.orange))
                .setDividerColor(context.getResources().getColor(R.color.orange))
                .setCustomView(R.layout.teachers_dialog,context);

                // The list view is looked up only after the dialog has been created and shown,
                // once its custom content is in place.
                Dialog dialog = qustomDialog.create();
                dialog.show();
                ListView teacherListView = (ListView) dialog.findViewById(R.id.teachersListViewDialog);
                TeacherListViewAdapter teacherListViewAdapter = new TeacherListViewAdapter(context, item.getTeacher());
                teacherListView.setAdapter(teacherListViewAdapter);
            }
        });

    }

    private void setViewContent(View view) {
        UrlImageViewHelper.setUrlDrawable(favoriteCourseImageView, item.getCourse().getPic());
        Teacher teacher;
        // Exactly one teacher is shown by name; null, zero or several teachers fall back to a
        // placeholder with a group name and a shared picture, so three teachers show the
        // placeholder.
        if (item.getTeacher() != null && item.getTeacher().size() == 1){
            teacher = item.getTeacher().get(0);

        } else {
            teacher = new Teacher();
            teacher.setName("جمعی از دبیران");
            teacher.setPic("http://images.example/public/teachers/teachers.jpg");
        }
        UrlImageViewHelper.setUrlDrawable(favoriteCourseItemTeacherImageView, teacher.getPic());
        favoriteCourseItemTitleTextView.setText(item.getCourse().getName());
        favoriteCourseItemTeacherTextView.setText("دبیر: " + teacher.getName());
        Publisher publisher = item.getPublisher();
        // The publisher is used directly; a course without a publisher would throw here.
        favoriteCourseItemPublisherTextView.setText("ناشر: " + publisher.getName());
        // Written as plain digits so FavoriteCourseActivity can parse it back with
        // Integer.parseInt.
        favoriteCourseIdTextView.setText(String.valueOf(item.getCourse().getId()));
    }

}
