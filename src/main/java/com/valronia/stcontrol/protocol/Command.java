package com.valronia.stcontrol.protocol;

/**
 * The first field of every line exchanged with the stand.
 */
public enum Command {
    CMD_START("$START"),
    CMD_PAUSE("$PAUSE"),
    CMD_STOP("$STOP"),
    CMD_DATA("$DATA");

    private final String command;

    Command(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
