/*
 * Turns one text frame from the device into a ResultOfExtract, after checking the XOR checksum
 * behind '*'. getArrayFromData splits the frame on commas and checks the checksum, giving an empty
 * list when the check fails. parser then picks a data, pause or stop result by the first field and
 * falls back to an error otherwise. The checksum field must be exactly the two hex digits, so
 * callers must remove any trailing line break first.
 */
package com.valronia.stcontrol.protocol;

import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.protocol.model.ResultOfExtract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultExtractor {

    // данные поступают от устройства, от пульта, другое
    private static final String FROM_DEVICE = "1";

    /**
     * Field positions in a pause frame. The positions below describe different frame layouts,
     * which is why index 1 appears more than once.
     */
    public final int CMD_INDEX = 0;
    public final int STATE_INDEX = 1;
    public final int SOURCE_INDEX = 2;

    /**
     * Field positions in a data frame, which must have at least eight fields. Empty level fields
     * come through as empty strings, for example "<cmd>,1,10,341,,,,*XX".
     */
    public final int ID_INDEX = 1;
    public final int VOLUME_INDEX = 2;
    public final int FIRST_DATA_INDEX = 3;
    public final int SECOND_DATA_INDEX = 4;
    public final int THIRD_DATA_INDEX = 5;
    public final int FOURTH_DATA_INDEX = 6;
    public final int FIFTH_DATA_INDEX = 7;

    /**
     * Field position of the stop reason in a stop frame.
     */
    public final int STOP_REASON_INDEX = 1;

    /**
     * Метод получения данных из строки
     * @param readMessage - сообщение от устройства
     * @return - результат разбора, если данные не валидные, возвращает ошибку
     */
    public ResultOfExtract<?> parser(String readMessage) {
        List<String> data = getArrayFromData(readMessage);
        if (data.isEmpty()) {
            return ResultOfExtract.setError();
        }

        // Only this branch trims the command field, so pause and stop frames must match exactly. A
        // non-numeric id makes Integer.parseInt throw, and the exception is not caught here.
        if (data.get(CMD_INDEX).trim().equals(Command.CMD_DATA.getCommand())) {
            RawResult result = RawResult.builder()
                    .id(Integer.parseInt(data.get(ID_INDEX)))
                    .volume(data.get(VOLUME_INDEX))
                    .dut1(data.get(FIRST_DATA_INDEX))
                    .dut2(data.get(SECOND_DATA_INDEX))
                    .dut3(data.get(THIRD_DATA_INDEX))
                    .dut4(data.get(FOURTH_DATA_INDEX))
                    .dut5(data.get(FIFTH_DATA_INDEX))
                    .build();
            return ResultOfExtract.setRawResult(result);
        } else if (data.get(CMD_INDEX).equals(Command.CMD_PAUSE.getCommand()) && data.get(SOURCE_INDEX).equals(FROM_DEVICE)) {
            String state = data.get(STATE_INDEX);
            return ResultOfExtract.setPause(state);
        } else if (data.get(CMD_INDEX).equals(Command.CMD_STOP.getCommand())) {
            return ResultOfExtract.setStop(data.get(STOP_REASON_INDEX));
        }
        return ResultOfExtract.setError();
    }

    /**
     * Every field containing '*' is dropped from the list; only the part of the last field before
     * '*' is added back.
     */
    private List<String> getArrayFromData(String data) {
        String[] arrayFromData = data.split(",");
        List<String> list = new ArrayList<>();
        for (String s : arrayFromData) {
            if (!s.contains("*")) {
                list.add(s);
            }
        }
        // A frame with no '*', or with nothing after it, splits into fewer than two parts and is
        // rejected as empty.
        String[] endData = arrayFromData[arrayFromData.length - 1].split("\\*");
        if (endData.length < 2) {
            return Collections.emptyList();
        }
        list.add(endData[0]);
        String dataWithoutSum = getDataWithoutSum(list);
        String receivedSum = endData[1];
        // The checksum is recomputed over the fields rejoined with commas and compared as
        // uppercase hex text. A lowercase checksum in the frame therefore never matches.
        byte sum = CommandsUtils.getSum(dataWithoutSum.getBytes());
        String cs = String.format("%02X", sum);
        if (receivedSum.equals(cs)) {
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Rejoins the fields with commas between them and none at the end, rebuilding the text that
     * came before '*'.
     */
    private String getDataWithoutSum(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            stringBuilder.append(s);
            if (i != list.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
}
