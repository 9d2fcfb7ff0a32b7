/*
 * Shows the raw results stored for one calibration in a scrolling list and lets the user go back
 * to the archive screen or on to export. onCreate takes an activity-scoped view model.
 * onCreateView builds the list, then asks the view model to load results for the calibration id
 * found in the fragment arguments. It then observes the view model's LiveData, which is filled
 * from a worker thread, and hands each non-null list to the adapter. The export button forwards
 * the calibration id that the view model kept from its last request.
 */
package com.valronia.stcontrol.ui.fragment.view.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.databinding.FragmentViewDataFromArchiveBinding;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.fragment.view.adapter.ResultRecyclerViewAdapter;

import java.util.List;

public class ViewDataFromArchiveFragment extends Fragment
{
  private FragmentViewDataFromArchiveBinding viewDataFromArchiveBinding;
  private ViewDataFromArchiveViewModel viewModel;
  private ResultRecyclerViewAdapter resultRecyclerViewAdapter;

  public ViewDataFromArchiveFragment()
  {
    // Required empty public constructor
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Scoping to the activity keeps the view model, with its LiveData and calibration id, alive
    // across recreation of this fragment's view.
    viewModel = new ViewModelProvider(requireActivity(), new ViewModelFactory())
      .get(ViewDataFromArchiveViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    // Inflate the layout for this fragment
    viewDataFromArchiveBinding =
      FragmentViewDataFromArchiveBinding.inflate(inflater, container, false);
    View view = viewDataFromArchiveBinding.getRoot();

    // The adapter must exist before subscribe, because LiveData delivers any value it already
    // holds as soon as the observer is attached.
    initListOfResult();

    // Without arguments no load is requested. The list then shows only what the view model already
    // holds, and export uses the previous id, or 0 if no request was ever made.
    if (getArguments() != null)
    {
      long calibrationId =
        getArguments().getLong(getString(R.string.bundle_calibration_id));
      // The load is asynchronous, so the list fills later through addResults rather than here.
      viewModel.requestRawResultsFromDB(calibrationId);
    }

    subscribe();
    setClickListener();
    return view;
  }

  private void initListOfResult()
  {
    RecyclerView resultsRecyclerView = initRecyclerView();
    resultRecyclerViewAdapter = new ResultRecyclerViewAdapter();
    resultsRecyclerView.setAdapter(resultRecyclerViewAdapter);
  }

  private RecyclerView initRecyclerView()
  {
    RecyclerView resultsRecyclerView =
      viewDataFromArchiveBinding.resultsRecyclerView;
    resultsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    resultsRecyclerView.setHasFixedSize(true);
    return resultsRecyclerView;
  }

  private void subscribe()
  {
    // Tying the observer to the view lifecycle stops deliveries once the view is destroyed, before
    // the binding is nulled.
    viewModel.getResults().observe(getViewLifecycleOwner(), this::addResults);
  }

  private void setClickListener()
  {
    viewDataFromArchiveBinding.backButton.setOnClickListener(this::clickBackButton);
    viewDataFromArchiveBinding.exportButton.setOnClickListener(this::clickExportDataButton);
  }

  private void clickBackButton(View v)
  {
    Navigation.findNavController(v).navigate(
      R.id.action_viewDataFromArchiveFragment_to_archiveFragment);
  }

  private void clickExportDataButton(View v)
  {
    Bundle bundle = getBundle();
    Navigation.findNavController(v).navigate(
      R.id.action_viewDataFromArchiveFragment_to_exportFragment, bundle);
  }

  private Bundle getBundle()
  {
    long calibrationId = viewModel.getCalibrationId();
    Bundle bundle = new Bundle();
    // Uses the same string-resource key that the incoming arguments are read with, so the export
    // screen can read the id the same way.
    bundle.putLong(getString(R.string.bundle_calibration_id), calibrationId);
    return bundle;
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  private void addResults(List<RawResult> rawResults)
  {
    if (rawResults != null)
    {
      resultRecyclerViewAdapter.addResults(rawResults);
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // The fragment can outlive its view, so the binding is dropped to avoid holding on to
    // destroyed views.
    viewDataFromArchiveBinding = null;
  }
}
