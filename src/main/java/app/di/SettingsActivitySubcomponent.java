/*
 * Declares the injector for SettingsActivity; DaggerAppComponent's
 * SettingsActivitySubcomponentBuilder implements its Builder and injects the view-model factory.
 */
package app.di;

import com.dalrivex.ui.activity.SettingsActivity;

import dagger.android.AndroidInjector;

public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {

    interface Builder extends AndroidInjector.Factory<SettingsActivity> {
    }
}
