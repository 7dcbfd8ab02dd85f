/*
 * Callbacks for updating follower and following counts and refreshing a list.
 */
package com.bradeZa;

public interface UpdaterInterface {
		
		public void FollowingUpdateCounter(int length);
				
		public void FollowersUpdateCounter(int length);
		
		public void UpdateListview();

}
