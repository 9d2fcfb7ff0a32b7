/*
 * Builds one semicolon-separated table for all DUTs. A header row lists the DUT columns that the
 * first result has filled, and then each result gets a row with its serial, its volume and every
 * non-empty level. The text and a TXT_DUTall file name go into a single share payload.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.single;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.fragment.export.buildservice.BuildService;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.share.SingleFileShareData;

//TXT         #;Vol;DUT1;DUT2;DUT3;DUT4
//                     1;24.1;5.00;5.00;5.00;5.00
public class TxtDataService extends BuildService<SingleFileShareData> {

    @Override
    public SingleFileShareData build(ExportData exportData) {
        boolean buildHead = false;
        StringBuilder builder = new StringBuilder();
        for (Result result : exportData.getResults()) {
            // The flag makes the header come from the first result only, written just before its
            // row.
            if (!buildHead) {
                buildHead = true;
                buildHeader(builder, result);
            }
            buildRowValue(builder, result);
        }

        String fileNamePrefix = getFileName(exportData, "TXT_DUTall");
        String data = builder.toString();
        return new SingleFileShareData(fileNamePrefix, ".txt", data);
    }

    /**
     * Level values are written only when non-null and non-empty, so rows line up with the header
     * only while every result has the same levels filled as the first. An example row is
     * "1;24.1;5.00;5.00;5.00;5.00".
     */
    public void buildRowValue(StringBuilder builder, Result result) {
        builder.append(result.getSerial());
        builder.append(";");
        builder.append(result.getVolume());
        addLevel(builder, result.getLevel1(), result.getLevel1());
        addLevel(builder, result.getLevel2(), result.getLevel2());
        addLevel(builder, result.getLevel3(), result.getLevel3());
        addLevel(builder, result.getLevel4(), result.getLevel4());
        addLevel(builder, result.getLevel5(), result.getLevel5());
        builder.append("\n");
    }

    /**
     * A DUTn column is added only when the first result's level n is non-null and non-empty; with
     * only levels 1 and 2 filled, the header is "#;Vol;DUT1;DUT2".
     */
    public void buildHeader(StringBuilder builder, Result result) {
        builder.append("#;Vol");
        addLevel(builder, result.getLevel1(), "DUT1");
        addLevel(builder, result.getLevel2(), "DUT2");
        addLevel(builder, result.getLevel3(), "DUT3");
        addLevel(builder, result.getLevel4(), "DUT4");
        addLevel(builder, result.getLevel5(), "DUT5");
        builder.append("\n");
    }

    /**
     * Shared by the header and the rows: it appends ";" plus the title, or nothing for a null or
     * empty level.
     */
    private void addLevel(StringBuilder builder, String level, String title) {
        if (level != null && !level.isEmpty()) {
            builder.append(";");
            builder.append(title);
        }
    }
}
