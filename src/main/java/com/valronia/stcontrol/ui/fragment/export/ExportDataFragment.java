/*
 * Lets the user export one calibration in one of five formats and share the resulting files with
 * another app. The calibration id comes from the fragment arguments and is stored in the
 * activity-scoped ExportDataViewModel. Each format button sends a type string to the ViewModel,
 * which posts a ShareData wrapped in an Event. sendFiles receives that Event, writes the text to
 * files under a subdirectory of the app cache, turns each file into a content URI through
 * FileProvider, and opens a share chooser. A single-file result produces an ACTION_SEND intent. A
 * multi-file result produces an ACTION_SEND_MULTIPLE intent with one file for each non-null levels
 * string.
 */
package com.valronia.stcontrol.ui.fragment.export;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.databinding.FragmentExportDataBinding;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.fragment.export.model.share.MultiFileShareData;
import com.valronia.stcontrol.ui.fragment.export.model.share.ShareData;
import com.valronia.stcontrol.ui.fragment.export.model.share.SingleFileShareData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ExportDataFragment extends Fragment implements View.OnClickListener {

    private ExportDataViewModel exportDataViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentExportDataBinding fragmentExportDataBinding = FragmentExportDataBinding.inflate(inflater, container, false);
        View fragmentExportDataView = fragmentExportDataBinding.getRoot();
        setOnClickListener(fragmentExportDataBinding);
        return fragmentExportDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelFactory factory = new ViewModelFactory();
        exportDataViewModel = new ViewModelProvider(requireActivity(), factory).get(ExportDataViewModel.class);
        // The ViewModel is scoped to the activity, so observing can immediately redeliver the last
        // Event from an earlier visit. sendFiles skips that Event once it reports it has been
        // handled.
        exportDataViewModel.getExportData().observe(getViewLifecycleOwner(), this::sendFiles);
        getCalibrationIdFromArguments();
    }

    private void setOnClickListener(FragmentExportDataBinding fragmentExportDataBinding) {
        fragmentExportDataBinding.backButton.setOnClickListener(this);
        fragmentExportDataBinding.buttonWialon.setOnClickListener(this);
        fragmentExportDataBinding.buttonFortMonitor.setOnClickListener(this);
        fragmentExportDataBinding.buttonOmnicomm.setOnClickListener(this);
        fragmentExportDataBinding.buttonCsvData.setOnClickListener(this);
        fragmentExportDataBinding.buttonTxtData.setOnClickListener(this);
    }

    private void getCalibrationIdFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent. Without arguments, the ViewModel keeps
            // whatever id it already held.
            long calibrationId = bundle.getLong(getString(R.string.bundle_calibration_id));
            exportDataViewModel.setCalibrationId(calibrationId);
        }
    }

    @Override
    public void onClick(View v) {
        // Each type string must match a case in ExportDataViewModel.buildExportDataByType,
        // otherwise the request posts nothing.
        switch (v.getId()) {
            case R.id.back_button:
                // Moves forward to the settings screen through a navigation action instead of
                // popping the back stack.
                Navigation.findNavController(v).navigate(R.id.action_saveFragment_to_settingsFragment);
                break;
            case R.id.button_wialon:
                requestExportData("export_data_wialon");
                break;
            case R.id.button_fort_monitor:
                requestExportData("export_data_fort_monitor");
                break;
            case R.id.button_omnicomm:
                requestExportData("export_data_omnicomm");
                break;
            case R.id.button_csv_data:
                requestExportData("export_data_csv");
                break;
            case R.id.button_txt_data:
                requestExportData("export_data_txt");
                break;
        }
    }

    private void requestExportData(String typeExportData) {
        exportDataViewModel.requestExportDataByCalibration(typeExportData);
    }

    private void sendFiles(Event<ShareData> data) {
        if (data == null) return;
        // Returns early once the Event reports it has been handled, so a redelivered Event does
        // not open the chooser a second time.
        if (!data.hasNotBeenHandled()) return;
        ShareData shareData = data.getContentIfNotHandled();
        if (shareData instanceof SingleFileShareData) {
            sendSingleFile((SingleFileShareData) shareData);
        } else {
            // Every ShareData that is not SingleFileShareData is cast to MultiFileShareData. Any
            // other subtype throws ClassCastException here.
            sendMultiFile((MultiFileShareData) shareData);
        }
    }

    private void sendSingleFile(SingleFileShareData shareData) {
        Uri uri = getUri(shareData);
        // A null URI means buildUri failed to write the file. In that case the user sees a toast
        // instead of a chooser.
        if (uri != null) {
            Intent shareIntent = getShareIntent(uri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.title_for_create_chooser)));
        } else {
            Toast.makeText(requireContext(), getString(R.string.toast_error_create_file), Toast.LENGTH_SHORT).show();
        }
    }

    private Intent getShareIntent(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Gives the receiving app read access to the content URI. Without this flag the other app
        // could not open the file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(uri, getString(R.string.type_intent_for_export_data));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }

    private Uri getUri(SingleFileShareData shareData) {
        File file = getFile(shareData);
        return buildUri(file, shareData.getData());
    }

    private File getFile(SingleFileShareData shareData) {
        File fileDir = new File(requireContext().getCacheDir(), shareData.getChildFilePath());
        // mkdir creates only one directory level, so getChildFilePath must name a single directory
        // directly under the cache.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        return new File(fileDir, shareData.getFileName());
    }

    private void sendMultiFile(MultiFileShareData shareData) {
        ArrayList<Uri> uris = getUris(shareData);
        Intent shareIntent = getIntent(uris);
        // The chooser opens even when every levels string was null or every write failed, in which
        // case the stream list is empty.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_for_create_chooser)));
    }

    private Intent getIntent(ArrayList<Uri> uris) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType(getString(R.string.type_intent_for_export_data));
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return shareIntent;
    }

    /**
     * Each of the five DUT slots adds a URI only when its levels string is non-null. For example,
     * if only slots 1 and 3 have levels, the list holds two URIs in that order.
     */
    private ArrayList<Uri> getUris(MultiFileShareData data) {
        ArrayList<Uri> uris = new ArrayList<>();
        addUriToList(data, data.getLevelsDut1(), data.getFileNameDut1(), uris);
        addUriToList(data, data.getLevelsDut2(), data.getFileNameDut2(), uris);
        addUriToList(data, data.getLevelsDut3(), data.getFileNameDut3(), uris);
        addUriToList(data, data.getLevelsDut4(), data.getFileNameDut4(), uris);
        addUriToList(data, data.getLevelsDut5(), data.getFileNameDut5(), uris);
        return uris;
    }

    private void addUriToList(ShareData data, String levelsDut, String fileNameDut, ArrayList<Uri> uris) {
        if (levelsDut != null) {
            File file = getFile(fileNameDut, data);
            Uri uri = buildUri(file, levelsDut);
            // A failed write for one slot is skipped, and the files from the other slots are still
            // shared.
            if (uri != null) {
                uris.add(uri);
            }
        }
    }

    private File getFile(String fileNameDut, ShareData data) {
        // The extension comes from the ShareData, so the slot name supplies only the base of the
        // file name.
        String fileName = fileNameDut + data.getFileNameExtension();
        File fileDir = new File(requireContext().getCacheDir(), data.getChildFilePath());
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        return new File(fileDir, fileName);
    }

    private Uri buildUri(File file, String data) {
        Uri uri;
        // FileWriter overwrites any earlier file with the same name. try-with-resources flushes
        // and closes the writer before the URI is returned.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
            bufferedWriter.write(data);
            // The authority must match the app's declared FileProvider. Otherwise getUriForFile
            // throws IllegalArgumentException, which is not caught here.
            uri = FileProvider.getUriForFile(requireContext(), getString(R.string.authority_for_file_provider), file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return uri;
    }
}
