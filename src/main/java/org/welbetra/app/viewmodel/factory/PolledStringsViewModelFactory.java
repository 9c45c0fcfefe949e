/*
 * Lets a ViewModelProvider build PolledStringsViewModel from the Application and CpuInfo given to
 * this factory's constructor.
 */
package org.welbetra.app.viewmodel.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.welbetra.app.collector.CpuInfo;
import org.welbetra.app.viewmodel.PolledStringsViewModel;

public class PolledStringsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;
    private CpuInfo cpuInfo;

    public PolledStringsViewModelFactory(Application application, CpuInfo cpuInfo) {
        this.application = application;
        this.cpuInfo = cpuInfo;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read. Every view model this factory creates shares the one CpuInfo
        // instance, cast to T without a check.
        return (T) new PolledStringsViewModel(application, cpuInfo);
    }
}
