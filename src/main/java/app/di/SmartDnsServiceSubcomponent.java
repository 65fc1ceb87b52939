/*
 * Declares the injector for SmartDnsService; its Builder, implemented in DaggerAppComponent,
 * injects three members.
 */
package app.di;

import com.dalrivex.service.SmartDnsService;

import dagger.android.AndroidInjector;

public interface SmartDnsServiceSubcomponent extends AndroidInjector<SmartDnsService> {

    interface Builder extends AndroidInjector.Factory<SmartDnsService> {
    }
}
