/*
 * Holds a received program in public fields (sender name, app ID, picture URL, Key, TsCreated,
 * workout strings); the full constructor keeps the caller's list, not a copy.
 */
package Routine;

import java.util.ArrayList;

public class ProgramReceived {

	public String Username;
	public String UniqueAppID;
	public String UserProfilePictureUrl;
	public String Key;
	public String TsCreated;
	public ArrayList<String> workouts=new ArrayList<String>();

	public ProgramReceived( String u,String uid,String up,String k,String c_dt,ArrayList<String> wk)
	{
		this.Username=u;
		this.UniqueAppID=uid;
		this.UserProfilePictureUrl=up;
		this.Key=k;
		this.TsCreated=c_dt;
		this.workouts=wk;
	}
	
	public ProgramReceived() {
	}
}
