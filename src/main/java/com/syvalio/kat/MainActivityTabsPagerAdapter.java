/*
 * Supplies three tabs to a pager through FragmentStatePagerAdapter. Titles come from the tabs
 * array, and getItem maps positions 0, 1 and 2 to the shared third-, second- and first-grade
 * course fragments, so the array order and the switch must stay aligned.
 */
package com.syvalio.kat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainActivityTabsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabs = {"سوم دبیرستان", "دوم دبیرستان", "اول دبیرستان"};

    public MainActivityTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public Fragment getItem(int index) {

        Fragment instance = null;

        // Indexes outside 0 to 2 return null; getCount keeps the pager within the array's three
        // entries.
        switch (index) {
            case 0:
                instance = ThirdGradeCoursesFragment.getInstance();
                break;
            case 1:
                instance = SecondGradeCoursesFragment.getInstance();
                break;
            case 2:
                instance = FirstGradeCoursesFragment.getInstance();
                break;
        }

        return instance;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

}
