package app.util

import android.content.Context
import android.content.Intent
import com.dalrivex.data.model.local.SplitTunnelApp

/**
 * The apps a user can launch on this device, as split tunneling entries.
 */
object InstalledAppsProvider {

    /**
     * Every installed app with a launcher entry, once each, except this app itself. Entries come
     * unselected; the stored selection is kept by the repository.
     */
    @JvmStatic
    fun getInstalledApps(context: Context): List<SplitTunnelApp> {
        val packageManager = context.packageManager
        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return packageManager.queryIntentActivities(launcherIntent, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .distinctBy { it.activityInfo.packageName }
            .map { info ->
                SplitTunnelApp(
                    packageId = info.activityInfo.packageName,
                    name = info.activityInfo.applicationInfo.loadLabel(packageManager).toString()
                )
            }
    }

    @JvmStatic
    fun toPackageNames(apps: List<SplitTunnelApp>): List<String> = apps.map { it.packageId }
}
