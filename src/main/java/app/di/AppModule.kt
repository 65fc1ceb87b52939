/*
 * Provides the app-wide Context, one shared Room database and a new GoBackend for each injection,
 * because only the first two are singletons.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.dalrivex.VPNApp
import com.dalrivex.data.db.AppDatabase
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Singleton
    @Provides
    fun provideContext(application: VPNApp): Context = application.applicationContext

    @Singleton
    @Provides
    fun provideDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "vpnapp-db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideBackend(context: Context): Backend = GoBackend(context)
}
