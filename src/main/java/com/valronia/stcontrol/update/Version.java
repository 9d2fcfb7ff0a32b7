/*
 * Holds a version and a sub-version number fixed at construction, with getters and no comparison
 * of its own.
 */
package com.valronia.stcontrol.update;

public class Version {
    private final int version;
    private final int subVersion;

    public Version(int version, int subVersion) {
        this.version = version;
        this.subVersion = subVersion;
    }

    public int getVersion() {
        return version;
    }

    public int getSubVersion() {
        return subVersion;
    }
}
