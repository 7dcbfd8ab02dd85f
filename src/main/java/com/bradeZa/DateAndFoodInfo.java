/*
 * Holds one date string with the list of DietInfo entries recorded for it.
 */
package com.bradeZa;

import java.util.ArrayList;

public class DateAndFoodInfo 
{

	public DateAndFoodInfo(String _date,ArrayList<DietInfo>_dietInfo)
	{
		date=_date;
		this.dietInfo=_dietInfo;
	}
	public DateAndFoodInfo()
	{}
	
	
			  String date;
			  ArrayList<DietInfo> dietInfo=new ArrayList<DietInfo>();
}
