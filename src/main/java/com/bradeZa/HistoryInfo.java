/*
 * One history list row: display name, creation timestamp and row id.
 */
package com.bradeZa;

public class HistoryInfo {

	String name;
	String HistoryRowID="0";
	String TsCreated;
}
