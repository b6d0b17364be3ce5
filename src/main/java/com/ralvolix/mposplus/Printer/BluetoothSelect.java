package com.ralvolix.mposplus.Printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvolix.mposplus.AppConstants;
import com.ralvolix.mposplus.Home;
import com.ralvolix.mposplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the one tapped becomes the receipt printer (its name and
 * address in the Settings preferences), and the Settings tab opens again to show it.
 */
public class BluetoothSelect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_select);

		final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		List<String> rows = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				devices.add(device);
				rows.add(device.getName() + "\n" + device.getAddress());
			}
		}

		ListView list = (ListView) findViewById(R.id.deviceList);
		list.setEmptyView(findViewById(R.id.noDevice));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BluetoothDevice device = devices.get(position);
				SharedPreferences.Editor editor = getApplicationContext()
						.getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE).edit();
				editor.putString(AppConstants.KEY_DEVICE_ADDRESS, device.getAddress());
				editor.putString(AppConstants.KEY_DEVICE_NAME, device.getName());
				editor.commit();

				// Back to the Settings tab the way its other rows return, so it reads the choice
				AppConstants.currentTab = 3;
				AppConstants.paymentStatus = 0;
				Intent intent = new Intent(BluetoothSelect.this, Home.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
