/*
 * Produces the same semicolon-separated table as the TXT export by reusing its header and row
 * builders, but names the file with the CSV_DUTall suffix and gives it the .csv extension.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.single;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.share.SingleFileShareData;

/*
 * CSV         #;Vol;DUT1;DUT2;DUT3;DUT4
 *             95000;24.1;5.00;5.00;5.00;5.00
 */
public class CsvDataService extends TxtDataService {

    @Override
    public SingleFileShareData build(ExportData exportData) {
        boolean buildHead = false;
        StringBuilder builder = new StringBuilder();
        for (Result result : exportData.getResults()) {
            // Only the first result shapes the header, so an empty result list yields empty data
            // with no header row.
            if (!buildHead) {
                buildHead = true;
                buildHeader(builder, result);
            }
            buildRowValue(builder, result);
        }

        String fileNamePrefix = getFileName(exportData, "CSV_DUTall");
        String data = builder.toString();
        return new SingleFileShareData(fileNamePrefix, ".csv", data);
    }


}
