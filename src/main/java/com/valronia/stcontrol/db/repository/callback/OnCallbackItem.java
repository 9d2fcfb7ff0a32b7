/*
 * Callback through which a repository hands back a single result, such as an inserted row id.
 */
package com.valronia.stcontrol.db.repository.callback;

public interface OnCallbackItem<T> {
    void get(T item);
}
