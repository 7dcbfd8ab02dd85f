/*
 * Holds one listed user's username, unique app ID, display name and picture URL, as parsed from
 * '~'-separated entries.
 */
package com.bradeZa;

public class FriendsProperties {

	String username;
	String uniqueAppID;
	String Name; 
	String profilePicUrl="";
	
	
	public FriendsProperties(String uName, String uniqueappid,String  name,String _profilePicUrl) {
		
		Name = name;
		uniqueAppID = uniqueappid;
		username = uName;
		profilePicUrl = _profilePicUrl;
		
	}
}
