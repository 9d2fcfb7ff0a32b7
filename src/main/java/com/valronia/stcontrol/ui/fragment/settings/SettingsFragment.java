/*
 * Screen where the user enters calibration parameters and manages the Bluetooth connection before
 * a calibration run. It shares MainViewModel with the host activity. The fragment sends it create,
 * start, connect and stop requests, and observes its LiveData for status text, toast events and
 * the Bluetooth-enabled flag, which decides whether the start button is enabled. The options menu
 * either opens DeviceListActivity to pick a device (request code 1) or disconnects. onStart may
 * ask the system to enable Bluetooth (request code 3), and onActivityResult handles both replies.
 * Parameters are saved through Preferences when a run starts and are restored into the fields on
 * each onResume.
 */
package com.valronia.stcontrol.ui.fragment.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.core.Constants;
import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.data.DataConnectName;
import com.valronia.stcontrol.data.ParametersOfCalibration;
import com.valronia.stcontrol.databinding.FragmentSettingsBinding;
import com.valronia.stcontrol.preferences.Preferences;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.activity.devicelist.DeviceListActivity;
import com.valronia.stcontrol.ui.activity.main.MainActivity;
import com.valronia.stcontrol.ui.activity.main.MainViewModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

/**
 * Управление настройками по обработке измерений
 */
public class SettingsFragment extends Fragment {

    /**
     * Activity-scoped, so it is shared with the host activity. It is assigned in
     * onActivityCreated, so it is still null while onCreateView runs.
     */
    private MainViewModel viewModel;
    /**
     * Valid only from onCreateView until onDestroyView clears it, so code that touches the views
     * must run while the view exists.
     */
    private FragmentSettingsBinding fragmentSettingsBinding;
    /**
     * Stays null on a device without Bluetooth; onStart and menuConnectScan check for that before
     * using it.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Tracks whether a device connection is considered active. It chooses the menu title and
     * whether the menu item connects or disconnects.
     */
    private boolean isEnableBluetooth;
    /**
     * Set only in onCreateOptionsMenu and null before that, which is why setItemMenu calls are
     * wrapped in NullPointerException handlers.
     */
    private Menu menuBt;
    /**
     * Persists ParametersOfCalibration between visits and supplies the user id for new runs.
     */
    private Preferences preferences;

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);

        preferences = new Preferences(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSettingsBinding = FragmentSettingsBinding.inflate(inflater, container, false);
        View root = fragmentSettingsBinding.getRoot();

        // При создании View сброс флага состояния Bluetooth
        isEnableBluetooth = false;
        // Goes only through MainActivity, so it works before viewModel exists.
        setStatus(R.string.title_not_connected);

        // Leaves bluetoothAdapter null and shows a toast when there is no adapter.
        getBluetoothAdapter();

        // Passes root because Navigation.findNavController needs a view inside the navigation
        // host.
        fragmentSettingsBinding.startButton.setOnClickListener(v -> toResultFragment(root));

        return root;
    }

    /**
     * Проверка адаптера Bluetooth
     */
    private void getBluetoothAdapter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(requireActivity(), R.string.toast_bluetooth_is_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Переход на фрагмент просмотра измерений
     *
     * @param view передается текущая view поскольку метод вызывается в листенере
     */
    private void toResultFragment(View view) {
        // Stops with a toast if a required field is empty; the description is not checked and may
        // stay empty.
        if (checkingEditTextOnEmpty()) return;

        ParametersOfCalibration parametersOfCalibration = getParametersOfCalibration();
        // Saving before navigating lets onResume refill the same values when the user comes back.
        preferences.saveParametersOfCalibration(parametersOfCalibration);
        viewModel.startCalibration(parametersOfCalibration);
        Navigation.findNavController(view).navigate(R.id.action_settingsFragment_to_resultFragment);
    }

    /**
     * Проверка обязательных полей на заполненность
     *
     * @return true если какое-то из полей не заполнено
     */
    private boolean checkingEditTextOnEmpty() {
        // Checks volume, dose and pause in that order, and only the first empty one gets focus.
        // For example, with volume filled but dose and pause empty, focus goes to dose.
        if (checkIsEmpty(fragmentSettingsBinding.volumeEditText)) {
            fragmentSettingsBinding.volumeEditText.requestFocus();
            Toast.makeText(requireContext(), "Empty text", Toast.LENGTH_SHORT).show();
            return true;
        } else if (checkIsEmpty(fragmentSettingsBinding.doseEditText)) {
            fragmentSettingsBinding.doseEditText.requestFocus();
            Toast.makeText(requireContext(), "Empty text", Toast.LENGTH_SHORT).show();
            return true;
        } else if (checkIsEmpty(fragmentSettingsBinding.pauseEditText)) {
            fragmentSettingsBinding.pauseEditText.requestFocus();
            Toast.makeText(requireContext(), "Empty text", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Проверка на пустое поле
     *
     * @param editText поле с вводом цифрового значения
     * @return true если поле пустое
     */
    private boolean checkIsEmpty(EditText editText) {
        // Text is not trimmed, so a field holding only a space counts as filled.
        return editText.getText().toString().isEmpty();
    }

    private ParametersOfCalibration getParametersOfCalibration() {
        // qt is one-based: spinner position 0 is stored as qt 1. filter is always 0 here.
        return ParametersOfCalibration.builder()
            .userId(preferences.getUserId())
            .description(getStringFromEditText(fragmentSettingsBinding.descriptionEditText))
            .volume(getStringFromEditText(fragmentSettingsBinding.volumeEditText))
            .dose(getStringFromEditText(fragmentSettingsBinding.doseEditText))
            .pause(getStringFromEditText(fragmentSettingsBinding.pauseEditText))
            .qt(fragmentSettingsBinding.qtSpinner.getSelectedItemPosition() + 1)
            .filter(0)
            .build();

    }

    private String getStringFromEditText(EditText editText) {
        // requireNonNull throws a NullPointerException instead of passing on a null text.
        return Objects.requireNonNull(editText.getText()).toString();
    }

    /**
     * Первоначальная инициализация или восстановление viewModel после ротации
     *
     * @param savedInstanceState состояние в котором Activity была уничтожена
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to requireActivity(), so the Bluetooth state outlives this fragment's view;
        // ViewModelFactory builds the instance.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelFactory())
            .get(MainViewModel.class);

        // Runs after viewModel is assigned and the view exists, because the observers need both.
        subscribe();
    }

    /**
     * Подписка на данные в viewModel
     */
    private void subscribe() {
        // Each status stream uses its own setStatus overload; the DataConnectName one also enables
        // the start button.
        viewModel.getStatusIntegerLiveData().observe(getViewLifecycleOwner(), this::setStatus);
        viewModel.getStatusTitleNameLiveData().observe(getViewLifecycleOwner(), this::setStatus);
        viewModel.getToastLiveData().observe(getViewLifecycleOwner(), this::onToast);
        // Observers are bound to the view lifecycle, so they stop at onDestroyView before the
        // binding is cleared.
        viewModel.getIsEnableBluetoothLiveData().observe(getViewLifecycleOwner(), this::setEnableBluetooth);
    }

    private void setEnableBluetooth(Boolean status) {
        isEnableBluetooth = status;
        // The start button is only usable while a connection is flagged.
        fragmentSettingsBinding.startButton.setEnabled(isEnableBluetooth);
    }

    /**
     * Запрос включения Bluetooth или создание сервиса, если он уже включен
     */
    @Override
    public void onStart() {
        super.onStart();
        // There is nothing to enable without an adapter; the user was already told in
        // onCreateView.
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The reply arrives in onActivityResult under code 3.
            startActivityForResult(enableIntent, 3);
        } else {
            // Bluetooth is already on, so the service is created directly, as on the RESULT_OK
            // path for code 3.
            viewModel.createBluetoothService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, after onStart has had its chance to create the service.
        viewModel.startBluetoothService();

        ParametersOfCalibration parametersOfCalibration = preferences.getParametersOfCalibration();
        // Null when nothing has been saved yet; the fields then keep their layout defaults.
        if (parametersOfCalibration != null) {
            fragmentSettingsBinding.descriptionEditText.setText(parametersOfCalibration.getDescription());
            fragmentSettingsBinding.volumeEditText.setText(parametersOfCalibration.getVolume());
            fragmentSettingsBinding.doseEditText.setText(parametersOfCalibration.getDose());
            fragmentSettingsBinding.pauseEditText.setText(parametersOfCalibration.getPause());
            fragmentSettingsBinding.qtSpinner.setSelection(parametersOfCalibration.getQt());
        }
    }

    /**
     * Установление статуса в строке состояния
     *
     * @param resId id строки состояния
     */
    private void setStatus(int resId) {
        ((MainActivity) requireActivity()).setStatus(resId);
    }

    /**
     * Установление статуса в строке состояния и
     * разрешение на старт калибровки
     *
     * @param name строку состояния
     */
    private void setStatus(DataConnectName name) {
        // A named connection status enables the start button directly, whatever isEnableBluetooth
        // holds.
        fragmentSettingsBinding.startButton.setEnabled(true);
        ((MainActivity) requireActivity()).setStatus(name);
    }

    /**
     * Обработка результата выбора устройства и запроса включения Bluetooth
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Code 1 is the DeviceListActivity request; a cancelled pick changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data);
                    // Flags the connection and, through the LiveData observer, enables the start
                    // button.
                    setFlagEnableBluetooth(true);
                    try {
                        setItemMenu(R.string.menu_disconnect_device);
                    } catch (NullPointerException e) {
                        String method = "onActivityResult";
                        crashlytics(e, method);
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Code 3 is the enable request from onStart; once the user accepts, the
                    // service can be created.
                    viewModel.createBluetoothService();
                } else {
                    Toast.makeText(requireActivity(), R.string.toast_bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setFlagEnableBluetooth(boolean flag) {
        isEnableBluetooth = flag;
        // Publishing through LiveData makes setEnableBluetooth update the start button and write
        // the same value back into isEnableBluetooth.
        viewModel.setIsEnableBluetoothLiveData(isEnableBluetooth);
    }

    /**
     * Подключение к устройству
     *
     * @param data Содержит адрес MAC устройства
     */
    private void connectDevice(Intent data) {
        Bundle extras = data.getExtras();
        // A result without extras carries no address, so no connection is attempted.
        if (extras == null) {
            return;
        }
        String address = extras.getString(Constants.EXTRA_DEVICE_ADDRESS);
        // bluetoothAdapter is non-null here, because menuConnectScan only starts the device list
        // when it exists. getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        viewModel.connectDevice(device);
    }

    /**
     * Обработка данных всплывающего уведомления
     */
    private void onToast(Event<String> event) {
        // Shows only events reporting hasNotBeenHandled. Every toast shown here is then treated as
        // a lost connection: the flag is cleared and the menu offers to connect again.
        if (event != null && event.hasNotBeenHandled()) {
            Toast.makeText(requireActivity(), event.getContentIfNotHandled(), Toast.LENGTH_SHORT).show();

            setFlagEnableBluetooth(false);
            try {
                setItemMenu(R.string.menu_connect_device);
            } catch (NullPointerException e) {
                String method = "onToast";
                crashlytics(e, method);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so setItemMenu can retitle the item later, outside the menu callbacks.
        menuBt = menu;
        inflater.inflate(R.menu.menu, menu);
    }

    /**
     * Установка названия пункта menu подключения или отключения
     *
     * @param menu The options menu in which you place your items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, so the title is rebuilt from isEnableBluetooth even if
        // an earlier setItemMenu call failed.
        MenuItem menuItem = menu.findItem(R.id.menu_connect_scan);
        menuItem.setTitle(isEnableBluetooth ? R.string.menu_disconnect_device : R.string.menu_connect_device);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_connect_scan:
                menuConnectScan();

                return true;
            // There is no return here, so after navigating the call falls through to
            // super.onOptionsItemSelected.
            case R.id.menu_archive:
                Navigation.findNavController(requireView()).navigate(R.id.action_settingsFragment_to_archiveFragment);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Если подключения есть, то отключаем иначе открываем список для сканирования
     */
    private void menuConnectScan() {
        // Three cases: no adapter shows a toast; not connected opens the device list; connected
        // disconnects.
        if (bluetoothAdapter == null) {
            Toast.makeText(requireContext(), R.string.toast_bluetooth_is_not_available, Toast.LENGTH_SHORT).show();
        } else if (!isEnableBluetooth) {
            Intent serverIntent = new Intent(requireActivity(), DeviceListActivity.class);
            startActivityForResult(serverIntent, 1);
        } else {
            try {
                setItemMenu(R.string.menu_connect_device);
            } catch (NullPointerException e) {
                String method = "onOptionsItemSelected";
                crashlytics(e, method);
            }

            // Clears the flag before stopping the service. The button is also disabled directly,
            // without waiting for the observer.
            setFlagEnableBluetooth(false);
            viewModel.stopBtService();
            fragmentSettingsBinding.startButton.setEnabled(false);
        }
    }

    /**
     * Records the exception and the calling method's name in Crashlytics, then returns without
     * rethrowing.
     */
    private void crashlytics(NullPointerException e, String method) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        FirebaseCrashlytics.getInstance().log(method + "::setItemMenu");
    }

    /**
     * Установка названия пункта Menu
     *
     * @param id текст подключить/отключить
     */
    private void setItemMenu(int id) {
        // Throws NullPointerException while menuBt is null; every caller catches it.
        MenuItem menuItem = menuBt.findItem(R.id.menu_connect_scan);
        menuItem.setTitle(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; the fragment itself may live on.
        fragmentSettingsBinding = null;
    }
}
