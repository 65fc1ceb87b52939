/*
 * Declares the injector for VpnServerListActivity; DaggerAppComponent's
 * VpnServerListActivitySubcomponentBuilder implements its Builder and injects the view-model
 * factory.
 */
package app.di;

import com.dalrivex.ui.activity.VpnServerListActivity;

import dagger.android.AndroidInjector;

public interface VpnServerListActivitySubcomponent extends AndroidInjector<VpnServerListActivity> {

    interface Builder extends AndroidInjector.Factory<VpnServerListActivity> {
    }
}
