package usagestats

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InstalledApp(val packageName: String)

object InstalledAppsLoader {
    /** The packages installed on the device that this app may see. */
    suspend fun load(context: Context): List<InstalledApp> = withContext(Dispatchers.IO) {
        context.packageManager.getInstalledPackages(0).map { InstalledApp(it.packageName) }
    }
}
