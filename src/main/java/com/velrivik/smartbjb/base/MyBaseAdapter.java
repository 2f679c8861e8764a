package com.velrivik.smartbjb.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's own list: the list is kept, not copied, so refilling it and calling
 * notifyDataSetChanged shows the new rows.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context context;
    protected List list;

    public MyBaseAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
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
}
