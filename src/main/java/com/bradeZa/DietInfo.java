/*
 * Plain record of one food entry; amounts are kept as strings.
 */
package com.bradeZa;

public class DietInfo 
{
	  int id;
	  String time;
	  String CaloriesAmount;
	  String ProteinAmount;
	  String whatIAte;
	  String type;
}
