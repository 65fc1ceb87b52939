/*
 * Declares the injector for LaunchActivity; DaggerAppComponent's LaunchActivitySubcomponentBuilder
 * implements its Builder.
 */
package app.di;

import com.dalrivex.ui.activity.LaunchActivity;

import dagger.android.AndroidInjector;

public interface LaunchActivitySubcomponent extends AndroidInjector<LaunchActivity> {

    interface Builder extends AndroidInjector.Factory<LaunchActivity> {
    }
}
