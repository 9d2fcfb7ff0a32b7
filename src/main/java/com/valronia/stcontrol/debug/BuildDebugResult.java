/*
 * Builds fake device frames for debugging, in the same checksummed text format that
 * ResultExtractor parses. init must run first to reset the counter and pick random levels. Each
 * getDebugMessage call after that returns the next data frame, until the counter passes ten and a
 * stop frame is returned.
 */
package com.valronia.stcontrol.debug;

import com.valronia.stcontrol.protocol.Command;

import java.util.Locale;
import java.util.Random;

public class BuildDebugResult {

    private int count;
    private int randomLevel;
    private int randomCountLevel;

    /**
     * randomCountLevel comes from 0..4 and is raised to at least 2. The number of level fields
     * that get values is randomCountLevel - 1, so between one and three.
     */
    public void init() {
        count = 1;
        randomLevel = new Random().nextInt(50);
        randomCountLevel = new Random().nextInt(5);
        if (randomCountLevel < 2) {
            randomCountLevel = 2;
        }
    }

    public String getDebugMessage() {
        String message = Command.CMD_DATA.getCommand() + "," + count + ","
                + getVolume() + getLevel(1) + getLevel(2)
                + getLevel(3) + getLevel(4) + getLevel(5);
        // The calls with count 1 to 10 give data frames. At count 11 the stop frame is returned,
        // and because count is no longer incremented, every later call returns it again.
        if (count > 10) {
            return stop();
        } else {
            count++;
        }
        byte sum = getSum(message.getBytes());
        return message + String.format("*%02X", sum);
    }

    private String stop() {
        String message = Command.CMD_STOP.getCommand() + ",0";
        byte[] send = message.getBytes();
        String cs = String.format("*%02X\r\n", getSum(send));
        return message + cs;
    }

    private int getVolume() {
        return count * 10;
    }

    /**
     * Example: with randomCountLevel 3, indexes 1 and 2 get values and indexes 3 to 5 give empty
     * fields. With count 2 and randomLevel 10, index 1 gives 2*31*11 = 682.
     */
    private String getLevel(int index) {
        if (index >= randomCountLevel) {
            return ",";
        }
        return String.format(Locale.getDefault(), ",%d", count * 31 * (randomLevel +index));
    }

    /**
     * XOR of every byte except the first, matching CommandsUtils.getSum.
     */
    private byte getSum(byte[] send) {
        byte summ = 0;
        for (int i = 1; i < send.length; i++) {
            summ = (byte) (send[i] ^ summ);
        }
        return summ;
    }
}
