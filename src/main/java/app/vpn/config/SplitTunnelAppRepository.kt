/*
 * Reads and writes the split-tunnel app list in Room, both as observable LiveData and as one-shot
 * suspend queries.
 */
package app.vpn.config

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.dalrivex.data.db.AppDatabase
import com.dalrivex.data.model.local.SplitTunnelApp

class SplitTunnelAppRepository(private val appDatabase: AppDatabase) {

    /**
     * Every read of this property asks the DAO for a new LiveData.
     */
    val apps: LiveData<List<SplitTunnelApp>>
        get() = appDatabase.getDnsDao().observeAllApps()

    suspend fun getApps(): List<SplitTunnelApp> = appDatabase.getDnsDao().getSelectedApps()

    /**
     * Runs inside one transaction. The given apps are inserted, and then every stored app whose
     * packageId is missing from the list is deleted, so an empty list removes all rows.
     */
    suspend fun saveApps(apps: List<SplitTunnelApp>) = appDatabase.withTransaction {
        appDatabase.getDnsDao().insertAll(*apps.toTypedArray())
        appDatabase.getDnsDao().getAllApps().forEach { app ->
            if (apps.firstOrNull { it.packageId == app.packageId } == null) {
                Log.d("---", "DELETE APP: $app")
                appDatabase.getDnsDao().delete(app)
            }
        }
    }

    suspend fun updateApp(app: SplitTunnelApp) =
        appDatabase.getDnsDao().setSelected(app.packageId, app.isSelected)
}
