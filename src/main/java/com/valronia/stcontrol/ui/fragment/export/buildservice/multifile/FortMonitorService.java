/*
 * Multi-file builder that writes each DUT's entries on one line: a fixed header first, then one
 * semicolon-prefixed level_volume pair for each result whose level for that DUT is non-empty.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.multifile;

import com.valronia.stcontrol.db.entity.Result;

public class FortMonitorService extends MultiFileBuildService {
    public FortMonitorService(String pathChild, String suffixFile, String extension) {
        super(pathChild, suffixFile, extension);
    }

    @Override
    protected void add(Result result, String level, StringBuilder builderLevel) {
        if (!level.isEmpty()) {
            // The header is written only while the builder is still empty, so it appears once per
            // DUT file.
            if (builderLevel.length() == 0)
                builderLevel.append("v2;3");
            appendResult(result, builderLevel, level);
        }
    }


    @Override
    public String getLevelOfDutAndVolume(Result result, String level) {
        // Level "10" with volume 24.1 gives ";10_24.1".
        return String.format(";%s_%s",
                level,
                result.getVolume());
    }
}
