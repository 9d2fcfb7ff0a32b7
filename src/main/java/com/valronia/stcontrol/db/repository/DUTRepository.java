/*
 * Fetches the DutDao from the application database on construction and keeps it in a final field.
 */
package com.valronia.stcontrol.db.repository;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.db.dao.DutDao;

public class DUTRepository {

    private final DutDao dutDao;

    public DUTRepository() {
        dutDao = App.getDatabase().dutDao();
    }
}
