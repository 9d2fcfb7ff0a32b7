/*
 * Holds the archive list for ArchiveFragment. getCalibrationsByUserId asks the repository for a
 * user's calibrations, and the callback posts them into the LiveData that getCalibrations exposes.
 */
package com.valronia.stcontrol.ui.fragment.archive;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.repository.CalibrationRepository;

import java.util.List;

public class ArchiveViewModel extends ViewModel {

    private final CalibrationRepository calibrationRepository;
    private final MutableLiveData<List<Calibration>> calibrationsMutableLiveData;

    public ArchiveViewModel(CalibrationRepository calibrationRepository) {
        this.calibrationRepository = calibrationRepository;
        this.calibrationsMutableLiveData = new MutableLiveData<>();
    }

    public void getCalibrationsByUserId(int userId) {
        // postValue may be called from any thread and delivers the list to observers on the main
        // thread.
        calibrationRepository.findCalibrationByUserId(userId, calibrationsMutableLiveData::postValue);
    }

    public LiveData<List<Calibration>> getCalibrations() {
        return calibrationsMutableLiveData;
    }
}
