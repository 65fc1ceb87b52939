/*
 * Declares the injector for HomeActivity; DaggerAppComponent's HomeActivitySubcomponentBuilder
 * implements its Builder.
 */
package app.di;

import com.dalrivex.ui.activity.HomeActivity;

import dagger.android.AndroidInjector;

public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {

    interface Builder extends AndroidInjector.Factory<HomeActivity> {
    }
}
