/*
 * Callback through which a repository hands back a list of query results.
 */
package com.valronia.stcontrol.db.repository.callback;

import java.util.List;

public interface OnCallbackList<T> {
    void getList(List<T> list);
}
