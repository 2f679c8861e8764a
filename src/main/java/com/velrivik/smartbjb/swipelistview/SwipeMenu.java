package com.velrivik.smartbjb.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row, left to right in the order they are added.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
