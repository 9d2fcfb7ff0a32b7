/*
 * Calibration record; the shown builders read only login and date, and date must be text in
 * yyyy-MM-dd HH:mm:ss form.
 */
package com.valronia.stcontrol.ui.fragment.export.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class UserCalibration {
    private int userId;
    private String login;
    private String date;
    private String dut_1_id;
    private String dut_2_id;
    private String dut_3_id;
    private String dut_4_id;
    private String dut_5_id;
    private String description;
}
