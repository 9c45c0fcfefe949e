/*
 * Lets a ViewModelProvider build SensorInfoViewModel, whose constructor needs the Application
 * stored here.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.viewmodel.SensorInfoViewModel;

public class SensorInfoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public SensorInfoViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read; each call returns a new SensorInfoViewModel, cast to T without a
        // check.
        return (T) new SensorInfoViewModel(application);
    }
}
