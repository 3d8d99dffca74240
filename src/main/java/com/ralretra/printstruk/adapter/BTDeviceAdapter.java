/*
 * Backs a RecyclerView list of Bluetooth devices from one internal list. setData, clearList and
 * addItem change the list and notify the view. isAdded lets a caller test an address before adding
 * it, and getBluetoothDevice maps a clicked position back to its device.
 */
package com.ralretra.printstruk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.ralretra.printstruk.model.BTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Bluetooth devices by name and address. A placeholder row (address "null") shows its name
 * only.
 */
public class BTDeviceAdapter extends RecyclerView.Adapter<BTDeviceAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter keeps its own list, so later changes to a list passed to setData do not alter
     * the rows.
     */
    private final List<BTDevice> devices = new ArrayList<>();

    public BTDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setData(List<BTDevice> list) {
        devices.clear();
        devices.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addItem(BTDevice device) {
        devices.add(device);
        // Only the new last row is announced, so the rows already shown are not rebound.
        notifyItemInserted(devices.size() - 1);
    }

    public boolean isAdded(String address) {
        for (BTDevice device : devices) {
            // The match is exact and case-sensitive, and the scan is linear, so its cost grows
            // with the list.
            if (device.getAddress().equals(address)) return true;
        }
        return false;
    }

    public BTDevice getBluetoothDevice(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return devices.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bt_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BTDevice device = devices.get(position);
        holder.tvName.setText(device.getName());
        // This compares against the text null, not a null reference. The address line is set to
        // GONE, so the row collapses to the name alone.
        boolean placeholder = "null".equals(device.getAddress());
        holder.tvAddress.setText(placeholder ? "" : device.getAddress());
        holder.tvAddress.setVisibility(placeholder ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_bt_device_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_bt_device_address);
        }
    }
}
