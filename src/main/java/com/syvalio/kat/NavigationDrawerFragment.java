/*
 * A drawer of two rows built in code, each a NavigationDrawerItem drawn by
 * NavigationDrawerListViewItem. The host activity must implement NavigationDrawerCallbacks and
 * call setUp once the fragment is in its layout; setUp ties the drawer to an action bar toggle. A
 * tap closes the drawer, tells the activity the position, and starts the screen at the same index
 * of SCREENS.
 */
package com.syvalio.kat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * The drawer of the home screen. A chosen item opens its screen and is reported to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that holds the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    // the screens the drawer opens, in the order of its items
    private static final Class<?>[] SCREENS = {MainActivity.class, DownloadManagerActivity.class};

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // NavigationDrawerCallbacks, so that failure shows at attach time rather than on the first
        // tap.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lets the drawer toggle in the action bar receive its clicks
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        // The item order must match SCREENS: position 0 opens MainActivity and position 1 opens
        // DownloadManagerActivity. A third item without a third screen would throw on tap.
        NavigationDrawerItem[] items = {
                new NavigationDrawerItem(getResources().getDrawable(R.drawable.ic_drawer_courses), "همه درس\u200cها"),
                new NavigationDrawerItem(getResources().getDrawable(R.drawable.ic_drawer_downloads), "دانلودها")};
        // Layout id 0 is never inflated, because getView builds every row itself.
        listView.setAdapter(new ArrayAdapter<NavigationDrawerItem>(getActivity(), 0, Arrays.asList(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return NavigationDrawerListViewItem.getLayout(inflater, convertView, getItem(position), position);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return listView;
    }

    /**
     * fragmentId is the id of this fragment in the activity's layout; drawerLayout holds it.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looked up in the activity's view tree, so this works only while the fragment is
        // attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The two strings are the accessibility descriptions for opening and for closing the
        // drawer.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Sets the toggle's icon to match the drawer's present state, open or closed.
        mDrawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has run, since no drawer is known yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    private void selectItem(int position) {
        // The drawer is closed before the new screen starts, and the activity hears the position
        // before startActivity runs.
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        mCallbacks.onNavigationDrawerItemSelected(position);
        startActivity(new Intent(getActivity(), SCREENS[position]));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button click, opening or closing the drawer; other items go
        // to the default handling. setHasOptionsMenu is what lets this fragment see these clicks.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
