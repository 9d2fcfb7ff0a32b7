/*
 * Holds the archive screen's state: the calibration id last requested and a LiveData of its raw
 * results. requestRawResultsFromDB stores the id first and then asks the repository to load the
 * results. The repository's callback publishes the list with postValue, because it runs off the
 * main thread.
 */
package com.valronia.stcontrol.ui.fragment.view.archive;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valronia.stcontrol.protocol.model.RawResult;

import java.util.List;

public class ViewDataFromArchiveViewModel extends ViewModel
{
  private final ViewDataFromArchiveRepository viewDataFromArchiveRepository;
  private final MutableLiveData<List<RawResult>> rawResultsLiveData;
  /**
   * Stays 0 until requestRawResultsFromDB is called.
   */
  private long calibrationId;

  public ViewDataFromArchiveViewModel(
    ViewDataFromArchiveRepository viewDataFromArchiveRepository)
  {
    this.viewDataFromArchiveRepository = viewDataFromArchiveRepository;
    rawResultsLiveData = new MutableLiveData<>();
  }

  public long getCalibrationId()
  {
    return calibrationId;
  }

  public void requestRawResultsFromDB(long calibrationId)
  {
    this.calibrationId = calibrationId;
    viewDataFromArchiveRepository.findResultsById(calibrationId,
      rawResultsLiveData::postValue);
  }

  public LiveData<List<RawResult>> getResults()
  {
    return rawResultsLiveData;
  }
}
