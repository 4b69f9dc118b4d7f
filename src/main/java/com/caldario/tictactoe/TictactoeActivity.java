package com.caldario.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Launcher: shows the game's view and runs the game scene in it, keeps Bluetooth listening for the
 * other phone, and connects to the device picked in DeviceListActivity.
 */
public class TictactoeActivity extends Activity {

	// Request code SettingMainLayer starts DeviceListActivity with
	private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		CCDirector.sharedDirector().attachInView(view);
		CCDirector.sharedDirector().runWithScene(GameLayer.scene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listen for the other phone unless a link is already up or being made.
		BluetoothReceiver receiver = TictactoeApplication.getBluetoothCommunication();
		if (receiver.getConnectionState() == 0) {
			receiver.getCommunicationModule().start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CONNECT_DEVICE_INSECURE && resultCode == RESULT_OK) {
			TictactoeApplication.getBluetoothCommunication().ConnectToDevice(
					data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		}
	}

	@Override
	protected void onDestroy() {
		// The running scene's onExit lets the sounds go and cancels the phone's timers.
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}
}
