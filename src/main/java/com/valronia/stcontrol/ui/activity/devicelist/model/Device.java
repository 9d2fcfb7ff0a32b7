/*
 * Name and address of one paired device, fixed at construction.
 */
package com.valronia.stcontrol.ui.activity.devicelist.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Device {
    private final String name;
    private final String address;
}
