package com.caldario.tictactoe;

/**
 * This class describes application configuration like DEBUG flag.
 * 
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
