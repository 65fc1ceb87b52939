package app.vpn.config

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.dalrivex.data.db.AppDatabase
import com.dalrivex.data.model.local.SplitTunnelApp

class SplitTunnelAppRepository(private val appDatabase: AppDatabase) {

    val apps: LiveData<List<SplitTunnelApp>>
        get() = appDatabase.dnsDao.observeAll()

    suspend fun getApps(): List<SplitTunnelApp> = appDatabase.dnsDao.getAll()

    /**
     * Inserts every given app, then deletes stored apps whose packageId is not in the list, all in
     * one transaction. An empty list deletes every stored app.
     */
    suspend fun saveApps(apps: List<SplitTunnelApp>) = appDatabase.withTransaction {
        appDatabase.dnsDao.insertAll(*apps.toTypedArray())
        appDatabase.dnsDao.allApps().forEach { app ->
            if (apps.firstOrNull { it.packageId == app.packageId } == null) {
                Log.d("---", "DELETE APP: $app")
                appDatabase.dnsDao.delete(app)
            }
        }
    }

    suspend fun updateApp(app: SplitTunnelApp) =
        appDatabase.dnsDao.updateSelection(app.packageId, app.isSelected)
}
