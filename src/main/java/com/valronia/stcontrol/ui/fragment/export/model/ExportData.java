/*
 * Input to every builder: the calibration used for file names and the results that fill the files.
 * Lombok generates its accessors and builder.
 */
package com.valronia.stcontrol.ui.fragment.export.model;

import com.valronia.stcontrol.db.entity.Result;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ExportData {
    private UserCalibration userCalibration;
    private List<Result> results;
}
