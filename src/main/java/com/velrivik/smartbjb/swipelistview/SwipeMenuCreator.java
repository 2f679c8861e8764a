package com.velrivik.smartbjb.swipelistview;

/**
 * Fills the menu of one row. Called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
