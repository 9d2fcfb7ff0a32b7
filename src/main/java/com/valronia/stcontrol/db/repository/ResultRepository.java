/*
 * Inserts a Result through ResultDao on the calling thread and returns the id the DAO reports.
 */
package com.valronia.stcontrol.db.repository;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.db.dao.ResultDao;
import com.valronia.stcontrol.db.entity.Result;

public class ResultRepository {

    private final ResultDao resultDao;

    public ResultRepository() {
        resultDao = App.getDatabase().resultDao();
    }

    public long insert(Result result) {
        return resultDao.insert(result);
    }

}
