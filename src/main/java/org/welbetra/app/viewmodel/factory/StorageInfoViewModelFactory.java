/*
 * Lets a ViewModelProvider build StorageInfoViewModel, whose constructor needs the Application
 * stored here.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.viewmodel.StorageInfoViewModel;

public class StorageInfoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public StorageInfoViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read; each call returns a new StorageInfoViewModel, cast to T without
        // a check.
        return (T) new StorageInfoViewModel(application);
    }
}
