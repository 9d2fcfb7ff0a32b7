package com.valronia.stcontrol.debug;

import android.util.Log;

public class LogDebug {

    public static void logDebug(String log) {
        Log.d("MainViewModel", log);
    }

    private LogDebug() {
        //This utility class is not publicly instantiable
    }
}
