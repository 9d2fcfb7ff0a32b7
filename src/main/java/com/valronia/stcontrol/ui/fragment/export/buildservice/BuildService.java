/*
 * Base for export builders: each subclass turns ExportData into a share payload of type T, and
 * getFileName gives all of them a common file-name prefix made from the calibration's login and
 * its reformatted date.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice;

import com.valronia.stcontrol.ui.fragment.export.model.ExportData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public abstract class BuildService<T> {

    public abstract T build(ExportData exportData);

    /**
     * Joins login, date and suffix with underscores, so login "op" and suffix "TXT_DUTall" give
     * "op_<ddMMyy_HHmm>_TXT_DUTall".
     */
    public String getFileName(ExportData exportData, String suffix) {
        String title = exportData.getUserCalibration().getLogin();
        String date = getFormatDate(exportData.getUserCalibration().getDate());
        return String.format("%s_%s_%s", title, date, suffix);
    }

    /**
     * Rewrites the stored timestamp text into the compact pattern. On a ParseException it returns
     * "errorDate", so a file name is still produced.
     */
    private String getFormatDate(String date) {
        try {
            SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat readableDateFormat = new SimpleDateFormat("ddMMyy_HHmm", Locale.getDefault());

            Date dateDb = databaseDateFormat.parse(date);
            return readableDateFormat.format(Objects.requireNonNull(dateDb));

        } catch (ParseException e) {
            e.printStackTrace();
            return "errorDate";
        }
    }

}
