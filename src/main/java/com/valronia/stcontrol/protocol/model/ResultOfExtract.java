/*
 * Tags the outcome of an extraction step as an error, a pause, a stop or a RawResult. Each static
 * factory sets exactly one flag, and every factory except setError also stores its payload in
 * data.
 */
package com.valronia.stcontrol.protocol.model;

import lombok.Getter;

@Getter
public class ResultOfExtract<T> {
    private boolean error;
    private boolean pause;
    private boolean stop;
    private boolean result;
    private T data;

    /**
     * The constructor is private, so instances come only from the factories. Callers read the
     * flags through the Lombok getters to learn what data holds.
     */
    private ResultOfExtract() {}

    /**
     * Leaves data null, and the error flag is the only flag set to true.
     */
    public static ResultOfExtract<?> setError() {
        ResultOfExtract<?> resultOfExtract = new ResultOfExtract<>();
        resultOfExtract.error = true;
        return resultOfExtract;
    }

    public static ResultOfExtract<String> setPause(String state) {
        ResultOfExtract<String> resultOfExtract = new ResultOfExtract<>();
        resultOfExtract.data = state;
        resultOfExtract.pause = true;
        return resultOfExtract;
    }

    public static ResultOfExtract<String> setStop(String stop) {
        ResultOfExtract<String> resultOfExtract = new ResultOfExtract<>();
        resultOfExtract.data = stop;
        resultOfExtract.stop = true;
        return resultOfExtract;
    }

    public static ResultOfExtract<RawResult> setRawResult(RawResult result) {
        ResultOfExtract<RawResult> resultOfExtract = new ResultOfExtract<>();
        resultOfExtract.data = result;
        resultOfExtract.result = true;
        return resultOfExtract;
    }
}
