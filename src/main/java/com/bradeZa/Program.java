/*
 * Plain data holder for a program; rowID defaults to "-1".
 */
package com.bradeZa;

public class Program {
    String name;
    String monPoids;
    String workoutData;
    String TsCreated;
    String rowID = "-1";
}
