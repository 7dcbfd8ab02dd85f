package com.bradeZa;

public final class BuildConfig {

	public final static boolean DEBUG=false;
}
