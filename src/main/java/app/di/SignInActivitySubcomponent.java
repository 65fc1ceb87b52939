/*
 * Declares the injector for SignInActivity; DaggerAppComponent's SignInActivitySubcomponentBuilder
 * implements its Builder.
 */
package app.di;

import com.dalrivex.ui.activity.SignInActivity;

import dagger.android.AndroidInjector;

public interface SignInActivitySubcomponent extends AndroidInjector<SignInActivity> {

    interface Builder extends AndroidInjector.Factory<SignInActivity> {
    }
}
