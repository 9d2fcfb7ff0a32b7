/*
 * Describes a single shared file whose content is held in memory as a string. The name is built
 * from a prefix plus the inherited extension.
 */
package com.valronia.stcontrol.ui.fragment.export.model.share;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SingleFileShareData extends ShareData {
    private String fileNamePrefix;
    private String data;

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public String getData() {
        return data;
    }

    public SingleFileShareData(String fileNamePrefix, String fileNameExtension, String data) {
        super(fileNameExtension);
        this.fileNamePrefix = fileNamePrefix;
        this.data = data;
        // Always sets the child path to "txt", whatever arguments are passed.
        setChildFilePath("txt");
    }

    /**
     * Joins the prefix and extension with no separator. For example, "log" and ".csv" give
     * "log.csv", so the extension must supply its own dot.
     */
    public String getFileName() {
        return fileNamePrefix + getFileNameExtension();
    }
}
