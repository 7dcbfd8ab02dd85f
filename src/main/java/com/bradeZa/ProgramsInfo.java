/*
 * Holds a program name, timestamp, and workout names list, initially empty.
 */
package com.bradeZa;

import java.util.ArrayList;

public class ProgramsInfo {
  
  String name;
  ArrayList<String> workoutNames = new ArrayList<String>();
  String TsCreated;
}
