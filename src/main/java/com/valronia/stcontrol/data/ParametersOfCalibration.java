/*
 * Carries one set of calibration settings as a serializable value, built through Lombok's builder,
 * with generated getters, setters, equality and toString.
 */
package com.valronia.stcontrol.data;

import java.io.Serializable;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class ParametersOfCalibration implements Serializable {
    private int id;
    /**
     * Boxed, so a builder that never sets it leaves null here, whereas an unset id, qt or filter
     * becomes 0.
     */
    private Integer userId;
    private String description;
    private String volume;
    private String dose;
    private String pause;
    private int qt;
    private int filter;
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String address5;

}
