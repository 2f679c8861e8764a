/*
 * Adapts a list of TBDevice objects to device-name rows with a divider, and lets a swipe-to-delete
 * caller drop rows through removeItem. getView reuses rows through a ViewHolder kept in each
 * view's tag.
 */
package com.velrivik.smartbjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.base.MyBaseAdapter;
import com.velrivik.smartbjb.interfaces.IListviewDelCallback;
import com.velrivik.smarthome.netdevice.TBDevice;

import java.util.List;

public class DeviceListAdapter extends MyBaseAdapter implements IListviewDelCallback {

    public DeviceListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TBDevice tbDevice = (TBDevice) list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_swipedevicelist, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_devicename);
            viewHolder.v_line1 = convertView.findViewById(R.id.v_line1);
            viewHolder.v_line2 = convertView.findViewById(R.id.v_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(tbDevice.getName());
        // The last row shows v_line2 and every other row shows v_line1. Both are set on each bind
        // because a recycled row keeps the visibility of the position it last showed.
        if (position == list.size()-1){
            viewHolder.v_line2.setVisibility(View.VISIBLE);
            viewHolder.v_line1.setVisibility(View.GONE);
        } else{
            viewHolder.v_line1.setVisibility(View.VISIBLE);
            viewHolder.v_line2.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        View v_line1,v_line2;
    }

    @Override
    public void removeItem(int position) {
        // Removes by index, so position must be within the list; the refresh makes the list view
        // redraw without that row.
        list.remove(position);
        notifyDataSetChanged();
    }
}
