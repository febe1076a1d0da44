/*
 * Runs a six-page swipe tutorial over a fading background and records completion when the user
 * taps enter. The pager starts at index 5, which SplashPagerAdapter maps to the first page, so
 * moving forward means moving to lower indices. Each page change repaints the six indicators and
 * steps the background ViewAnimator in the direction of the swipe. The enter button stores
 * "tutor_activity" as true in the "Nimkat" preferences, which makes SplashActivity skip this
 * screen from then on, and then opens FavoriteCourseActivity.
 */
package com.syvalio.kat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

// TUTOR ACTIVITY. THE ACTIVITY USED TO REVEAL THE APP TO FIRST-TIME USERS

public class TutorActivity extends ActionBarActivity
{
	private SplashPagerAdapter mAdapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A one-element array lets the anonymous listener update the last selected index; it
		// starts at 5 to match the initial page.
		final int[] prev = {5};
		
		setContentView(R.layout.activity_tutor);

		ViewPager viewPager = (ViewPager)findViewById(R.id.pagerSplashActivity);

		mAdapter = new SplashPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem (5);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int num) 
			{
				ViewAnimator viewAnimator = (ViewAnimator)findViewById(R.id.splashBackgroundViewAnimator);

				viewAnimator.setInAnimation(getBaseContext(), R.anim.fadein);
				viewAnimator.setOutAnimation(getBaseContext(), R.anim.fadeout);

				RelativeLayout indicator1 = (RelativeLayout)findViewById (R.id.indicator1);
				RelativeLayout indicator2 = (RelativeLayout)findViewById (R.id.indicator2);
				RelativeLayout indicator3 = (RelativeLayout)findViewById (R.id.indicator3);
				RelativeLayout indicator4 = (RelativeLayout)findViewById (R.id.indicator4);
				RelativeLayout indicator5 = (RelativeLayout)findViewById (R.id.indicator5);
				RelativeLayout indicator6 = (RelativeLayout)findViewById (R.id.indicator6);
				
				indicator1.setBackgroundColor (getResources().getColor (R.color.white));
				indicator2.setBackgroundColor (getResources().getColor (R.color.white));
				indicator3.setBackgroundColor (getResources().getColor (R.color.white));
				indicator4.setBackgroundColor (getResources().getColor (R.color.white));
				indicator5.setBackgroundColor (getResources().getColor (R.color.white));
				indicator6.setBackgroundColor (getResources().getColor (R.color.white));

				// Indicators are numbered in reading order while indices run backwards, so page
				// num lights indicator 6 - num; for example, page 0 lights indicator6.
				switch (num)
				{
				case 0:
					indicator6.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
				case 1:
					indicator5.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
				case 2:
					indicator4.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
				case 3:
					indicator3.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
				case 4:
					indicator2.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
				case 5:
					indicator1.setBackgroundColor (getResources().getColor (R.color.orange));
					break;
					default:
						break;
				}



				// Moving to a higher index, back toward the first page, steps the animator
				// backward; any other change steps it forward, so going from 5 to 4 calls
				// showNext.
				if (prev[0] < num) viewAnimator.showPrevious();

				else viewAnimator.showNext();

				prev[0] = num;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
			}

			@Override
			public void onPageScrollStateChanged(int state) 
			{

			}
		});

		Button enter = (Button) findViewById(R.id.enterToApp);
		enter.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences sp = getSharedPreferences("Nimkat", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean ("tutor_activity", true);
				// commit writes synchronously, so the flag is saved before this activity finishes.
				editor.commit ();

				Intent intent = new Intent(getBaseContext(), FavoriteCourseActivity.class);
				startActivity (intent);
				finish();
			}
		});
	}

}
