/*
 * Loads every raw result for one calibration id through the result DAO on the database's shared
 * executor. It then passes the list to the callback on that worker thread, not the main thread.
 */
package com.valronia.stcontrol.ui.fragment.view.archive;

import com.valronia.stcontrol.db.AppDatabase;
import com.valronia.stcontrol.db.dao.ResultDao;
import com.valronia.stcontrol.db.repository.callback.OnCallbackList;
import com.valronia.stcontrol.protocol.model.RawResult;

import java.util.List;

public class ViewDataFromArchiveRepository
{
  private final ResultDao resultDao;

  public ViewDataFromArchiveRepository(AppDatabase db)
  {
    this.resultDao = db.resultDao();
  }

  public void findResultsById(long calibrationId,
                              OnCallbackList<RawResult> callbackList)
  {
    AppDatabase.databaseWriteExecutor.execute(() ->
    {
      List<RawResult> results = resultDao.findAllRawResultsByCalibrationId(calibrationId);
      // Runs on the executor thread, so the callback must not touch views directly.
      callbackList.getList(results);
    });
  }
}
