/*
 * Builds the text commands sent to the device. Each command is a comma-separated message followed
 * by '*', a two-digit uppercase hex checksum and CR LF. getSum is public so that ResultExtractor
 * can check incoming frames with the same XOR rule.
 */
package com.valronia.stcontrol.protocol;

import com.valronia.stcontrol.data.ParametersOfCalibration;

public class CommandsUtils {

    /**
     * Fields go in the order volume, dose, pause, qt, filter, each converted to text by string
     * concatenation.
     */
    public static String startCalibration(ParametersOfCalibration values) {
        String message = Command.CMD_START.getCommand() + "," + values.getVolume() + "," + values.getDose() + ","
                + values.getPause() + "," + values.getQt() + "," + values.getFilter();
        return getCommandWithCS(message);
    }

    /**
     * The pause command's first argument selects the mode: 1 here, 0 in continueCalibration and 2
     * in activePause. The second argument is always 0.
     */
    public static String pauseCalibration() {
        String message = Command.CMD_PAUSE.getCommand() + ",1,0";
        return getCommandWithCS(message);
    }

    public static String continueCalibration() {
        String message = Command.CMD_PAUSE.getCommand() + ",0,0";
        return getCommandWithCS(message);
    }

    public static String activePause() {
        String message = Command.CMD_PAUSE.getCommand() + ",2,0";
        return getCommandWithCS(message);
    }

    public static String stopCalibration() {
        String message =  Command.CMD_STOP.getCommand() + ",1";
        return getCommandWithCS(message);
    }

    /**
     * Example: for the bytes "$AB" the sum is 0x41 ^ 0x42 = 0x03, so the result is "$AB*03\r\n". A
     * byte with the high bit set, such as (byte) 0x9A, still formats as the two digits "9A".
     */
    private static String getCommandWithCS(String message) {
        byte[] send = message.getBytes();
        String cs = String.format("*%02X\r\n", getSum(send));
        return message + cs;
    }

    /**
     * The first byte is skipped. A message of zero or one byte therefore gives 0.
     */
    public static byte getSum(byte[] send) {
        byte summ = 0;
        for (int i = 1; i < send.length; i++) {
            summ = (byte) (send[i] ^ summ);
        }
        return summ;
    }

    private CommandsUtils() {
        //This utility class is not publicly instantiable
    }
}
