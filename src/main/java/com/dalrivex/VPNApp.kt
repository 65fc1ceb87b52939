/*
 * Application that builds the Dagger graph at startup, injects its dispatching injector and
 * registers itself for activity lifecycle callbacks.
 */
package com.dalrivex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.BaseApplication
import app.di.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class VPNApp : BaseApplication(), Application.ActivityLifecycleCallbacks, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Reading this before onCreate has run inject throws, because the field is lateinit.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate() {
        super.onCreate()
        // Builds the component with this application and fills the @Inject fields of this object.
        DaggerAppComponent.builder()
            .setApplication(this)
            .build()
            .inject(this)

        // From here on, every activity's lifecycle events reach the callbacks below.
        registerActivityLifecycleCallbacks(this)
    }


    override fun onTerminate() {
        super.onTerminate()
    }

    override fun onActivityResumed(activity: Activity) {
        activity.componentName.className
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
}
