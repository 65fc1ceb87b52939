/*
 * Dagger singleton graph built from AppModule and NetworkModule; the builder binds the VPNApp
 * instance, and inject then fills that application's fields.
 */
package app.di

import com.dalrivex.VPNApp
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, NetworkModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {

        fun setApplication(
            @BindsInstance application: VPNApp
        ): Builder

        fun build(): AppComponent
    }

    fun inject(application: VPNApp)
}
