/*
 * Adds reads of results by calibration id to the shared writes, returning either whole Result rows
 * or the raw measurement data as RawResult objects.
 */
package com.valronia.stcontrol.db.dao;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.protocol.model.RawResult;

import java.util.List;

public interface ResultDao extends BaseDao<Result> {

    List<Result> findAllByCalibrationId(long calibrationId);

    // Pobiera surowe dane pomiarowe dla danej kalibracji.
    List<RawResult> findAllRawResultsByCalibrationId(long calibrationId);
}
