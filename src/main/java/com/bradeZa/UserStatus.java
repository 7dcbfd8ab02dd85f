/*
 * Plain data holder for a user ID with follower and following flags and strings, set together by
 * the full constructor or left at their defaults.
 */
package com.bradeZa;

public class UserStatus {

	String UniqueAppID; 
	boolean follower=false; boolean following=false; 
	String followerString=""; String followingString="";
	
	public UserStatus(){}
	public UserStatus(String newUniqueAppID, boolean newFollower, boolean newFollowing, String newFollowerString, String newFollowingString)
	{
		UniqueAppID = newUniqueAppID;
		follower= newFollower;
		following= newFollowing;
		followerString= newFollowerString;
		followingString= newFollowingString;
	}
	
}
