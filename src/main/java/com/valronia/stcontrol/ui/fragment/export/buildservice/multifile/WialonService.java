/*
 * Multi-file builder that writes plain "level;volume" lines, one for each result whose level for
 * that DUT is non-empty, with no header or footer.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.multifile;

import com.valronia.stcontrol.db.entity.Result;

public class WialonService extends MultiFileBuildService {

    public WialonService(String pathChild, String suffixFile, String extension) {
        super(pathChild, suffixFile, extension);
    }

    @Override
    protected void add(Result result, String level, StringBuilder builderLevel) {
        if (!level.isEmpty())
            builderLevel.append(getLevelOfDutAndVolume(result, level));
    }

    @Override
    public String getLevelOfDutAndVolume(Result result, String level) {
        // Level "10" with volume 24.1 gives "10;24.1" followed by a newline.
        return String.format("%s;%s\n",
                level,
                result.getVolume());
    }
}
