/*
 * Declares the injector for InfoActivity; DaggerAppComponent's InfoActivitySubcomponentBuilder
 * implements its Builder.
 */
package app.di;

import com.dalrivex.ui.activity.InfoActivity;

import dagger.android.AndroidInjector;

public interface InfoActivitySubcomponent extends AndroidInjector<InfoActivity> {

    interface Builder extends AndroidInjector.Factory<InfoActivity> {
    }
}
