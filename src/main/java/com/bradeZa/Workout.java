/*
 * Plain holder for one workout: name, time, reps, sets, weight, date and extra info, plus a
 * completed flag and a row id defaulting to "-1".
 */
package com.bradeZa;

public class Workout {

	public Workout(){		
	} 
	String workoutName;
	String workoutTime;
	int Reps;
	int Sets;
	double Kg;
	String extraInfo="";
	String dateTime;
	boolean completed=false;
	String rowID="-1";
	public Workout(String Wn,String Wt,int _reps,int _sets,int weight, String date, String info)
	{
		this.workoutName=Wn;
		this.workoutTime=Wt;
		this.Reps = _reps;
		this.Sets = _sets;
		Kg=weight;
		this.dateTime=date;
		this.extraInfo=info;
	}
	
}
