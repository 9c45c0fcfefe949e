/*
 * Lets a ViewModelProvider build ThreadTimeViewModel, whose constructor needs the Application
 * stored here.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.viewmodel.ThreadTimeViewModel;

public class ThreadTimeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    public ThreadTimeViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read; each call returns a new ThreadTimeViewModel, cast to T without a
        // check.
        return (T) new ThreadTimeViewModel(application);
    }
}
