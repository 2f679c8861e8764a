/*
 * Shows header images in which selecting one position clears the others. isSelected maps each
 * position to a flag, and every flag starts false at construction. setIsSelected moves the
 * highlight, and getView picks the selected or normal image for each position from the
 * ConstantsData arrays.
 */
package com.velrivik.smartbjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.common.ConstantsData;

import java.util.HashMap;
import java.util.List;

public class HeaderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds a flag only for positions that existed when init ran. getView unboxes the flag for
     * each position it draws, so every drawn position needs an entry.
     */
    public HashMap<Integer,Boolean> isSelected;

    private List<Object> data;

    public HeaderAdapter(Context context, List<Object> data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        init();
    }

    private void init(){
        isSelected = new HashMap<Integer, Boolean>();
        for (int i=0;i<data.size();i++){
            isSelected.put(i,false);
        }
    }

    /**
     * This enforces single selection by clearing every position before marking the given one. A
     * position outside the list adds an extra key that getView never reads.
     */
    public void setIsSelected(int position){
        for (int index=0;index<data.size();index++){
            isSelected.put(index,false);
        }
        isSelected.put(position,true);
        notifyDataSetChanged();

    }

    /**
     * Returns the map itself, so changes a caller makes show on the next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }



    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header,parent,false);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.img_header);
            convertView.setTag(viewHolder);
        }else{
          viewHolder = (ViewHolder)convertView.getTag();
        }


        // Both image arrays are indexed by position, so each must have at least as many entries as
        // data.
        if (isSelected.get(position)){
                viewHolder.img.setBackgroundResource(ConstantsData.headerselect[position]);
                }else{
                viewHolder.img.setBackgroundResource(ConstantsData.headernormal[position]);
            }

        return convertView;
    }

    static class ViewHolder{
        ImageView img;
    }
}
