/*
 * Shows the results of a calibration running on a device as they arrive, and drives the
 * calibration through two buttons whose labels change with its status. It observes four streams of
 * an activity-scoped MainViewModel: single results, result lists, status strings and a timeout
 * event. Status strings set the result text's style and the button labels. Button clicks then
 * branch on the label currently shown, so the label itself is the state that decides what a click
 * does. Every resume asks the view model to load stored results, and destroying the view resets
 * the view model's LiveData.
 */
package com.valronia.stcontrol.ui.fragment.view.device;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.databinding.FragmentViewDataFromDeviceBinding;
import com.valronia.stcontrol.protocol.model.RawResult;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.activity.main.MainViewModel;
import com.valronia.stcontrol.ui.fragment.view.adapter.ResultRecyclerViewAdapter;

import java.util.List;

public class ViewDataFromDeviceFragment extends Fragment
{
  private FragmentViewDataFromDeviceBinding viewDataFromDeviceBinding;
  private MainViewModel viewModel;
  private ResultRecyclerViewAdapter resultRecyclerViewAdapter;

  public ViewDataFromDeviceFragment()
  {
    // Required empty public constructor
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The MainViewModel is obtained in the activity's scope, so it keeps its state while this
    // fragment's view is recreated.
    viewModel = new ViewModelProvider(requireActivity(), new ViewModelFactory()).get(MainViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    // Inflate the layout for this fragment
    viewDataFromDeviceBinding =
      FragmentViewDataFromDeviceBinding.inflate(inflater, container, false);
    View view = viewDataFromDeviceBinding.getRoot();

    // The adapter is created before subscribe, because already-held LiveData values are delivered
    // as soon as the observers attach.
    initListOfResult();
    subscribe();
    setClickListener();
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, not just the first, so stored results are requested again each time
    // the screen returns to the foreground.
    viewModel.requestRawResultsFromDB();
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
      viewDataFromDeviceBinding.resultsRecyclerView;
    resultsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    resultsRecyclerView.setHasFixedSize(true);
    return resultsRecyclerView;
  }

  private void subscribe()
  {
    viewModel.getResult().observe(getViewLifecycleOwner(), this::addResult);
    viewModel.getResults().observe(getViewLifecycleOwner(), this::addResults);
    viewModel.getStatusCalibrationLiveData()
      .observe(getViewLifecycleOwner(), this::showStatusOfCalibration);
    viewModel.timeOutTimerLiveData()
      .observe(getViewLifecycleOwner(), this::timeOutWaitAnswer);
  }

  private void setClickListener()
  {
    viewDataFromDeviceBinding.leftButton.setOnClickListener(this::clickLeftButton);
    viewDataFromDeviceBinding.rightButton.setOnClickListener(this::clickRightButton);
  }

  private void clickLeftButton(View v)
  {
    // The action is chosen by comparing the button's visible text with string resources. If the
    // label text and these resources diverge, clicks do nothing.
    String textOfButton = ((Button) v).getText().toString();

    if (textOfButton.equals(getString(R.string.pause_btn_result_fragment)))
    {
      viewModel.pauseCalibration();
    }
    if (textOfButton.equals(getString(R.string.continue_btn_result_fragment)))
    {
      viewModel.continueCalibration();
    }
    if (textOfButton.equals(getString(R.string.back_btn_result_fragment)))
    {
      Navigation.findNavController(v).navigate(
        R.id.action_resultFragment_to_settingsFragment);
    }
  }

  private void clickRightButton(View v)
  {
    String textOfButton = ((Button) v).getText().toString();

    // Stop updates the screen at once through setViewAsStop before the view model is told to stop.
    // This relabels the buttons Back and Next without waiting for a status update.
    if (textOfButton.equals(getString(R.string.stop_btn_result_fragment)))
    {
      setViewAsStop();
      viewModel.stopCalibration();
    }
    else if (textOfButton.equals(getString(R.string.next_btn_result_fragment)))
    {
      toExportFragment(v);
    }
  }

  private void setViewAsStop()
  {
    viewDataFromDeviceBinding.resultTextView.setTextSize(20);
    viewDataFromDeviceBinding.resultTextView.setTypeface(
      viewDataFromDeviceBinding.resultTextView.getTypeface(), Typeface.BOLD);
    viewDataFromDeviceBinding.resultTextView.setTextColor(
      getColor(R.color.colorResultCalibrationCompleted));
    viewDataFromDeviceBinding.resultTextView.setText(R.string.result_calibration_stopping);
    setTextButtons(R.string.back_btn_result_fragment,
      R.string.next_btn_result_fragment);
  }

  private void toExportFragment(View v)
  {
    Bundle bundle = getBundle();
    Navigation.findNavController(v).navigate(
      R.id.action_resultFragment_to_exportFragment, bundle);
  }

  private void addResult(RawResult rawResult)
  {
    if (rawResult != null)
    {
      resultRecyclerViewAdapter.addResult(rawResult);
      // Scrolls to the newly added last item. For example, once the adapter holds 5 items, it
      // scrolls to index 4.
      viewDataFromDeviceBinding.resultsRecyclerView.smoothScrollToPosition(
        resultRecyclerViewAdapter.getItemCount() - 1);
    }
  }

  private void addResults(List<RawResult> rawResults)
  {
    if (rawResults != null)
    {
      resultRecyclerViewAdapter.addResults(rawResults);
    }
  }

  /**
   * "calibration_in_progress" shows the running style with Pause and Stop. "0" to "3" are end
   * states that show a bold message and set Back and Next, and only "2" uses the abnormal colour.
   * "4" marks a pause and "5" a resume. A null or any other string leaves the view unchanged.
   */
  private void showStatusOfCalibration(String status)
  {
    if (status != null)
    {
      switch (status)
      {
        case "calibration_in_progress":
          showStartStatusCalibration();
          setTextButtons(R.string.pause_btn_result_fragment,
            R.string.stop_btn_result_fragment);
          break;
        case "0":
          showStopStatusCalibration(R.color.colorResultCalibrationCompleted,
            R.string.result_calibration_completed);
          setTextButtons(R.string.back_btn_result_fragment,
            R.string.next_btn_result_fragment);
          break;
        case "1":
          showStopStatusCalibration(R.color.colorResultCalibrationCompleted,
            R.string.result_calibration_stopped);
          setTextButtons(R.string.back_btn_result_fragment,
            R.string.next_btn_result_fragment);
          break;
        case "2":
          showStopStatusCalibration(R.color.colorResultCalibrationAbnormally,
            R.string.result_calibration_completed_abnormally);
          setTextButtons(R.string.back_btn_result_fragment,
            R.string.next_btn_result_fragment);
          break;
        case "3":
          showStopStatusCalibration(R.color.colorResultCalibrationCompleted,
            R.string.result_calibration_completed_timeout);
          setTextButtons(R.string.back_btn_result_fragment,
            R.string.next_btn_result_fragment);
          break;
        case "4":
          showStopStatusCalibration(R.color.colorResultCalibrationCompleted,
            R.string.result_calibration_paused);
          // Only the left label changes to Continue, so the right button keeps its Stop label
          // during a pause.
          viewDataFromDeviceBinding.leftButton.setText(R.string.continue_btn_result_fragment);
          break;
        case "5":
          showStartStatusCalibration();
          // Swaps the left label back to Pause; the right button keeps whatever label it had.
          viewDataFromDeviceBinding.leftButton.setText(R.string.pause_btn_result_fragment);
          break;
      }
    }
  }

  private void showStartStatusCalibration()
  {
    viewDataFromDeviceBinding.resultTextView.setTextSize(16);
    viewDataFromDeviceBinding.resultTextView.setTypeface(
      viewDataFromDeviceBinding.resultTextView.getTypeface(), Typeface.NORMAL);
    viewDataFromDeviceBinding.resultTextView.setTextColor(
      getColor(R.color.colorResultCalibration));
    viewDataFromDeviceBinding.resultTextView.setText(R.string.process_started_text_view);
  }

  /**
   * color is a resource id, resolved to an actual colour through getColor. text is a string
   * resource id.
   */
  private void showStopStatusCalibration(@ColorRes int color, int text)
  {
    viewDataFromDeviceBinding.resultTextView.setTextSize(20);
    viewDataFromDeviceBinding.resultTextView.setTypeface(
      viewDataFromDeviceBinding.resultTextView.getTypeface(), Typeface.BOLD);
    viewDataFromDeviceBinding.resultTextView.setTextColor(getColor(color));
    viewDataFromDeviceBinding.resultTextView.setText(text);
  }

  private void setTextButtons(int textOfLeftButton, int textOfRightButton)
  {
    viewDataFromDeviceBinding.leftButton.setText(textOfLeftButton);
    viewDataFromDeviceBinding.rightButton.setText(textOfRightButton);
  }

  private int getColor(@ColorRes int colorId)
  {
    // Turns a colour resource id into a colour value using this fragment's context, which requires
    // the fragment to be attached.
    return ContextCompat.getColor(requireContext(), colorId);
  }

  private Bundle getBundle()
  {
    // The id comes from the shared MainViewModel. It is written under the same key that the
    // archive screen uses for its export bundle.
    long calibrationId = viewModel.getCalibrationId();
    Bundle bundle = new Bundle();
    bundle.putLong(getString(R.string.bundle_calibration_id), calibrationId);
    return bundle;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // The shared view model's LiveData is reset before the binding is dropped, so whatever those
    // streams held does not carry over to the next view.
    viewModel.resetLiveData();
    viewDataFromDeviceBinding = null;
  }

  private void timeOutWaitAnswer(Event<Boolean> event)
  {
    // The content is read through getContentIfNotHandled only after hasNotBeenHandled is checked.
    if (event != null && event.hasNotBeenHandled())
    {
      Boolean isFinished = event.getContentIfNotHandled();

      if (isFinished)
      {
        // Inside this branch isFinished is true, so the right button is always enabled here once
        // the timeout arrives.
        viewDataFromDeviceBinding.rightButton.setEnabled(isFinished);
        Toast.makeText(requireContext(), "Data timed out", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
