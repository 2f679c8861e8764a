/*
 * Adapts a list of TBDevice objects to plain rows from the item_devicelist1 layout, each showing a
 * device's name, with no dividers or removal.
 */
package com.velrivik.smartbjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.MyBaseAdapter;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.List;

public class DeviceNameListAdapter extends MyBaseAdapter {

    public DeviceNameListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each item is cast to TBDevice, so the list passed in must hold only devices.
        TBDevice tbDevice = (TBDevice) list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_devicelist1, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_devicelist1);
            // The holder stored in the tag lets recycled rows skip the findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(tbDevice.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
