/*
 * Pairs a connection title number with a connected device name.
 */
package com.valronia.stcontrol.data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DataConnectName {
    private  int titleConnectedTo;
    private  String connectedDeviceName;

}
