/*
 * Lets a ViewModelProvider build UptimeViewModel, whose constructor needs the Application stored
 * here.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.viewmodel.UptimeViewModel;

public class UptimeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public UptimeViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read; each call returns a new UptimeViewModel, cast to T without a
        // check.
        return (T) new UptimeViewModel(application);
    }
}
