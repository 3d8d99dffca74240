package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.ralretra.printstruk.adapter.BTDeviceAdapter;
import com.ralretra.printstruk.model.BTDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists paired devices and devices detected after discovery. Choosing a paired
 * device sends its MAC address back to the parent Activity in the result Intent;
 * choosing a newly found device starts bonding with it.
 */
public class BTDeviceListActivity extends AppCompatActivity {

    /**
     * Key under which the chosen device's MAC address goes into the result Intent.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    // Member fields
    private BluetoothAdapter mBtAdapter;
    private BTDeviceAdapter btPairedDeviceAdapter;
    private BTDeviceAdapter btNewDeviceAdapter;

    /**
     * The available list must stay index-aligned with btNewDeviceAdapter, because the new-device
     * click handler reads available at the adapter position.
     */
    private List<BluetoothDevice> paired;
    private List<BluetoothDevice> available;
    private List<BTDevice> pairedDeviceList;

    private boolean newPaired;

    // Set when a running scan is cancelled to restart it; its finished broadcast is then skipped
    private boolean skipNextFinished;

    @Bind(R.id.paired_devices)
    RecyclerView listPairedDevice;

    @Bind(R.id.new_devices)
    RecyclerView listNewDevice;

    @Bind(R.id.button_scan)
    TextView btnScan;

    // The BroadcastReceiver that listens for discovered devices and adds a
    // "none found" entry when discovery finishes without results
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("WOX", "Action: " + action);
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    // When discovery finds a device
                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Skips devices that are bonded, already in the paired list, or already shown,
                    // so each address is listed at most once.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        if (!isPaired(device.getAddress())) {
                            if (!btNewDeviceAdapter.isAdded(device.getAddress())) {
                                // keep available in step with the adapter positions
                                available.add(device);
                                btNewDeviceAdapter.addItem(new BTDevice(device.getName(), device.getAddress()));
                            }
                        }
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // The finished broadcast of a cancelled scan belongs to the previous scan
                    if (skipNextFinished) {
                        skipNextFinished = false;
                        break;
                    }
                    // Adds a "none found" row only when the scan produced nothing. That row has no
                    // matching entry in available, so the click handler filters it out by its
                    // name.
                    if (btNewDeviceAdapter.getItemCount() == 0) {
                        String noDevices = getResources().getText(R.string.none_found).toString();
                        btNewDeviceAdapter.addItem(new BTDevice(noDevices, "null"));
                    }
                    break;
            }
        }
    };

    /**
     * Registers both receivers once. They are unregistered in onDestroy. This must run before
     * onResume, since doDiscovery needs mBtAdapter and the lists set up here.
     */
    private void setupBluetooth() {
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        pairedDeviceList = new ArrayList<>();
        paired = new ArrayList<>();
        available = new ArrayList<>();

        btPairedDeviceAdapter = new BTDeviceAdapter(this);
        btNewDeviceAdapter = new BTDeviceAdapter(this);

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        loadPaired();
    }

    /**
     * Rebuilds the paired list from the adapter's bonded set. With no bonded devices it shows one
     * placeholder row whose address is the string "null", which never matches a real address in
     * isPaired.
     */
    private void loadPaired() {
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        btPairedDeviceAdapter.clearList();
        pairedDeviceList.clear();
        paired.clear();

        paired.addAll(pairedDevices);

        if (paired.size() > 0) {
            for (BluetoothDevice device : paired) {
                pairedDeviceList.add(new BTDevice(device.getName(), device.getAddress()));
            }
        } else {
            String noDevices = getString(R.string.none_paired2);
            pairedDeviceList.add(new BTDevice(noDevices, "null"));
        }
        btPairedDeviceAdapter.setData(pairedDeviceList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        setContentView(R.layout.activity_device_list);

        ButterKnife.bind(this);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);

        // The request is asynchronous, so setup continues before the user answers. Discovery may
        // report nothing until the location permission is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });
        setupBluetooth();

        listPairedDevice.setHasFixedSize(true);
        listPairedDevice.setAdapter(btPairedDeviceAdapter);

        ItemClickSupport.addTo(listPairedDevice).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                String info = pairedDeviceList.get(position).getName();
                String noDevices = getString(R.string.none_paired2);

                // The placeholder row is recognised only by its name. Any row with that exact name
                // does nothing when clicked.
                if (!info.equals(noDevices)) {
                    // Cancel discovery because it's costly and we're about to connect
                    mBtAdapter.cancelDiscovery();

                    // Get the device MAC address
                    String address = pairedDeviceList.get(position).getAddress();

                    // Create the result Intent and include the MAC address
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

                    // Set result and finish this Activity
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        listNewDevice.setHasFixedSize(true);
        listNewDevice.setAdapter(btNewDeviceAdapter);

        ItemClickSupport.addTo(listNewDevice).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BTDevice btDevice = btNewDeviceAdapter.getBluetoothDevice(position);
                String info = btDevice.getName();
                String noDevices = BTDeviceListActivity.this.getString(R.string.none_found);
                if (!info.equals(noDevices)) {
                    try {
                        // Uses the click position to index available, which relies on the add
                        // order kept in the receiver. Reflection failures are logged and the click
                        // is ignored.
                        newPaired = createBond(available.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Calls createBond through reflection. Lookup and invocation exceptions propagate to the
     * caller, and the result is the platform's Boolean.
     */
    public boolean createBond(BluetoothDevice btDevice) throws Exception {
        Class<?> bluetoothDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
        Method createBondMethod = bluetoothDeviceClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so previously found devices are cleared and a fresh scan starts.
        doDiscovery();
    }

    @Override
    protected void onDestroy() {
        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            // Guarded so that teardown does not fail if mBtAdapter was never assigned.
            mBtAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Restarts any running scan, then clears the found devices and reloads the paired ones. The
     * receiver runs on the main thread, so no found-device broadcast is handled until this method
     * returns. Clearing after startDiscovery therefore loses nothing from the new scan.
     */
    private void doDiscovery() {
        // If we're already discovering, stop it
        if (mBtAdapter.isDiscovering()) {
            skipNextFinished = true;
            mBtAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        mBtAdapter.startDiscovery();

        available.clear();
        btNewDeviceAdapter.clearList();

        loadPaired();
    }

    /**
     * Compares addresses against pairedDeviceList, including the placeholder row.
     */
    private boolean isPaired(String devAddress) {
        boolean result;
        for (int i = 0; i < pairedDeviceList.size(); i++) {
            if (pairedDeviceList.get(i).getAddress().equals(devAddress)) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }
}
