/*
 * Declares the injector for SplitTunnelingActivity; DaggerAppComponent's
 * SplitTunnelingActivitySubcomponentBuilder implements its Builder and injects the view-model
 * factory.
 */
package app.di;

import com.dalrivex.ui.activity.SplitTunnelingActivity;

import dagger.android.AndroidInjector;

public interface SplitTunnelingActivitySubcomponent extends AndroidInjector<SplitTunnelingActivity> {

    interface Builder extends AndroidInjector.Factory<SplitTunnelingActivity> {
    }
}
