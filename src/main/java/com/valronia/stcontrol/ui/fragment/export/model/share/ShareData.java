/*
 * Holds the child file path and file-name extension shared by the single-file and multi-file share
 * types. Lombok generates the setters.
 */
package com.valronia.stcontrol.ui.fragment.export.model.share;

import lombok.Data;

@Data
public abstract class ShareData {

    private String childFilePath;
    private String fileNameExtension;

    public ShareData() {
    }

    /**
     * Leaves childFilePath null until a subclass calls setChildFilePath.
     */
    public ShareData(String fileNameExtension) {
        this.fileNameExtension = fileNameExtension;
    }

    public String getChildFilePath() {
        return childFilePath;
    }

    public String getFileNameExtension() {
        return fileNameExtension;
    }
}
