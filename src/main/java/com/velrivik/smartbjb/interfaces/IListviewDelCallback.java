/*
 * Lets a list row ask its owner to delete the row at position.
 */
package com.velrivik.smartbjb.interfaces;

/**
 * 列表删除一行
 */
public interface IListviewDelCallback {

    void removeItem(int position);
}
