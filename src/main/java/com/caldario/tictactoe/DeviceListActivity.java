package com.caldario.tictactoe;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired devices and those a discovery finds. The one tapped goes back to the caller as
 * EXTRA_DEVICE_ADDRESS with RESULT_OK; back leaves with RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mAdapter = null;
	private ArrayAdapter<String> mDeviceNames = null;
	// Addresses in the order of the list rows
	private final List<String> mAddresses = new ArrayList<String>();

	// Adds each device that the discovery finds
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDeviceNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = new ListView(this);
		list.setAdapter(mDeviceNames);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position)));
				finish();
			}
		});
		setContentView(list);

		mAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mAdapter.getBondedDevices()) {
			addDevice(device);
		}
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		mAdapter.startDiscovery();
	}

	private void addDevice(BluetoothDevice device) {
		// A paired device is found again by the discovery
		if (!mAddresses.contains(device.getAddress())) {
			mAddresses.add(device.getAddress());
			mDeviceNames.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		mAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
