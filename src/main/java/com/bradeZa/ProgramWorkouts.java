/*
 * Pairs a program label with its Workout list, which starts empty.
 */
package com.bradeZa;

import java.util.ArrayList;

public class ProgramWorkouts {
   ArrayList<Workout> myWorkouts = new ArrayList<Workout>();
   String programLabel;
}
