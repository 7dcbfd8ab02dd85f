/*
 * Shows the Help tab's page, inflated from its layout without attaching it, since the fragment
 * manager adds the view to the container.
 */
package com.bradeZa;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Help tab's page.
 */
public class HelpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.help_page, container, false);
	}
}
