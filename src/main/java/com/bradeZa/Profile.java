package com.bradeZa;

import android.app.Fragment;

/**
 * The Profile tab's page: my profile, or another user's when opened with arguments.
 */
public class Profile extends Fragment implements UpdaterInterface {
	static boolean onProfilePage = false;

	public void FollowingUpdateCounter(int length) {
	}

	public void FollowersUpdateCounter(int length) {
	}

	public void UpdateListview() {
	}
}
