/*
 * Adds two calibration lookups to the shared writes: all calibrations of one user, and one
 * calibration joined with its user's login.
 */
package com.valronia.stcontrol.db.dao;

import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.ui.fragment.export.model.UserCalibration;

import java.util.List;

public interface CalibrationDao extends BaseDao<Calibration> {

    List<Calibration> findCalibrationByUserId(int userId);

    UserCalibration findCalibrationById(long calibrationId);
}
