/*
 * Feeds a list widget one checkbox row per BLE device, with the device name on the checkbox and
 * its address beside it. Which rows are checked is kept apart from the row views, as a set of
 * device addresses. getView reads that set to draw each row and writes it through the row's
 * checkbox listener, so a row reused for another device shows that device's own state.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import com.taldedor.firecontrol.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * BLE search results, one checkable row per device. The row's tag is its DialogViewHolder, whose
 * device_check the list's item click toggles.
 */
public class BleDevicesListsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyBleDevice> list = new ArrayList<>();
    /**
     * Checked state is keyed by address, not position, so it stays with a device when setData
     * reorders or replaces the list. Two entries with the same address share one check.
     */
    private final Set<String> checkedAddresses = new HashSet<>();

    public BleDevicesListsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the list reference and redraws. checkedAddresses is left as is, so an address
     * checked before is shown checked again if it reappears.
     */
    public void setData(ArrayList<MyBleDevice> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogViewHolder holder;
        // convertView is null only when the widget has no row to reuse. Then the row is inflated
        // and its views looked up once, and the results are cached in the holder for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false);
            holder = new DialogViewHolder();
            holder.device_check = convertView.findViewById(R.id.device_check);
            holder.address = convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (DialogViewHolder) convertView.getTag();
        }
        final MyBleDevice device = list.get(position);
        holder.device_check.setText(device.getName());
        holder.address.setText(device.getAddress());
        // The listener is dropped first because a reused row still carries the listener of the
        // device it showed before. Calling setChecked with that listener in place would add or
        // remove the other device's address.
        holder.device_check.setOnCheckedChangeListener(null);
        holder.device_check.setChecked(checkedAddresses.contains(device.getAddress()));
        holder.device_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedAddresses.add(device.getAddress());
                } else {
                    checkedAddresses.remove(device.getAddress());
                }
            }
        });
        return convertView;
    }

    public static class DialogViewHolder {
        public CheckBox device_check;
        TextView address;
    }
}
