/*
 * Turns an export request into shareable content for ExportDataFragment. The fragment first sets
 * the calibration id. Each later request loads that calibration's ExportData from the repository,
 * picks a BuildService by type string, builds the ShareData and posts it wrapped in a new Event.
 * Three types use services from the multifile package and two use services from the single
 * package.
 */
package com.valronia.stcontrol.ui.fragment.export;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.db.repository.CalibrationRepository;
import com.valronia.stcontrol.ui.fragment.export.buildservice.BuildService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.FortMonitorService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.OmnicommService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.WialonService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.single.CsvDataService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.single.TxtDataService;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.share.ShareData;

public class ExportDataViewModel extends ViewModel {

    private final CalibrationRepository calibrationRepository;
    private final MutableLiveData<Event<ShareData>> exportDataMutableLiveData;
    /**
     * Stays 0 until setCalibrationId is called. Because the fragment scopes this ViewModel to the
     * activity, the value persists across requests and across fragment visits.
     */
    private long calibrationId;

    public ExportDataViewModel(CalibrationRepository calibrationRepository) {
        this.calibrationRepository = calibrationRepository;
        this.exportDataMutableLiveData = new MutableLiveData<>();
    }

    public void requestExportDataByCalibration(String typeExportData) {
        // The repository returns its result directly, so the lookup runs on the calling thread.
        // When a request comes from onClick, that is the main thread.
        ExportData exportData = calibrationRepository.findCalibrationById(calibrationId);
        buildExportDataByType(exportData, typeExportData);
    }

    private void buildExportDataByType(ExportData exportData, String typeExportData) {
        // A type with no matching case posts nothing, so observers see no change.
        switch (typeExportData) {
            case "export_data_wialon":
                postValue(new WialonService("wialon", "Wialon", ".csv"), exportData);
                break;
            case "export_data_fort_monitor":
                postValue(new FortMonitorService("fort", "Fort", ".txt"), exportData);
                break;
            case "export_data_omnicomm":
                postValue(new OmnicommService("omnicomm", "Omnicomm", ".txt"), exportData);
                break;
            case "export_data_csv":
                postValue(new CsvDataService(), exportData);
                break;
            case "export_data_txt":
                postValue(new TxtDataService(), exportData);
                break;
        }
    }

    private <T extends ShareData> void postValue(BuildService<T> buildService, ExportData exportData) {
        T data = buildService.build(exportData);
        // A new Event for each request means the same content can be delivered again as unhandled.
        // postValue hands the value to the main thread, and if two values are posted before
        // delivery, only the later one reaches observers.
        exportDataMutableLiveData.postValue(new Event<>(data));
    }

    public void setCalibrationId(long calibrationId) {
        this.calibrationId = calibrationId;
    }

    public LiveData<Event<ShareData>> getExportData() {
        return exportDataMutableLiveData;
    }
}
