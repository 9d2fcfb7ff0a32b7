/*
 * Multi-file builder that writes an XML-like sensor block per DUT. Its own build passes each level
 * together with a sensor number from 0 to 4. The block opens on the first non-empty level, gets
 * one value line per result, and is closed only if it was opened, so unused DUTs stay as empty
 * text.
 */
package com.valronia.stcontrol.ui.fragment.export.buildservice.multifile;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.share.MultiFileShareData;

public class OmnicommService extends MultiFileBuildService {

    public OmnicommService(String pathChild, String suffixFile, String extension) {
        super(pathChild, suffixFile, extension);
    }

    @Override
    public MultiFileShareData build(ExportData exportData) {
        this.exportData = exportData;
        for (Result result : exportData.getResults()) {
            add(result, result.getLevel1(), builderLevel1, 0);
            add(result, result.getLevel2(), builderLevel2, 1);
            add(result, result.getLevel3(), builderLevel3, 2);
            add(result, result.getLevel4(), builderLevel4, 3);
            add(result, result.getLevel5(), builderLevel5, 4);
        }
        addEnd();
        return getShareData();
    }

    /**
     * number is the zero-based DUT index written into the opening tag, so DUT3 gets sensor
     * number="2".
     */
    private void add(Result result, String level, StringBuilder builderLevel, int number) {
        if (!level.isEmpty()) {
            if (builderLevel.length() == 0)
                builderLevel.append(String.format("<sensor number=\"%s\">\n", number));
            appendResult(result, builderLevel, level);
        }
    }

    /**
     * Left empty because this class's build calls the four-argument add; the inherited build that
     * would call this overload is overridden.
     */
    @Override
    protected void add(Result result, String level, StringBuilder builderLevel) {
    }

    private void addEnd() {
        addEnd(builderLevel1);
        addEnd(builderLevel2);
        addEnd(builderLevel3);
        addEnd(builderLevel4);
        addEnd(builderLevel5);
    }

    private void addEnd(StringBuilder builder){
        // The length check keeps DUTs with no entries as empty text instead of a lone closing tag.
        if (builder.length() != 0)
            builder.append("</sensor>");
    }

    @Override
    public String getLevelOfDutAndVolume(Result result, String level) {
        // Level "10" with volume 24.1 gives four spaces, then <value code="10">24.1</value> and a
        // newline.
        return String.format("    <value code=\"%s\">%s</value>\n",
                level,
                result.getVolume());
    }
}
