package com.caldario.tictactoe;

import android.app.Application;
import android.content.Context;

/**
 * Holds process-wide objects created once in onCreate.
 */
public class TictactoeApplication extends Application {

	// Static context object in Application
	private static Context mContext;

	// Bluetooth communication object
	private static BluetoothReceiver mBluetoothCommunication = null;

	// Get context from outside of application class
	public static Context getContext() {
		// Returns null until setContext has been called; onCreate does not set it.
		return mContext;
	}

	// Set context from outside of application class
	public static void setContext(Context aContext) {
		mContext = aContext;
	}

	public static BluetoothReceiver getBluetoothCommunication() {
		return mBluetoothCommunication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Context ctx = getApplicationContext();
		// Preferences are initialised before anything can request PersistenceSetting.getInstance.
		PersistenceSetting.init(ctx);
		// One receiver per process, built on the application context; the getter returns null
		// before this runs.
		mBluetoothCommunication = new BluetoothReceiver( ctx );
	}
}
