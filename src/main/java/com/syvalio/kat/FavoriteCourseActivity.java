/*
 * Shows the user's favorite courses in a grid, with a navigation drawer. Each onResume calls
 * refresh, which re-queries the favorites, toggles the empty view and attaches a new self-loading
 * adapter. A tapped cell is opened by reading the course id that FavoriteCoursesGridViewItem wrote
 * into a text view inside that cell. Pressing back shows a one-time rating prompt, tracked by a
 * boolean in the "Nimkat" preferences. Once the user has rated, later back presses finish
 * directly.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvalio.analytics.GoogleAnalyticsHelper;
import com.syvalio.database.DataSource;
import com.syvalio.database.Favorite;
import com.qustom.dialog.QustomDialogBuilder;

import java.util.ArrayList;

public class FavoriteCourseActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Captured in onCreate and reapplied by restoreActionBar whenever the options menu is built
     * with the drawer closed.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fave_course);
        GoogleAnalyticsHelper.getInstance(this).sendGoogleStatistics("Favorites Activity");
        // The drawer fragment must be declared in the layout; setUp then binds it to the
        // DrawerLayout.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));



    }


    /**
     * Runs on every resume, so favorites changed on other screens show up on return; each run
     * builds a new adapter.
     */
    private void refresh() {
        GridView gridView = (GridView) findViewById(R.id.faveCoursesGridView);
        DataSource db = DataSource.getInstance(this);

        ArrayList<Favorite> favorites = db.getAllFavorites();

        // INVISIBLE rather than GONE, so the hidden view still keeps its space in the layout.
        if (favorites.size() != 0) {
            findViewById(R.id.faveCourseEmptyView).setVisibility(View.INVISIBLE);
            findViewById(R.id.faveCoursesGridView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.faveCourseEmptyView).setVisibility(View.VISIBLE);
            findViewById(R.id.faveCoursesGridView).setVisibility(View.INVISIBLE);
            final Activity activity=this;
            // The add button's listener is attached only when there are no favorites; it opens
            // MainActivity.
            findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,MainActivity.class);
                    startActivity(intent);
                }
            });
        }


        // The adapter loads its own favorites; the list queried above is used only for the empty
        // check.
        final FavoriteCoursesAdapter adapter = new FavoriteCoursesAdapter(this);
        if ( gridView != null )
        {
            gridView.setAdapter(adapter);
            final Activity activity = this;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    // The id is read back as text from the cell, for example "42" becomes 42; when
                    // getText returns null, -1 is sent instead.
                    TextView courseIdTextView = (TextView)view.findViewById(R.id.favoriteCourseId);
                    String courseIdString = null;
                    if (courseIdTextView.getText() != null)
                        courseIdString = courseIdTextView.getText().toString();
                    int  courseId = -1;
                    if (courseIdString != null) courseId = Integer.parseInt(courseIdString);
                    intent.putExtra("courseId",courseId);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Drawer selections have no effect on this screen.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * Switches to standard navigation and restores the title saved in onCreate.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.fave_course, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refresh runs after super.onResume, so the views are ready when the grid is rebuilt.
        refresh();
    }



    @Override
    public void onBackPressed() {


        // On the first back press, the flag is written as false, so the check below shows the
        // prompt.
        final SharedPreferences sp = this.getSharedPreferences("Nimkat", Context.MODE_PRIVATE);
        if (!sp.contains("comment_on_cafebazaar")) {
            // Set default preferences first time only:
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("comment_on_cafebazaar", false);
            editor.commit();
        }

        // False shows the rating dialog; true finishes at once.
        boolean mUserLearnedApp = sp.getBoolean("comment_on_cafebazaar", false);
        if (!mUserLearnedApp) {
            QustomDialogBuilder qustomDialog = new QustomDialogBuilder(this);
            qustomDialog.setTitleColor(getResources().getColor(R.color.black));
            qustomDialog.setDividerColor(getResources().getColor(R.color.orange));
            qustomDialog.setTitle("امتیازدهی:");
            qustomDialog.setMessage("از برنامه ما لذت بردی؟ برای حمایت از ما امتیاز بده");
            qustomDialog.setPositiveButton("امتیازدهی", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String my_link = "http://cafebazaar.ir/app/com.syvalio.cat/?l=fa";

                    // ACTION_EDIT on the store page link is tried first; if starting it throws,
                    // for example because no app handles it, a plain ACTION_VIEW of the same link
                    // is used.
                    try {
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse(my_link));
                        startActivity(intent);

                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(my_link));
                        startActivity(intent);
                    }
                    // Once the user has rated, the flag is set so later back presses skip the
                    // prompt; this button does not finish the activity.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("comment_on_cafebazaar", true);
                    editor.commit();

                }
            });
            // Dismissing finishes the screen but leaves the flag false, so the prompt returns on
            // the next back press.
            qustomDialog.setNegativeButton("بی\u200cخیال", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });

            qustomDialog.show();
        }else{
            finish();
        }
    }

}
