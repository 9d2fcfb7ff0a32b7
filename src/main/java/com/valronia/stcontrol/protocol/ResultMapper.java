package com.valronia.stcontrol.protocol;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.protocol.model.RawResult;

/**
 * Converts a parsed device row into a Result entity for storage, tagging it with the calibration
 * it belongs to.
 */
public class ResultMapper {

    public Result mapper(RawResult rawResult, long calibrationId) {
        Result result = new Result();
        // The device's row id becomes the serial, while the database id stays unset. The five dut
        // values map in order to levels 1 to 5.
        result.setSerial(rawResult.getId());
        result.setCalibrationId(calibrationId);
        result.setVolume(rawResult.getVolume());
        result.setLevel1(rawResult.getDut1());
        result.setLevel2(rawResult.getDut2());
        result.setLevel3(rawResult.getDut3());
        result.setLevel4(rawResult.getDut4());
        result.setLevel5(rawResult.getDut5());
        return result;
    }
}
