/*
 * Drives MainActivity's archive and export screens against a database seeded with two calibrations
 * for the signed-in user, where only the newer one has readings. The test opens the archive,
 * leaves it and opens it again, opens the newest calibration's readings, goes back and reopens
 * them, then runs two exports. It checks each share intent and reads the exported files back
 * through the content resolver. Every step waits through await, because rows and screens appear
 * only after the main looper has run.
 */
package com.valronia.stcontrol.ui;

import static com.valronia.stcontrol.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.R;
import com.valronia.stcontrol.TestSupport;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchiveExportTest {

    private App app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // freshApp has to come first: it replaces the database singleton, and signedIn and the
        // seeding below write through the new one.
        app = TestSupport.freshApp();
        int userId = TestSupport.signedIn(app);
        // The older calibration has an empty description and no readings; the archive shows it as
        // "No description" in the second row.
        calibration(userId, "2026-11-30 09:00:00", "");
        long newest = calibration(userId, "2026-12-01 10:20:30", "tank 7");
        // Only level1 is set and the other levels are empty strings, so the lists show "-" for
        // those columns and the exports carry only DUT1 data.
        reading(newest, 1, "10", "31");
        reading(newest, 2, "20", "62");
    }

    private long calibration(int userId, String date, String description) {
        Calibration calibration = new Calibration();
        calibration.setUserId(userId);
        calibration.setDate(date);
        calibration.setDescription(description);
        return App.getDatabase().calibrationDao().insert(calibration);
    }

    private void reading(long calibrationId, int serial, String volume, String level1) {
        Result result = new Result();
        result.setCalibrationId(calibrationId);
        result.setSerial(serial);
        result.setVolume(volume);
        result.setLevel1(level1);
        result.setLevel2("");
        result.setLevel3("");
        result.setLevel4("");
        result.setLevel5("");
        App.getDatabase().resultDao().insert(result);
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /**
     * Rows are taken by child index; both rows are laid out at once, so child 0 is the first item.
     */
    private String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Exported files are opened through the app's content resolver by their shared URIs, as a
     * receiving app would open them.
     */
    private String read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private RecyclerView openArchive() throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.menu_archive);
        return awaitArchive();
    }

    /**
     * The wait needs both rows and not just the view, because the list can exist before its data
     * is bound; the view is looked up again after the wait.
     */
    private RecyclerView awaitArchive() throws InterruptedException {
        await(() -> list(R.id.calibrations_recycler_view) != null
                && list(R.id.calibrations_recycler_view).getChildCount() == 2);
        return list(R.id.calibrations_recycler_view);
    }

    /**
     * Each export is wrapped in a chooser whose EXTRA_INTENT is the real send intent.
     * getNextStartedActivity consumes it, so the next export's peek sees only its own intent.
     */
    private Intent shared() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void archiveReadingsAndExportThroughTheShareSheet() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first open and close check that the archive can be left for the settings screen and
        // entered again.
        openArchive();
        main.findViewById(R.id.close_archive_button).performClick();
        await(() -> main.findViewById(R.id.start_button) != null);

        RecyclerView calibrations = openArchive();
        assertEquals("2026-12-01 10:20:30", cell(calibrations, 0, R.id.date_Of_calibration_text_view));
        assertEquals("tank 7", cell(calibrations, 0, R.id.description_Of_calibration_text_view));
        // The newest calibration is listed first, so row 0 is the one inserted second and row 1 is
        // the older one with its empty description.
        assertEquals("No description", cell(calibrations, 1, R.id.description_Of_calibration_text_view));

        calibrations.getChildAt(0).performClick();
        await(() -> list(R.id.results_recycler_view) != null && list(R.id.results_recycler_view).getChildCount() == 2);
        // Back from the readings must restore the archive with both rows before the same
        // calibration is opened a second time.
        main.findViewById(R.id.back_button).performClick();
        calibrations = awaitArchive();
        calibrations.getChildAt(0).performClick();
        await(() -> list(R.id.results_recycler_view) != null && list(R.id.results_recycler_view).getChildCount() == 2);
        RecyclerView readings = list(R.id.results_recycler_view);
        assertEquals("1", cell(readings, 0, R.id.id_text_view));
        assertEquals("31", cell(readings, 0, R.id.dut1_text_view));
        // level2 is empty for this reading, hence the dash.
        assertEquals("-", cell(readings, 0, R.id.dut2_text_view));

        main.findViewById(R.id.export_button).performClick();
        await(() -> main.findViewById(R.id.button_wialon) != null);

        main.findViewById(R.id.button_wialon).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent wialon = shared();
        // This export sends several files in one intent: five, one per DUT column. The first holds
        // level;volume per reading, for example "31;10" for serial 1, and a column with no data
        // gives an empty file.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, wialon.getAction());
        List<Uri> uris = wialon.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        for (Uri uri : uris) {
            names.add(uri.getLastPathSegment());
        }
        // The file name joins the login, the calibration's day, month, two-digit year, hour and
        // minute, the export kind and the column.
        assertEquals("ivanov_011226_1020_Wialon_DUT1.csv", names.get(0));
        assertEquals(5, uris.size());
        assertEquals("31;10\n62;20\n", read(uris.get(0)));
        assertEquals("", read(uris.get(1)));

        main.findViewById(R.id.button_txt_data).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent txt = shared();
        assertEquals(Intent.ACTION_SEND, txt.getAction());
        Uri uri = txt.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ivanov_011226_1020_TXT_DUTall.txt", uri.getLastPathSegment());
        // The header lists only DUT1, because levels 2 to 5 are empty for both readings.
        assertEquals("#;Vol;DUT1\n1;10;31\n2;20;62\n", read(uri));

        // Back from the export screen returns straight to settings, where start_button exists.
        main.findViewById(R.id.back_button).performClick();
        await(() -> main.findViewById(R.id.start_button) != null);
    }
}
