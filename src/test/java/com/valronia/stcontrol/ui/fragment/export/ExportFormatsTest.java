/*
 * Checks the text and file names that the Wialon, Fort Monitor, Omnicomm, CSV and TXT export
 * services build from one ExportData. The fixtures produce a calibration with readings only on
 * sensors 1 and 3, and one with no readings at all. Multi-file services give one text per sensor,
 * DUT1 to DUT5. Single-file services give one table covering all sensors.
 */
package com.valronia.stcontrol.ui.fragment.export;

import static org.junit.Assert.assertEquals;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.FortMonitorService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.OmnicommService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.multifile.WialonService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.single.CsvDataService;
import com.valronia.stcontrol.ui.fragment.export.buildservice.single.TxtDataService;
import com.valronia.stcontrol.ui.fragment.export.model.ExportData;
import com.valronia.stcontrol.ui.fragment.export.model.UserCalibration;
import com.valronia.stcontrol.ui.fragment.export.model.share.MultiFileShareData;
import com.valronia.stcontrol.ui.fragment.export.model.share.SingleFileShareData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The formats as ExportDataViewModel builds them, for a calibration whose readings come from
 * sensors 1 and 3 only, and for one with no readings.
 */
public class ExportFormatsTest {

    /**
     * Levels 2, 4 and 5 are empty strings, and every format treats such a sensor as having no
     * data.
     */
    private static Result reading(int serial, String volume, String level1, String level3) {
        Result result = new Result();
        result.setSerial(serial);
        result.setVolume(volume);
        result.setLevel1(level1);
        result.setLevel2("");
        result.setLevel3(level3);
        result.setLevel4("");
        result.setLevel5("");
        return result;
    }

    private static ExportData calibration(List<Result> results) {
        UserCalibration userCalibration = new UserCalibration();
        userCalibration.setLogin("ivanov");
        // File names take "011226_1020" from this date: day 01, month 12, year 26, then hour 10
        // and minute 20; the seconds are dropped.
        userCalibration.setDate("2026-12-01 10:20:30");
        return ExportData.builder().userCalibration(userCalibration).results(results).build();
    }

    private static ExportData sensorsOneAndThree() {
        // Two readings: serial 1 with volume 10 and levels 31/93, and serial 2 with volume 20 and
        // levels 62/186.
        return calibration(Arrays.asList(reading(1, "10", "31", "93"), reading(2, "20", "62", "186")));
    }

    @Test
    public void multiFileFormatsWriteOneTextPerSensor() {
        // The constructor takes the child path, the label used in file names, and the extension.
        // The extension is kept apart from the name, as the next assertions show.
        MultiFileShareData wialon = new WialonService("wialon", "Wialon", ".csv").build(sensorsOneAndThree());
        assertEquals("wialon", wialon.getChildFilePath());
        assertEquals(".csv", wialon.getFileNameExtension());
        // The name is login_date_label_DUTn, and DUT5 gets a name even though it has no data.
        assertEquals("ivanov_011226_1020_Wialon_DUT1", wialon.getFileNameDut1());
        assertEquals("ivanov_011226_1020_Wialon_DUT5", wialon.getFileNameDut5());
        // Wialon writes one "level;volume" line per reading, each ending in a newline.
        assertEquals("31;10\n62;20\n", wialon.getLevelsDut1());
        // A sensor with no levels gives an empty text, with no header.
        assertEquals("", wialon.getLevelsDut2());
        assertEquals("93;10\n186;20\n", wialon.getLevelsDut3());

        MultiFileShareData fort = new FortMonitorService("fort", "Fort", ".txt").build(sensorsOneAndThree());
        // Fort writes level_volume pairs joined by ';' after the prefix "v2;3;". The prefix is the
        // same for DUT1 and DUT3, so it does not carry the sensor number.
        assertEquals("v2;3;31_10;62_20", fort.getLevelsDut1());
        assertEquals("", fort.getLevelsDut2());
        assertEquals("v2;3;93_10;186_20", fort.getLevelsDut3());

        MultiFileShareData omnicomm = new OmnicommService("omnicomm", "Omnicomm", ".txt").build(sensorsOneAndThree());
        // Omnicomm numbers sensors from zero, so DUT1 is 0 and DUT3 is 2. Each reading becomes a
        // value element with the level as code and the volume as text, and there is no trailing
        // newline.
        assertEquals("<sensor number=\"0\">\n    <value code=\"31\">10</value>\n    <value code=\"62\">20</value>\n</sensor>",
                omnicomm.getLevelsDut1());
        assertEquals("", omnicomm.getLevelsDut2());
        assertEquals("<sensor number=\"2\">\n    <value code=\"93\">10</value>\n    <value code=\"186\">20</value>\n</sensor>",
                omnicomm.getLevelsDut3());
    }

    @Test
    public void singleFileFormatsWriteAHeaderAndARowPerReading() {
        SingleFileShareData csv = new CsvDataService().build(sensorsOneAndThree());
        assertEquals("ivanov_011226_1020_CSV_DUTall.csv", csv.getFileName());
        // The header and rows list only sensors with data, so DUT2, DUT4 and DUT5 get no column.
        // Each row is serial;volume;levels.
        assertEquals("#;Vol;DUT1;DUT3\n1;10;31;93\n2;20;62;186\n", csv.getData());

        SingleFileShareData txt = new TxtDataService().build(sensorsOneAndThree());
        assertEquals("ivanov_011226_1020_TXT_DUTall.txt", txt.getFileName());
        assertEquals("txt", txt.getChildFilePath());
        assertEquals("#;Vol;DUT1;DUT3\n1;10;31;93\n2;20;62;186\n", txt.getData());
    }

    @Test
    public void calibrationWithoutReadingsGivesEmptyTexts() {
        ExportData empty = calibration(Collections.emptyList());
        MultiFileShareData omnicomm = new OmnicommService("omnicomm", "Omnicomm", ".txt").build(empty);
        // With no readings Omnicomm writes no empty sensor element, yet the file names are still
        // built from login and date.
        assertEquals("", omnicomm.getLevelsDut1());
        assertEquals("ivanov_011226_1020_Omnicomm_DUT1", omnicomm.getFileNameDut1());
        assertEquals("", new FortMonitorService("fort", "Fort", ".txt").build(empty).getLevelsDut1());
        assertEquals("", new WialonService("wialon", "Wialon", ".csv").build(empty).getLevelsDut1());
        SingleFileShareData csv = new CsvDataService().build(empty);
        // The CSV text is empty even without readings, because no header is written either.
        assertEquals("", csv.getData());
        assertEquals("ivanov_011226_1020_CSV_DUTall.csv", csv.getFileName());
    }
}
