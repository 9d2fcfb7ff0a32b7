/*
 * Builds the app's ViewModels for ViewModelProvider and hands each one its repository. create
 * tests the requested class against five ViewModel types in a fixed order and throws for any other
 * class.
 */
package com.valronia.stcontrol.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valronia.stcontrol.App;
import com.valronia.stcontrol.db.repository.CalibrationRepository;
import com.valronia.stcontrol.db.repository.UserRepository;
import com.valronia.stcontrol.ui.activity.login.LoginViewModel;
import com.valronia.stcontrol.ui.activity.main.MainViewModel;
import com.valronia.stcontrol.ui.fragment.archive.ArchiveViewModel;
import com.valronia.stcontrol.ui.fragment.export.ExportDataViewModel;
import com.valronia.stcontrol.ui.fragment.view.archive.ViewDataFromArchiveRepository;
import com.valronia.stcontrol.ui.fragment.view.archive.ViewDataFromArchiveViewModel;

public class ViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is the listed type or one of its
        // supertypes. A request for ViewModel itself would therefore get a LoginViewModel, because
        // this check runs first.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            //noinspection unchecked
            return (T) new LoginViewModel(UserRepository.getInstance());
        }
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            //noinspection unchecked
            return (T) new MainViewModel();
        }
        // The export and archive models each get a new CalibrationRepository on every creation,
        // while login gets UserRepository.getInstance().
        if (modelClass.isAssignableFrom(ExportDataViewModel.class)) {
            //noinspection unchecked
            return (T) new ExportDataViewModel(new CalibrationRepository());
        }
        if (modelClass.isAssignableFrom(ArchiveViewModel.class)) {
            //noinspection unchecked
            return (T) new ArchiveViewModel(new CalibrationRepository());
        }
        // The archive viewer's repository is built over the database returned by
        // App.getDatabase().
        if (modelClass.isAssignableFrom(ViewDataFromArchiveViewModel.class)) {
            //noinspection unchecked
            return (T) new ViewDataFromArchiveViewModel(new ViewDataFromArchiveRepository(App.getDatabase()));
        }
        // Reached only when none of the five checks matches.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
