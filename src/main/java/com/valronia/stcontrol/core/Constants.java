package com.valronia.stcontrol.core;

public class Constants {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private Constants() {
        //This utility class is not publicly instantiable
    }
}
