/*
 * Builds and stores calibrations and gives back their measurement rows, reading its DAOs from the
 * app database when constructed. Inserts run on the caller's thread and report the new id through
 * a callback. findCalibrationById joins one calibration with its results into an ExportData. The
 * per-user lookup runs on the shared database executor and delivers its list on that executor's
 * thread.
 */
package com.valronia.stcontrol.db.repository;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.db.AppDatabase;
import com.valronia.stcontrol.db.dao.CalibrationDao;
import com.valronia.stcontrol.db.dao.ResultDao;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.db.repository.callback.OnCallbackItem;
import com.valronia.stcontrol.db.repository.callback.OnCallbackList;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.UserCalibration;

import java.util.List;

public class CalibrationRepository {

    private final ResultDao resultDao;
    private final CalibrationDao calibrationDao;

    public CalibrationRepository() {
        resultDao = App.getDatabase().resultDao();
        calibrationDao = App.getDatabase().calibrationDao();
    }

    /**
     * The insert is synchronous, so the callback runs on the caller's thread with the id the DAO
     * returned, right after the row is written.
     */
    public void insert(Calibration calibration, OnCallbackItem<Long> callbackItem) {
        long id = calibrationDao.insert(calibration);
        callbackItem.get(id);
    }

    public List<RawResult> findAllRawResultsByCalibrationId(long calibrationId) {
        return resultDao.findAllRawResultsByCalibrationId(calibrationId);
    }

    /**
     * Two separate queries, one for the calibration and one for all its results, are combined into
     * a single ExportData built by getExportData.
     */
    public ExportData findCalibrationById(long calibrationId) {
        UserCalibration userCalibration = calibrationDao.findCalibrationById(calibrationId);
        List<Result> results = resultDao.findAllByCalibrationId(calibrationId);
        return getExportData(userCalibration, results);
    }

    private ExportData getExportData(UserCalibration userCalibration, List<Result> results) {
        return ExportData.builder()
                .userCalibration(userCalibration)
                .results(results)
                .build();
    }

    /**
     * The query and the callback both run on AppDatabase.databaseWriteExecutor, so a callback that
     * touches the UI must switch threads itself.
     */
    public void findCalibrationByUserId(int userId, OnCallbackList<Calibration> callbackList) {
        AppDatabase.databaseWriteExecutor.execute(() -> {
            List<Calibration> calibrationsByUser = calibrationDao.findCalibrationByUserId(userId);
            callbackList.getList(calibrationsByUser);
        });
    }
}
