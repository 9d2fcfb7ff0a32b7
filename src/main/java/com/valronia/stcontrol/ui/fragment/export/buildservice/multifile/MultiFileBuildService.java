/*
 * Builds up to five separate texts, one per DUT level. build walks every result and passes each of
 * its five level values to the matching builder through the subclass's add, which decides whether
 * to append and how; subclasses format each entry in getLevelOfDutAndVolume. getShareData then
 * packs the five texts, their file names and the shared extension into one payload. The builders
 * and exportData are instance state shared by build and getShareData, so build must run before
 * getShareData.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.multifile;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.fragment.export.buildservice.BuildService;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.share.MultiFileShareData;

public abstract class MultiFileBuildService extends BuildService<MultiFileShareData> {
    /**
     * Null until build sets it.
     */
    protected ExportData exportData;
    protected String pathChild;
    protected String suffixFile;
    protected String extension;
    /**
     * The five builders are created only in the constructor and never cleared, so their text
     * accumulates across repeated build calls on one instance.
     */
    protected StringBuilder builderLevel1;
    protected StringBuilder builderLevel2;
    protected StringBuilder builderLevel3;
    protected StringBuilder builderLevel4;
    protected StringBuilder builderLevel5;

    public MultiFileBuildService(String pathChild, String suffixFile, String extension) {
        this.pathChild = pathChild;
        this.suffixFile = suffixFile;
        this.extension = extension;

        builderLevel1 = new StringBuilder();
        builderLevel2 = new StringBuilder();
        builderLevel3 = new StringBuilder();
        builderLevel4 = new StringBuilder();
        builderLevel5 = new StringBuilder();
    }

    @Override
    public MultiFileShareData build(ExportData exportData) {
        // Kept because getShareData needs the calibration data to name the files.
        this.exportData = exportData;
        // Results are handled in list order, so each DUT file lists its entries in that order.
        for (Result result : exportData.getResults()) {
            add(result, result.getLevel1(), builderLevel1);
            add(result, result.getLevel2(), builderLevel2);
            add(result, result.getLevel3(), builderLevel3);
            add(result, result.getLevel4(), builderLevel4);
            add(result, result.getLevel5(), builderLevel5);
        }
        return getShareData();
    }

    protected abstract void add(Result result, String level, StringBuilder builderLevel);

    /**
     * Helper for subclasses' add that appends the formatted entry with no header handling.
     */
    protected void appendResult(Result result, StringBuilder builderLevel, String level) {
        builderLevel.append(getLevelOfDutAndVolume(result, level));
    }

    protected MultiFileShareData getShareData() {
        MultiFileShareData data = new MultiFileShareData(pathChild);
        // Each name is getFileName with suffixFile plus "_DUTn"; for example, suffix "X" gives
        // "<login>_<date>_X_DUT1". A level that was never filled leaves an empty string for that
        // DUT.
        data.setFileNameDut1(getFileName(exportData, suffixFile + "_DUT1"));
        data.setLevelsDut1(builderLevel1.toString());

        data.setFileNameDut2(getFileName(exportData, suffixFile + "_DUT2"));
        data.setLevelsDut2(builderLevel2.toString());

        data.setFileNameDut3(getFileName(exportData, suffixFile + "_DUT3"));
        data.setLevelsDut3(builderLevel3.toString());

        data.setFileNameDut4(getFileName(exportData, suffixFile + "_DUT4"));
        data.setLevelsDut4(builderLevel4.toString());

        data.setFileNameDut5(getFileName(exportData, suffixFile + "_DUT5"));
        data.setLevelsDut5(builderLevel5.toString());

        // One extension serves all five files.
        data.setFileNameExtension(extension);
        return data;
    }

    protected abstract String getLevelOfDutAndVolume(Result result, String level);
}
