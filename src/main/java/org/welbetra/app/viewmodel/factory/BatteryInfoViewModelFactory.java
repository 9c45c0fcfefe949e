/*
 * Lets a ViewModelProvider build BatteryInfoViewModel, whose constructor needs the Application
 * stored here.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.viewmodel.BatteryInfoViewModel;

public class BatteryInfoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public BatteryInfoViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read; each call returns a new BatteryInfoViewModel, cast to T without
        // a check.
        return (T) new BatteryInfoViewModel(application);
    }
}
