/*
 * Runs MainActivity's calibration flow against a stand played by Robolectric's Bluetooth shadows.
 * The test pairs a device, connects through DeviceListActivity and then reads from the socket each
 * line the app sends. It writes the stand's replies back, framed by line() with checksum and CR
 * LF. Its cases cover a full run with pause, resume and stop, bad or foreign lines, timeouts
 * during silence, pings to a paused run, an empty device list, a failed connection, and a run with
 * no adapter that still completes. Assertions check screen texts, button labels, stored results
 * and the exported file.
 */
package com.valronia.stcontrol.ui;

import static com.valronia.stcontrol.TestSupport.await;
import static com.valronia.stcontrol.TestSupport.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.R;
import com.valronia.stcontrol.TestSupport;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.repository.CalibrationRepository;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.ui.activity.devicelist.DeviceListActivity;
import com.valronia.stcontrol.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The calibration stand is a device: Robolectric's Bluetooth shadows play it, a paired device
 * whose socket streams the test reads and writes.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationRunTest {

    private App app;
    private int userId;
    private BluetoothDevice stand;
    private MainActivity main;
    /**
     * The bytes the app writes to the stand's socket; sent() reads them and blocks until a whole
     * line has arrived.
     */
    private InputStream fromApp;
    /**
     * Bytes written here reach the app as if the stand had sent them.
     */
    private OutputStream toApp;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        // Both Bluetooth permissions are granted before any activity starts, so the app's
        // permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        userId = TestSupport.signedIn(app);
    }

    private void pairStand() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        stand = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(stand).setName("Stand");
        // The bonded set is the source of the device list, so the stand shows up as its single row
        // named "Stand".
        shadowOf(adapter).setBondedDevices(Collections.singleton(stand));
    }

    private ShadowBluetoothSocket standSocket() throws IOException {
        // the shadow hands every caller the same socket
        return shadowOf(stand.createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void connectThroughTheDeviceList() throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.menu_connect_scan);
        // The connect menu starts the device list for a result. Robolectric does not run that
        // activity by itself, so the test builds it from the recorded intent and hands its result
        // back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        RecyclerView devices = list.findViewById(R.id.device_list_recycler_view);
        await(() -> devices.getChildCount() == 1);
        TextView name = devices.getChildAt(0).findViewById(R.id.name_device_text_view);
        assertEquals("Stand", name.getText().toString());
        // A click on the row finishes the list with RESULT_OK and a result intent, which main then
        // receives.
        devices.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private String subtitle() {
        CharSequence subtitle = main.getSupportActionBar().getSubtitle();
        return subtitle == null ? null : subtitle.toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** What the app sent to the stand: one line with its CR LF. */
    private String sent() throws IOException {
        // Reads one byte at a time up to LF. The CR stays in the string, so comparing with line()
        // checks the whole frame, checksum included.
        StringBuilder line = new StringBuilder();
        int c;
        do {
            c = fromApp.read();
            line.append((char) c);
        } while (c != '\n');
        return line.toString();
    }

    private void standSends(String body) throws IOException {
        toApp.write(line(body).getBytes());
        toApp.flush();
    }

    /**
     * The pause value becomes the fourth field of START. With pause "5" the expected line is
     * "$START,60,10,5,1,0" plus checksum, where 60 and 10 are the volume and dose fields'
     * defaults.
     */
    private void connectAndStart(String pause) throws Exception {
        pairStand();
        ShadowBluetoothSocket socket = standSocket();
        // Both ends are captured before MainActivity exists, so the test already holds the streams
        // the app will use.
        fromApp = socket.getOutputStreamSink();
        toApp = socket.getInputStreamFeeder();
        startMain();
        connectThroughTheDeviceList();
        // The subtitle turns to "Connected to Stand" only once the link is up, and nothing may be
        // started before then.
        await(() -> "Connected to Stand".equals(subtitle()));

        ((EditText) main.findViewById(R.id.pause_edit_text)).setText(pause);
        main.findViewById(R.id.start_button).performClick();
        assertEquals(line("$START,60,10," + pause + ",1,0"), sent());
        await(() -> main.findViewById(R.id.result_text_view) != null);
        assertEquals("Calibration in progress", text(R.id.result_text_view));
    }

    private void pauseAcknowledged() throws Exception {
        // While running, left_button is Pause. The app sends "$PAUSE,1,0" but shows paused only
        // after the stand answers with "$PAUSE,1,1".
        main.findViewById(R.id.left_button).performClick();
        assertEquals(line("$PAUSE,1,0"), sent());
        standSends("$PAUSE,1,1");
        await(() -> "Calibration paused".equals(text(R.id.result_text_view)));
    }

    private List<RawResult> storedResults() {
        List<Calibration> calibrations = App.getDatabase().calibrationDao().findCalibrationByUserId(userId);
        assertEquals(1, calibrations.size());
        // Results come back unordered; Collections.sort uses RawResult's own ordering, and the
        // callers expect serial 1 first.
        List<RawResult> results = new CalibrationRepository().findAllRawResultsByCalibrationId(calibrations.get(0).getId());
        Collections.sort(results);
        return results;
    }

    private RecyclerView resultList() {
        return main.findViewById(R.id.results_recycler_view);
    }

    private String cell(int row, int id) {
        return ((TextView) resultList().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void wholeRunWithTheStand() throws Exception {
        connectAndStart("5");

        // the stand sends a reading per dose; the list keeps them ordered by serial
        standSends("$DATA,2,20,62,124,,,");
        // The row for serial 2 shows alone first; once serial 1 arrives it takes row 0.
        await(() -> resultList().getChildCount() == 1);
        standSends("$DATA,1,10,31,62,,,");
        await(() -> resultList().getChildCount() == 2);
        assertEquals("1", cell(0, R.id.id_text_view));
        assertEquals("31", cell(0, R.id.dut1_text_view));
        // The fifth field of the DATA line is empty, so dut3 shows a dash.
        assertEquals("-", cell(0, R.id.dut3_text_view));
        assertEquals("2", cell(1, R.id.id_text_view));

        pauseAcknowledged();
        // The label switches to "Continue", and the next click sends "$PAUSE,0,0" to resume.
        assertEquals("Continue", text(R.id.left_button));

        main.findViewById(R.id.left_button).performClick();
        assertEquals(line("$PAUSE,0,0"), sent());
        standSends("$PAUSE,0,1");
        await(() -> "Calibration in progress".equals(text(R.id.result_text_view)));
        assertEquals("Pause", text(R.id.left_button));

        main.findViewById(R.id.right_button).performClick();
        // The stopping text appears as soon as the button is clicked, before any reply. The
        // stand's "$STOP,1" then gives "Calibration stopped" and relabels the buttons Back and
        // Next.
        assertEquals("Stopping calibration…", text(R.id.result_text_view));
        assertEquals(line("$STOP,1"), sent());
        standSends("$STOP,1");
        await(() -> "Calibration stopped".equals(text(R.id.result_text_view)));
        assertEquals("Back", text(R.id.left_button));
        assertEquals("Next", text(R.id.right_button));

        List<RawResult> stored = storedResults();
        assertEquals(2, stored.size());
        // RawResult holds the serial, the volume and five levels as strings; the empty DATA fields
        // are stored as empty strings.
        assertEquals(new RawResult(1, "10", "31", "62", "", "", ""), stored.get(0));

        main.findViewById(R.id.left_button).performClick();
        await(() -> main.findViewById(R.id.start_button) != null);

        // back on settings, the menu disconnects
        Menu menu = shadowOf(main).getOptionsMenu();
        // While connected the item reads Disconnect; clicking it drops the link, and the subtitle
        // and title go back to "Not connected" and "Connect".
        assertEquals("Disconnect", menu.findItem(R.id.menu_connect_scan).getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.menu_connect_scan);
        await(() -> "Not connected".equals(subtitle()));
        assertEquals("Connect", menu.findItem(R.id.menu_connect_scan).getTitle().toString());
    }

    @Test
    public void badOrMissingChecksumAndForeignPauseAreIgnoredAndSilenceTimesOut() throws Exception {
        // A pause of 1 keeps the wait for the stop reply below short.
        connectAndStart("1");

        // This reading carries a bad checksum, so serial 1 must never appear.
        toApp.write("$DATA,1,10,31,,,,*00\r\n".getBytes());
        // an empty line and a line cut short have no checksum
        toApp.write("\r\n$DATA,3,30\r\n".getBytes());
        // The stand sends a pause the app did not request, and the run must stay in progress with
        // its Pause label.
        standSends("$PAUSE,1,0");
        standSends("$DATA,2,20,62,,,,");
        // Only serial 2 gets through, giving one row and one stored result.
        await(() -> resultList().getChildCount() == 1);
        assertEquals("2", cell(0, R.id.id_text_view));
        assertEquals("Calibration in progress", text(R.id.result_text_view));
        assertEquals("Pause", text(R.id.left_button));
        assertEquals(1, storedResults().size());

        // no answer to stop within the pause time
        main.findViewById(R.id.right_button).performClick();
        assertEquals(line("$STOP,1"), sent());
        await(() -> "Data timed out".equals(ShadowToast.getTextOfLatestToast()));
        // a stop the stand sends itself shows its reason
        standSends("$STOP,3");
        // The stop reason picks the text: 3 gives completed by time-out, 2 completed abnormally,
        // and 1, as in the full run, stopped.
        await(() -> "Calibration completed by time-out".equals(text(R.id.result_text_view)));
        standSends("$STOP,2");
        await(() -> "Calibration completed abnormally".equals(text(R.id.result_text_view)));

        // Next exports this run's calibration
        main.findViewById(R.id.right_button).performClick();
        await(() -> main.findViewById(R.id.button_csv_data) != null);
        main.findViewById(R.id.button_csv_data).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The export is wrapped in a chooser here as well. The inner intent's stream is this run's
        // CSV, which holds only serial 2.
        Intent csv = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = app.getContentResolver().openInputStream(csv.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("#;Vol;DUT1\n2;20;62\n", new String(in.readAllBytes()));
        }

        // back on settings, the link drops
        main.findViewById(R.id.back_button).performClick();
        await(() -> main.findViewById(R.id.start_button) != null);
        // Closing the feeder ends the app's input stream. The app reports the lost link with a
        // toast and goes back to "Not connected".
        toApp.close();
        await(() -> "Device connection was lost".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "Not connected".equals(subtitle()));
    }

    @Test
    public void pausedRunIsPingedAndEndsAbnormallyWhenTheStandFallsSilent() throws Exception {
        connectAndStart("5");
        pauseAcknowledged();

        // 30 s after the pause is acknowledged the active-pause ping goes out
        assertEquals(line("$PAUSE,2,0"), sent());
        // with no answer for another 30 s the run has ended abnormally
        Thread.sleep(29000);
        await(() -> "Calibration completed abnormally".equals(text(R.id.result_text_view)));
        assertEquals("Next", text(R.id.right_button));
    }

    @Test
    public void stopAfterAPauseSendsNoMorePings() throws Exception {
        connectAndStart("5");
        pauseAcknowledged();
        // The run is stopped while paused, so the ping that a paused run gets later must not go
        // out.
        main.findViewById(R.id.right_button).performClick();
        assertEquals(line("$STOP,1"), sent());
        standSends("$STOP,1");
        await(() -> "Calibration stopped".equals(text(R.id.result_text_view)));

        // past the 30 s after which a paused run is pinged
        Thread.sleep(31000);
        // Runs what is queued on the main looper before the check that the app wrote nothing more.
        shadowOf(Looper.getMainLooper()).idle();
        // available() of 0 means no unread byte from the app is waiting.
        assertEquals(0, fromApp.available());
        assertEquals("Calibration stopped", text(R.id.result_text_view));
    }

    @Test
    public void noPairedDeviceShowsTheNonePairedRow() throws Exception {
        // The adapter is enabled but nothing is bonded, so the list still shows exactly one row,
        // the placeholder.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        startMain();
        shadowOf(main).clickMenuItem(R.id.menu_connect_scan);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
        RecyclerView devices = list.findViewById(R.id.device_list_recycler_view);
        await(() -> devices.getChildCount() == 1);
        assertEquals("No paired devices",
                ((TextView) devices.getChildAt(0).findViewById(R.id.name_device_text_view)).getText().toString());
    }

    @Test
    public void failedConnectionGivesAToastAndNotConnected() throws Exception {
        // The stand is paired, but its socket is closed below, so the app's connect attempt fails.
        pairStand();
        // a closed socket fails to connect
        stand.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        startMain();
        connectThroughTheDeviceList();
        await(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "Not connected".equals(subtitle()));
    }

    @Test
    public void debugDeviceRunsToTheEndWithoutAnAdapter() throws Exception {
        // With Bluetooth reported as unsupported, the app shows a toast at start and again on the
        // connect menu, and opens no device list.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startMain();
        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).clickMenuItem(R.id.menu_connect_scan);
        // Exactly one more toast appears, and no activity is started for a result.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // an empty field starts nothing
        ((EditText) main.findViewById(R.id.dose_edit_text)).setText("");
        // The empty dose field stops the start: the "Empty text" toast shows and no calibration is
        // stored.
        main.findViewById(R.id.start_button).performClick();
        assertEquals("Empty text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.getDatabase().calibrationDao().findCalibrationByUserId(userId).size());

        ((EditText) main.findViewById(R.id.dose_edit_text)).setText("10");
        // With no adapter the run completes by itself. A dose of 10 yields ten stored results and
        // ten list items.
        main.findViewById(R.id.start_button).performClick();
        await(() -> main.findViewById(R.id.result_text_view) != null
                && "Calibration completed".equals(text(R.id.result_text_view)));
        assertEquals(10, storedResults().size());
        // Counted from the adapter rather than child views, since all ten rows need not be laid
        // out.
        assertEquals(10, resultList().getAdapter().getItemCount());
        assertEquals("Next", text(R.id.right_button));
    }
}
