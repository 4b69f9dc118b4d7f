/*
 * Holds the game settings in an app-private SharedPreferences file through a single static
 * instance. init must run with a Context before any getInstance call, which otherwise throws
 * IllegalStateException; later init calls keep the first instance. Each setter writes one key with
 * apply. The setters for play mode, player-one mark and difficulty also set the NEEDCOUNTERRESET
 * flag to true, which callers read and clear through the IsNecessaryToSetWinningInfoZero pair.
 * Each getter falls back to a fixed default when its key was never written.
 */
package com.caldario.tictactoe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Class PersistenceSetting.
 */
public class PersistenceSetting {
	
	static private String TAG = "tictactoe" ;

	/**
	 * Only the first call builds the instance; the context is used only to open the preferences
	 * file and is not stored.
	 */
	public static void init(Context ctx) {
		if (instance == null) {
			instance = new PersistenceSetting(ctx);
		}
	}

	public static PersistenceSetting getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"PersistenceSetting class has not been initialized yet");
		}
		return instance;
	}

	/**
	 * Instantiates a new persistence setting.
	 */
	private PersistenceSetting(Context ctx) {
		// MODE_PRIVATE limits the file to this application.
		this.preferences = ctx.getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);

	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background, so a
	 * following getPlayViaType already returns the new value.
	 */
	public final void setPlayViaType(int playerType) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PLAYGAMEVIA, playerType);
		editor.apply();
		// The flag goes through a separate editor and apply, so it is a second write after the
		// play mode.
		this.setIsNecessaryToSetWinningInfoZero(true);
	}

	public final int getPlayViaType() {
		// 1 is the value SettingMainLayer treats as single-player phone mode.
		int defaultvalue = 1 ;
		return preferences.getInt(PLAYGAMEVIA, defaultvalue);
	}

	public final void setPlayerName1(String name) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PLAYER_NAME_1, name);
		editor.apply();
	}

	public final String getPlayerName1() {
		String defaultvalue = "My self" ;
		return preferences.getString(PLAYER_NAME_1, defaultvalue);
	}

	public final void setPlayerName2(String name) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PLAYER_NAME_2, name);
		editor.apply();
	}

	public final String getPlayerName2() {
		String defaultvalue = "Phone" ;
		return preferences.getString(PLAYER_NAME_2, defaultvalue);

	}

	public final void setPlayerOneMarkType(int markType) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PLAYER1GAMEMARKTYPE, markType);
		editor.apply();
		this.setIsNecessaryToSetWinningInfoZero(true);
	}

	public final int getPlayerOneMarkType() {
		// 1 is the value SettingMainLayer labels as Cross.
		int defaultvalue = 1 ;
		return preferences.getInt(PLAYER1GAMEMARKTYPE, defaultvalue);
	}

	public final void setPlayerOneStartFirst(boolean startFirst) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PLAYERSTARTFIRSTONE, startFirst);
		editor.apply();
	}

	public final boolean getPlayerOneStartFirst() {
		boolean defaultStarter = true ;
		return preferences.getBoolean(PLAYERSTARTFIRSTONE, defaultStarter);
	}
	
	/**
	 * SettingMainLayer.onEnter writes false here each time the settings screen is entered; the
	 * three setters above write true.
	 */
	public final void setIsNecessaryToSetWinningInfoZero(boolean setting) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(NEEDCOUNTERRESET, setting);
		editor.apply();
	}

	public final boolean getIsNecessaryToSetWinningInfoZero() {
		boolean defaultvalue = false ;
		return preferences.getBoolean(NEEDCOUNTERRESET, defaultvalue);
	}

	
	/**
	 * The flag is written first, through its own editor, and then the difficulty is written.
	 */
	public final void setGameHardType(boolean isHard) {
		this.setIsNecessaryToSetWinningInfoZero(true);
		final SharedPreferences.Editor editor = preferences.edit();
		// The value stored under GAMEPLAYSIMPLE is the hard flag: true means hard, and the default
		// is false.
		editor.putBoolean(GAMEPLAYSIMPLE, isHard);
		editor.apply();
	}

	public final boolean getGameHardType() {
		boolean defaultvalue = false ;
		return preferences.getBoolean(GAMEPLAYSIMPLE, defaultvalue);
	}
	
	public final void setPhoneViewPortraitLandScape(boolean portrait) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PHONEPORTRAITLANDSCAPE, portrait);
		editor.apply();
	}

	public final boolean getPhoneViewPortraitLandScape() {
		// Defaults to true when never written.
		boolean portrait = true ;
		return preferences.getBoolean(PHONEPORTRAITLANDSCAPE, portrait);
	}



	/*
	 * Play via phone single or double player, or play over bluetooth
	 */
	private static final String PLAYGAMEVIA = "playgamevia";
	/**
	 * These strings are the on-disk keys; changing any of them makes previously saved values
	 * unreachable, and the getters fall back to their defaults.
	 */
	private static final String PLAYER_NAME_1 = "playername1" ;
	private static final String PLAYER_NAME_2 = "playername2" ;
	private static final String PLAYER1GAMEMARKTYPE = "player1gamemarktype";
	private static final String PLAYERSTARTFIRSTONE = "playerstartfirstone";
	private static final String NEEDCOUNTERRESET = "gameneedtocounterreset";
	private static final String PHONEPORTRAITLANDSCAPE = "phoneportraitlandscape";
	private static final String GAMEPLAYSIMPLE = "gameplaysimple";

	/** The Constant SHARED_PREFS_NAME. */
	private static final String SHARED_PREFS_NAME = "tictactoe_data";

	/**
	 * The shared preferences instance.
	 */
	private final SharedPreferences preferences;

	/**
	 * Null until init runs; getInstance checks it and throws if it is still null.
	 */
	private static PersistenceSetting instance = null;
}
