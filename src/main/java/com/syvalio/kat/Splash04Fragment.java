/*
 * Shows one fixed tutorial page from its layout, with no state or logic of its own.
 */
package com.syvalio.kat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page 4 of the tutorial.
 */
public class Splash04Fragment extends Fragment
{
	public static Splash04Fragment newInstance()
	{
		return new Splash04Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_splash04, container, false);
	}
}
