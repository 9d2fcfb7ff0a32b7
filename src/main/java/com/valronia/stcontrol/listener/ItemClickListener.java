/*
 * Generic callback that receives the item that was clicked.
 */
package com.valronia.stcontrol.listener;

public interface ItemClickListener<T> {
    void onItemClick(T item);
}
