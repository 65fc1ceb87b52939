/*
 * Declares the injector for OrderActivity; DaggerAppComponent's OrderActivitySubcomponentBuilder
 * implements its Builder.
 */
package app.di;

import com.dalrivex.ui.activity.OrderActivity;

import dagger.android.AndroidInjector;

public interface OrderActivitySubcomponent extends AndroidInjector<OrderActivity> {

    interface Builder extends AndroidInjector.Factory<OrderActivity> {
    }
}
