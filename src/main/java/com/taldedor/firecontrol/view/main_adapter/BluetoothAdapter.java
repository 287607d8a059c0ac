/*
 * Lists Bluetooth devices by name and address, reading directly from the list it was given, so
 * changes to that list show only after the adapter is refreshed. Each getView call inflates a
 * fresh row and ignores convertView.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;

import java.util.List;

public class BluetoothAdapter extends BaseAdapter {
    private Context context;
    private List<BluetoothDevice> list;

    public BluetoothAdapter(Context context, List<BluetoothDevice> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; there is no null check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.bluetooth_list_item, null);
        TextView name  = linearLayout.findViewById(R.id.name);
        TextView address  = linearLayout.findViewById(R.id.address);
        // The value 20 is in scaled pixels, the default unit of setTextSize.
        name.setTextSize(20);
        // A device whose name is null or empty falls back to the fixed label BLUETOOTH.
        String itemName =  TextUtils.isEmpty(list.get(position).getName()) ? "BLUETOOTH":list.get(position).getName() ;
        name.setText(itemName);
        address.setText(list.get(position).getAddress());
        return linearLayout;
    }
}
