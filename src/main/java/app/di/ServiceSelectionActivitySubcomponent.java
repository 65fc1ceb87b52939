/*
 * Declares the injector for ServiceSelectionActivity; DaggerAppComponent's
 * ServiceSelectionActivitySubcomponentBuilder implements its Builder and injects the view-model
 * factory.
 */
package app.di;

import com.dalrivex.ui.activity.ServiceSelectionActivity;

import dagger.android.AndroidInjector;

public interface ServiceSelectionActivitySubcomponent extends AndroidInjector<ServiceSelectionActivity> {

    interface Builder extends AndroidInjector.Factory<ServiceSelectionActivity> {
    }
}
