/*
 * Supplies the six tutorial pages to a ViewPager, creating each fragment once in the constructor
 * and returning the same instances on every request. Pages are served in reverse, so index 5 holds
 * the first splash fragment.
 */
package com.syvalio.kat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SplashPagerAdapter extends FragmentPagerAdapter
{
	private Fragment splash01Fragment;
	private Fragment splash02Fragment;
	private Fragment splash03Fragment;
	private Fragment splash04Fragment;
	private Fragment splash05Fragment;
	private Fragment splash06Fragment;
	/**
	 * Six empty titles; the array's length also fixes getCount at 6.
	 */
	private String[] tabs = {"", "", "", "", "", ""};

	public SplashPagerAdapter(FragmentManager fm)
	{
		super(fm);
		splash01Fragment = Splash01Fragment.newInstance();
		splash02Fragment = Splash02Fragment.newInstance();
		splash03Fragment = Splash03Fragment.newInstance();
		splash04Fragment = Splash04Fragment.newInstance();
		splash05Fragment = Splash05Fragment.newInstance();
		splash06Fragment = Splash06Fragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabs[position];
	}

	@Override
	public Fragment getItem(int index)
	{
		// pages are laid out in reverse order
		switch (index)
		{
			case 0:
				return splash06Fragment;
			case 1:
				return splash05Fragment;
			case 2:
				return splash04Fragment;
			case 3:
				return splash03Fragment;
			case 4:
				return splash02Fragment;
			case 5:
				return splash01Fragment;
		}
		// Reached only for an index outside 0 to 5.
		return null;
	}

	@Override
	public int getCount()
	{		
		return tabs.length;
	}
}
