/*
 * Shows the current user's saved calibrations in a list and opens one when a row is tapped.
 * onCreateView inflates the binding and wires the close button to pop the back stack.
 * onActivityCreated then gets the activity-scoped ArchiveViewModel, asks it to load calibrations
 * for the user id kept in shared preferences, and observes the result. Each list emission builds a
 * new adapter, whose row clicks pass the calibration id to navigate. The binding set in
 * onCreateView is read by every later method, so those methods must run after it.
 */
package com.valronia.stcontrol.ui.fragment.archive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.databinding.FragmentArchiveBinding;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.fragment.archive.adapter.CalibrationsRecyclerViewAdapter;

import java.util.List;

public class ArchiveFragment extends Fragment {

    private FragmentArchiveBinding fragmentArchiveBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        fragmentArchiveBinding = FragmentArchiveBinding.inflate(inflater, parent, false);
        View fragmentArchiveView = fragmentArchiveBinding.getRoot();
        OnCloseButtonClickListener();
        return fragmentArchiveView;
    }

    private void OnCloseButtonClickListener() {
        fragmentArchiveBinding.closeArchiveButton.setOnClickListener(v -> Navigation.findNavController(v).popBackStack());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelFactory factory = new ViewModelFactory();
        // The ViewModel is scoped to the activity, so it and its last posted list outlive this
        // fragment. Observing with the view lifecycle owner removes the observer when the view is
        // destroyed.
        ArchiveViewModel archiveViewModel = new ViewModelProvider(requireActivity(), factory).get(ArchiveViewModel.class);
        archiveViewModel.getCalibrationsByUserId(getUserId());
        archiveViewModel.getCalibrations().observe(getViewLifecycleOwner(), this::initList);
    }

    private int getUserId() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored.
        return sharedPreferences.getInt(getString(R.string.preferences_user_id), 0);
    }

    /**
     * Runs on every emission and replaces both the layout manager and the adapter instead of
     * updating the existing adapter.
     */
    private void initList(List<Calibration> calibrations) {
        RecyclerView resultsRecyclerView = getRecyclerView();
        CalibrationsRecyclerViewAdapter calibrationsRecyclerViewAdapter = new CalibrationsRecyclerViewAdapter(calibrations);
        calibrationsRecyclerViewAdapter.setItemClickListener(this::navigate);
        resultsRecyclerView.setAdapter(calibrationsRecyclerViewAdapter);
    }

    private void navigate(Integer calibrationId) {
        Bundle bundle = getBundle(calibrationId);
        // The root view is used to find the controller because the adapter callback passes only
        // the id, not a view.
        Navigation.findNavController(fragmentArchiveBinding.getRoot()).navigate(R.id.action_archiveFragment_to_viewDataFromArchiveFragment, bundle);
    }

    private Bundle getBundle(Integer calibrationId) {
        Bundle bundle = new Bundle();
        // The Integer is widened to long. ExportDataFragment reads a long under this same key.
        bundle.putLong(getString(R.string.bundle_calibration_id), calibrationId);
        return bundle;
    }

    private RecyclerView getRecyclerView() {
        RecyclerView resultsRecyclerView = fragmentArchiveBinding.calibrationsRecyclerView;
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        resultsRecyclerView.setHasFixedSize(true);
        return resultsRecyclerView;
    }
}
