/*
 * Connects the UI to a Bluetooth measuring device. BluetoothService messages arrive on a Handler,
 * and device replies are parsed by ResultExtractor. Calibrations and results are saved through the
 * repositories, and status reaches the UI through LiveData. startCalibration must come first: it
 * inserts a Calibration row and only sends the start command once the row id is known, and later
 * results are stored under that id. Pause, continue and stop are guarded by java.util.Timer
 * watchdogs that post a status or timeout event when the device stays silent. onCleared stops the
 * service and cancels every timer.
 */
package com.valronia.stcontrol.ui.activity.main;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.bluetooth.BluetoothService;
import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.data.DataConnectName;
import com.valronia.stcontrol.data.ParametersOfCalibration;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.db.repository.CalibrationRepository;
import com.valronia.stcontrol.db.repository.ResultRepository;
import com.valronia.stcontrol.debug.LogDebug;
import com.valronia.stcontrol.protocol.CommandsUtils;
import com.valronia.stcontrol.protocol.ResultExtractor;
import com.valronia.stcontrol.protocol.ResultMapper;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.protocol.model.ResultOfExtract;
import com.valronia.stcontrol.update.UpdateAppService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MainViewModel extends ViewModel {

    /**
     * Shared by the pause, ping and no-answer timers: 30 * 1000 = 30000 ms.
     */
    private static final int DELAY_OF_TIMER = 30 * 1000; //30 second

    /**
     * Bound to the looper of the constructing thread, so BluetoothService messages are handled
     * there and never run in parallel with the constructor.
     */
    private final Handler handler;
    /**
     * Shared instance from BluetoothService.getInstance; not final so createBluetoothService can
     * fetch it again if it is null.
     */
    private BluetoothService bluetoothService;

    private final ResultRepository resultRepository;
    private final CalibrationRepository calibrationRepository;

    private final MutableLiveData<Integer> idLiveData;
    private final MutableLiveData<Event<String>> updateAppLiveData;
    private final MutableLiveData<Integer> statusIntegerLiveData;
    private final MutableLiveData<DataConnectName> statusTitleNameLiveData;
    private final MutableLiveData<Event<String>> toastLiveData;
    private final MutableLiveData<String> deviceNameLiveData;
    private final MutableLiveData<RawResult> rawResultLiveData;
    private final MutableLiveData<String> statusCalibrationLiveData;
    private final MutableLiveData<List<RawResult>> rawResultsLiveData;
    private final MutableLiveData<Boolean> isEnableBluetoothLiveData;
    private final MutableLiveData<Event<Boolean>> timeOutTimerLiveData;

    private final ResultExtractor resultExtractor;
    /**
     * Each timer field holds only the latest Timer started for it; starting one replaces the
     * reference, and stopTimerByStop cancels whatever the field currently holds.
     */
    private Timer timerForSendPing;
    private Timer timerPing;
    private Timer timerStopCalibration;
    private Timer timerByWaitAnswerForPause;

    /**
     * Assigned in the insert callback, so results parsed before that callback runs are mapped with
     * the previous value (0 before the first calibration).
     */
    private long calibrationId;
    private int idFragment;
    /**
     * Seconds, taken from the start parameters; used only as the delay of the stop timeout.
     */
    private int pause;
    /**
     * Set on the first checkingUpdateApp call so the update check runs at most once per ViewModel.
     */
    private boolean updateApp = false;
    /**
     * Kept from MESSAGE_DEVICE_NAME so a later STATE_CONNECTED title can include the device name.
     */
    private String connectedDeviceName = null;

    private ResultMapper resultMapper;

    public MainViewModel() {

        // handle messages from BluetoothService
        handler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BluetoothService.MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case BluetoothService.STATE_CONNECTED:
                                // The name comes from MESSAGE_DEVICE_NAME. If the connected state
                                // arrives first, the title shows the previous name or null.
                                statusTitleNameLiveData.postValue(
                                        new DataConnectName(R.string.title_connected_to, connectedDeviceName));
                                break;
                            case BluetoothService.STATE_CONNECTING:
                                statusIntegerLiveData.postValue(R.string.title_connecting);
                                break;
                            case BluetoothService.STATE_NONE:
                                statusIntegerLiveData.postValue(R.string.title_not_connected);
                                break;
                        }
                        break;
                    case BluetoothService.MESSAGE_READ:
                        byte[] readBuf = (byte[]) msg.obj;
                        // arg1 is the byte count, so only the valid prefix of the buffer is
                        // decoded with the default charset; for example, a 1024-byte buffer with
                        // arg1 = 7 gives a 7-character string.
                        String readMessage = new String(readBuf, 0, msg.arg1);
                        extractData(readMessage);
                        break;
                    case BluetoothService.MESSAGE_DEVICE_NAME:
                        connectedDeviceName = msg.getData().getString("device_name");
                        deviceNameLiveData.postValue(connectedDeviceName);
                        break;
                    case BluetoothService.MESSAGE_TOAST:
                        Event<String> event = new Event<>(msg.getData().getString("toast"));
                        toastLiveData.postValue(event);
                        break;
                }
            }
        };

        // The Handler cannot dispatch until the constructor returns on its thread, so the LiveData
        // fields assigned below are ready before any message is handled.
        initService();

        resultRepository = new ResultRepository();
        calibrationRepository = new CalibrationRepository();

        idLiveData = new MutableLiveData<>();

        updateAppLiveData = new MutableLiveData<>();
        statusIntegerLiveData = new MutableLiveData<>();
        statusTitleNameLiveData = new MutableLiveData<>();
        toastLiveData = new MutableLiveData<>();
        deviceNameLiveData = new MutableLiveData<>();
        rawResultLiveData = new MutableLiveData<>();
        statusCalibrationLiveData = new MutableLiveData<>();
        rawResultsLiveData = new MutableLiveData<>();
        isEnableBluetoothLiveData = new MutableLiveData<>();
        timeOutTimerLiveData = new MutableLiveData<>();

        resultExtractor = new ResultExtractor();
    }

    /**
     * Parse results flagged as errors are dropped. The result, pause and stop flags are checked
     * independently, so one parsed reply could take more than one branch.
     */
    private void extractData(String readMessage) {

        LogDebug.logDebug("extractData");

        // parsing the answer from the device and extracts all the data
        ResultOfExtract<?> result = resultExtractor.parser(readMessage);

        if (!result.isError()) {
            if (result.isResult()) {
                // add result
                RawResult value = (RawResult) result.getData();
                addResult(value);
            }
            if (result.isPause()) {
                // receive answer for PAUSE command
                String value = (String) result.getData();
                switch (value) {
                    case "0": // receiving answer for CONTINUE
                        LogDebug.logDebug("receiving answer for CONTINUE");
                        // After a confirmed continue, both ping timers are cancelled so no further
                        // Active Pause is sent and no no-answer status fires.
                        stopTimerByStop(timerForSendPing, "timerForSendPing");
                        stopTimerByStop(timerPing, "timerPing");
                        statusCalibrationLiveData.postValue("5");
                        break;
                    case "1": // receiving answer for Pause
                        LogDebug.logDebug("receiving answer for Pause");
                        // Pause confirmed: the 30 s pause watchdog is cancelled and the ping cycle
                        // starts.
                        stopTimerByStop(timerByWaitAnswerForPause, "timerByWaitAnswerForPause");
                        statusCalibrationLiveData.postValue("4");
                        startTimerForSendPing();
                        break;
                    case "2": // receiving answer for Active Pause
                        LogDebug.logDebug("receiving answer for Active Pause");
                        // Each Active Pause answer cancels the no-answer timer and schedules the
                        // next ping, so the cycle repeats every 30 s while the device keeps
                        // answering.
                        stopTimerByStop(timerPing, "timerPing");
                        startTimerForSendPing();
                        break;
                }
            }
            if (result.isStop()) {
                // stop calibration; a paused run is no longer pinged
                stopTimerByStop(timerStopCalibration, "timerStopCalibration");
                stopTimerByStop(timerForSendPing, "timerForSendPing");
                stopTimerByStop(timerPing, "timerPing");
                String value = (String) result.getData();
                statusCalibrationLiveData.postValue(value);
            }
        }
    }

    /**
     * Timing example: the pause answer arrives at t = 0 s, Active Pause is sent at t = 30 s and
     * starts timerPing, and "2" is posted at t = 60 s unless an Active Pause answer comes first.
     */
    private void startTimerForSendPing() { // timer off == send Active Pause command
        LogDebug.logDebug("startTimerForSendPing");
        timerForSendPing = new Timer();
        timerForSendPing.schedule(new TimerTask() {
            @Override
            public void run() {
                LogDebug.logDebug("send to device Command Active Pause");
                String command = CommandsUtils.activePause();
                // Runs on the Timer's own background thread, which is why status changes in these
                // tasks use postValue.
                bluetoothService.write(command.getBytes());
                startTimerPing(); // start timerPing for execute action with "no answer"
            }
        }, DELAY_OF_TIMER);
    }

    private void startTimerPing() { // timer off == no answer
        timerPing = new Timer();
        timerPing.schedule(new TimerTask() {
            @Override
            public void run() {
                LogDebug.logDebug("timerPing off - set status CALIBRATION_COMPLETED_ABNORMALLY");
                statusCalibrationLiveData.postValue("2");
            }
        }, DELAY_OF_TIMER);
    }

    /**
     * Looks up the results for the current calibrationId, that is, the last calibration whose
     * insert callback has run.
     */
    public void requestRawResultsFromDB() {
        List<RawResult> results = calibrationRepository.findAllRawResultsByCalibrationId(calibrationId);
        rawResultsLiveData.postValue(results);
    }

    private void initService() {
        initBluetoothService();
    }

    private void initBluetoothService() {
        bluetoothService = BluetoothService.getInstance();
        bluetoothService.setHandler(handler);
    }

    public long getCalibrationId() {
        return calibrationId;
    }

    public void startCalibration(ParametersOfCalibration values) {
        bluetoothService.initDebug();
        // Integer.parseInt throws NumberFormatException on a non-numeric pause, before anything is
        // inserted or sent.
        pause = Integer.parseInt(values.getPause()); // to use after stopping the calibration
        Calibration calibration = getCalibration(values);

        // The start command goes out only inside the insert callback, so every result the device
        // sends afterwards is stored under the new calibration id.
        calibrationRepository.insert(calibration, id ->
        {
            calibrationId = id;
            statusCalibrationLiveData.postValue("calibration_in_progress");

            //Start calibration
            String command = CommandsUtils.startCalibration(values);
            bluetoothService.write(command.getBytes());
        });
    }

    public void pauseCalibration() {
        LogDebug.logDebug("pauseCalibration");
        String command = CommandsUtils.pauseCalibration();
        bluetoothService.write(command.getBytes());
        // An answer of "1" cancels this timer; without an answer, status "2" is posted after 30 s.
        startTimerByWaitAnswerForPause();
    }

    private void startTimerByWaitAnswerForPause() { // timer off == no answer
        LogDebug.logDebug("start timer after press pause");
        timerByWaitAnswerForPause = new Timer();
        timerByWaitAnswerForPause.schedule(new TimerTask() {
            @Override
            public void run() {
                LogDebug.logDebug("timerByWaitAnswerForPause off - set status CALIBRATION_COMPLETED_ABNORMALLY");
                statusCalibrationLiveData.postValue("2");
            }
        }, DELAY_OF_TIMER);
    }

    public void continueCalibration() {
        LogDebug.logDebug("continueCalibration");
        // Cancelling timerPing first keeps a pending no-answer status from firing while the
        // continue command is in flight; timerForSendPing is cancelled once the "0" answer
        // arrives.
        stopTimerByStop(timerPing, "timerPing");

        //Continue calibration
        String command = CommandsUtils.continueCalibration();
        bluetoothService.write(command.getBytes());
    }

    public void stopCalibration() {
        LogDebug.logDebug("stopCalibration");
        String command = CommandsUtils.stopCalibration();
        bluetoothService.write(command.getBytes());

        // The delay is pause * 1000 ms, so a pause of 10 gives a 10000 ms wait for the stop reply;
        // a pause of 0 fires at once unless a stop reply arrives first.
        timerStopCalibration = new Timer();
        timerStopCalibration.schedule(new TimerTask() {
            @Override
            public void run() {
                LogDebug.logDebug("timerStopCalibration off - show toast \"Time out\"");
                timeOutTimerLiveData.postValue(new Event<>(true));
            }
        }, pause * 1000);
    }

    /**
     * Both updates are posted, so observers see the null result and the empty list only after the
     * main thread processes them.
     */
    public void resetLiveData() {
        rawResultLiveData.postValue(null);
        rawResultsLiveData.postValue(Collections.emptyList());
    }

    //Getting calibration object for INSERT into DB
    private Calibration getCalibration(ParametersOfCalibration values) {
        Calibration calibration = new Calibration();

        calibration.setDate(getDate());
        calibration.setUserId(values.getUserId());
        calibration.setDut1ID(getAddressOfDut(values.getAddress1()));
        calibration.setDut2ID(getAddressOfDut(values.getAddress2()));
        calibration.setDut3ID(getAddressOfDut(values.getAddress3()));
        calibration.setDut4ID(getAddressOfDut(values.getAddress4()));
        calibration.setDut5ID(getAddressOfDut(values.getAddress5()));
        calibration.setDescription(values.getDescription());
        return calibration;
    }

    /**
     * Current local time in the default locale, in the pattern year-month-day hour:minute:second.
     */
    private String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        Date currentLocalTime = calendar.getTime();
        return dateFormat.format(currentLocalTime);
    }

    /**
     * Only null maps to null; an empty or non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private Integer getAddressOfDut(String address) {
        return address != null ? Integer.valueOf(address) : null;
    }

    public void checkingUpdateApp() {
        if (!updateApp) {
            // Set before the asynchronous check starts, so repeated calls while it runs do not
            // start a second check.
            updateApp = true;
            UpdateAppService updateAppService = new UpdateAppService();
            updateAppService.checking(this::resultCheckingUpdate);
        }
    }

    private void resultCheckingUpdate(String version) {
        updateAppLiveData.postValue(new Event<>(version));
    }

    public void setIdFragment(int idFragment) {
        this.idFragment = idFragment;
    }

    public void getId() {
        idLiveData.postValue(idFragment);
    }

    /**
     * Null means that timer was never started; Timer.cancel may be called again on a timer already
     * cancelled.
     */
    private void stopTimerByStop(Timer timer, String name) {
        if (timer != null) {
            LogDebug.logDebug("stopping timer - " + name);
            timer.cancel();
        }
    }

    // Write data (one result of measurements) to the database and show the data on the screen
    private void addResult(RawResult rawResult) {
        // Write data to the database
        Result result = getMapper().mapper(rawResult, calibrationId);
        resultRepository.insert(result);
        // Updating data on the screen
        rawResultLiveData.postValue(rawResult);
    }

    /**
     * Created lazily on the first result and reused after that.
     */
    private ResultMapper getMapper() {
        if (resultMapper == null) {
            resultMapper = new ResultMapper();
        }
        return resultMapper;
    }

    /**
     * Fetching the instance again also registers this ViewModel's handler on it.
     */
    public void createBluetoothService() {
        if (bluetoothService == null) {
            initBluetoothService();
        }
    }

    public void startBluetoothService() {
        // Starts only in STATE_NONE, so calls while the service is already running do not restart it.
        if (bluetoothService != null && bluetoothService.getState() == BluetoothService.STATE_NONE) {
            bluetoothService.start();
        }
    }

    public void connectDevice(BluetoothDevice device) {
        // Relies on bluetoothService being set, as the constructor does.
        bluetoothService.connect(device);
    }

    public void stopBtService() {
        bluetoothService.stop();
    }

    public void setIsEnableBluetoothLiveData(boolean value) {
        // Uses setValue, which LiveData only allows on the main thread, unlike the postValue calls
        // elsewhere.
        isEnableBluetoothLiveData.setValue(value);
    }

    public LiveData<Integer> getStatusIntegerLiveData() {
        return statusIntegerLiveData;
    }

    public LiveData<DataConnectName> getStatusTitleNameLiveData() {
        return statusTitleNameLiveData;
    }

    public LiveData<Event<String>> getToastLiveData() {
        return toastLiveData;
    }

    public LiveData<Integer> getIdLiveData() {
        return idLiveData;
    }

    public LiveData<Event<String>> getUpdateAppLiveData() {
        return updateAppLiveData;
    }

    public LiveData<String> getStatusCalibrationLiveData() {
        return statusCalibrationLiveData;
    }

    public LiveData<RawResult> getResult() {
        return rawResultLiveData;
    }

    public LiveData<List<RawResult>> getResults() {
        return rawResultsLiveData;
    }

    public LiveData<Boolean> getIsEnableBluetoothLiveData() {
        return isEnableBluetoothLiveData;
    }

    public LiveData<Event<Boolean>> timeOutTimerLiveData() {
        return timeOutTimerLiveData;
    }

    @Override
    protected void onCleared() {
        // Teardown runs when the owning scope is finished with this ViewModel.
        super.onCleared();
        onDestroy();
    }

    private void onDestroy() {
        // Stops the service and cancels all four timers, so no pending task can write to the
        // device or post status after the ViewModel is gone.
        if (bluetoothService != null) bluetoothService.stop();
        stopTimerByStop(timerForSendPing, "timerForSendPing");
        stopTimerByStop(timerPing, "timerPing");
        stopTimerByStop(timerStopCalibration, "timerStopCalibration");
        stopTimerByStop(timerByWaitAnswerForPause, "timerByWaitAnswerForPause");
    }
}
