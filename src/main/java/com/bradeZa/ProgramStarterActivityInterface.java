/*
 * Declares two callbacks: RefreshMainHomePage, and ChangeWorkoutName taking a name.
 */
package com.bradeZa;

public interface ProgramStarterActivityInterface {
void RefreshMainHomePage();
void ChangeWorkoutName(String workoutName);
}
