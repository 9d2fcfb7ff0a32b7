/*
 * Holds one row of raw text values, a volume plus dut1 to dut5, keyed by an integer id.
 */
package com.valronia.stcontrol.protocol.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class RawResult implements Comparable<RawResult> {
    private int id;
    private String volume;
    private String dut1;
    private String dut2;
    private String dut3;
    private String dut4;
    private String dut5;

    /**
     * Compares ids only, so two rows with equal ids but different values compare as equal.
     */
    @Override
    public int compareTo(RawResult rawResult) {
        return Integer.compare(id, rawResult.getId());
    }
}
