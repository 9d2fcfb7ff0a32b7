/*
 * Carries the inputs for sharing several files at once: up to five slots, each pairing a file name
 * with a levels string, plus the child file path inherited from ShareData. Lombok's @Data adds
 * setters for every slot, and the hand-written getters take the place of the generated ones.
 * Equality also compares the inherited path and extension.
 */
package com.valronia.stcontrol.ui.fragment.export.model.share;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MultiFileShareData extends ShareData {
    /**
     * Slots are numbered 1 to 5, and each is null until its setter is called.
     */
    private String fileNameDut1;
    private String levelsDut1;
    private String fileNameDut2;
    private String levelsDut2;
    private String fileNameDut3;
    private String levelsDut3;
    private String fileNameDut4;
    private String levelsDut4;
    private String fileNameDut5;
    private String levelsDut5;

    public String getFileNameDut1() {
        return fileNameDut1;
    }

    public String getLevelsDut1() {
        return levelsDut1;
    }

    public String getFileNameDut2() {
        return fileNameDut2;
    }

    public String getLevelsDut2() {
        return levelsDut2;
    }

    public String getFileNameDut3() {
        return fileNameDut3;
    }

    public String getLevelsDut3() {
        return levelsDut3;
    }

    public String getFileNameDut4() {
        return fileNameDut4;
    }

    public String getLevelsDut4() {
        return levelsDut4;
    }

    public String getFileNameDut5() {
        return fileNameDut5;
    }

    public String getLevelsDut5() {
        return levelsDut5;
    }

    /**
     * Runs the no-argument ShareData constructor, so fileNameExtension stays null. Only the child
     * path is set here.
     */
    public MultiFileShareData(String pathChild) {
        setChildFilePath(pathChild);
    }
}
