/*
 * Keeps one process-wide link to the stand and reports on it through whichever handler was set
 * last. connect cancels any earlier threads and starts a ConnectThread. On success it hands the
 * socket to connected, which starts a ConnectedThread that splits incoming bytes into lines. Any
 * failure goes through fail, which ignores threads already replaced. The service's own fields are
 * read and written under its monitor, while socket writes run outside it. Once initDebug has found
 * no adapter, write hands commands to the debug device, where a start sets off a timer of
 * readings.
 */
package com.valronia.stcontrol.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valronia.stcontrol.debug.BuildDebugResult;
import com.valronia.stcontrol.protocol.Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The serial link to the calibration stand. Everything it learns goes to the handler: message 1
 * is the state (arg1), 2 one line read without its CR LF (obj, arg1 its length), 4 the connected
 * device's name and 5 a toast text. On a phone without Bluetooth the stand is played by
 * BuildDebugResult.
 */
public class BluetoothService {

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Milliseconds used as both the first delay and the period of the debug timer, so the first
     * reading follows a start by one second.
     */
    private static final long DEBUG_PERIOD = 1000;

    private static BluetoothService instance;

    private Handler handler;
    private int state = STATE_NONE;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private BuildDebugResult debugResult;
    private Timer debugTimer;

    private BluetoothService() {
    }

    public static synchronized BluetoothService getInstance() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Every change is posted with the state in arg1; with no handler set the change is only
     * stored, and getState still returns it.
     */
    private synchronized void setState(int state) {
        this.state = state;
        if (handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    /**
     * Drops any connection but, unlike stop, leaves a running debug timer alone.
     */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_NONE);
    }

    public synchronized void stop() {
        cancelThreads();
        if (debugTimer != null) {
            debugTimer.cancel();
            debugTimer = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Old threads are cancelled first, so their failures no longer match the current fields and
     * fail drops them; CONNECTING is posted before the new thread starts, so it comes before that
     * thread's outcome.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        connectThread = new ConnectThread(device);
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    /**
     * Runs on the ConnectThread while holding the monitor. connectThread is cleared only after the
     * ConnectedThread is built, so if opening the streams throws, the IOException reaches
     * ConnectThread's catch while it is still current and fail reports it.
     */
    @SuppressLint("MissingPermission")
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) throws IOException {
        connectedThread = new ConnectedThread(socket);
        connectThread = null;
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        send(MESSAGE_DEVICE_NAME, bundle);
        setState(STATE_CONNECTED);
        connectedThread.start();
    }

    /**
     * Not synchronized itself; every caller holds the monitor. Closing a socket makes a blocked
     * connect or read throw, and because the fields are already null by then, fail drops that
     * thread's report.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }
    }

    private synchronized void fail(Thread thread, String toast) {
        // A thread that was cancelled on purpose reports nothing.
        if (thread != connectThread && thread != connectedThread) {
            return;
        }
        cancelThreads();
        Bundle bundle = new Bundle();
        bundle.putString("toast", toast);
        send(MESSAGE_TOAST, bundle);
        setState(STATE_NONE);
    }

    private synchronized void send(int what, Bundle bundle) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    private synchronized void read(byte[] line) {
        if (handler != null) {
            handler.obtainMessage(MESSAGE_READ, line.length, -1, line).sendToTarget();
        }
    }

    /**
     * Sends to the connected stand, or to the debug device where the phone has no Bluetooth.
     */
    public void write(byte[] out) {
        // The thread is copied under the monitor but written to outside it, so a blocking socket
        // write does not hold up state changes; with neither a debug device nor a connection the
        // bytes are dropped.
        ConnectedThread thread;
        synchronized (this) {
            if (debugResult != null) {
                writeToDebug(new String(out));
                return;
            }
            thread = connectedThread;
        }
        if (thread != null) {
            thread.write(out);
        }
    }

    /**
     * Without a Bluetooth adapter (an emulator) the debug device stands in for the stand.
     */
    public synchronized void initDebug() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            debugResult = new BuildDebugResult();
            debugResult.init();
        }
    }

    private synchronized void writeToDebug(String command) {
        // The debug device answers a start with a reading a second, up to its stop line.
        if (!command.startsWith(Command.CMD_START.getCommand())) {
            return;
        }
        // Each start replaces the previous timer, so only one timer feeds readings at a time.
        if (debugTimer != null) {
            debugTimer.cancel();
        }
        // Captured in locals so the task keeps using its own timer and device even after
        // debugTimer is replaced or cleared by stop.
        BuildDebugResult result = debugResult;
        Timer timer = new Timer();
        debugTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trimmed so debug lines reach the handler without surrounding whitespace, as real
                // lines arrive without CR LF.
                String line = result.getDebugMessage().trim();
                read(line.getBytes());
                if (line.startsWith(Command.CMD_STOP.getCommand())) {
                    timer.cancel();
                }
            }
        }, DEBUG_PERIOD, DEBUG_PERIOD);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            try {
                // Kept in the field so close, called from another thread, can abort the connect
                // below; the abort lands in the catch, where fail ignores it once this thread is
                // replaced.
                socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                socket.connect();
                connected(socket, device);
            } catch (IOException e) {
                fail(this, "Unable to connect device");
            }
        }

        void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // the socket is given up either way
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            // The partial line and previous both persist across reads, so a CR at the end of one
            // read and an LF at the start of the next still end a line.
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            byte previous = 0;
            try {
                while (true) {
                    // Blocks until data arrives; end of stream is treated like a lost connection.
                    int count = inputStream.read(buffer);
                    if (count < 0) {
                        throw new IOException("end of stream");
                    }
                    for (int i = 0; i < count; i++) {
                        // Lines end with CR LF, which the handler is not given.
                        if (buffer[i] == '\n' && previous == '\r') {
                            // The CR went into line before the LF came, so line is never empty
                            // here and dropping its last byte removes exactly that CR. Example:
                            // '4' '5' CR LF builds 45 plus CR and delivers 45; CR LF alone
                            // delivers an empty array; an LF without a CR stays in the line.
                            byte[] bytes = line.toByteArray();
                            read(Arrays.copyOf(bytes, bytes.length - 1));
                            line.reset();
                        } else {
                            line.write(buffer[i]);
                        }
                        previous = buffer[i];
                    }
                }
            } catch (IOException e) {
                fail(this, "Device connection was lost");
            }
        }

        /**
         * Runs on the caller's thread, not this one; a failed write ends the connection through
         * fail.
         */
        void write(byte[] out) {
            try {
                outputStream.write(out);
                outputStream.flush();
            } catch (IOException e) {
                fail(this, "Device connection was lost");
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // the socket is given up either way
            }
        }
    }
}
