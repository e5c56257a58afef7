package app.repository

import io.reactivex.Single

/**
 * The lowest app version the server still accepts. services.appversion.AppVersionService is the
 * implementation; appversion.AppVersionChecker compares it with the installed version.
 */
interface AppVersionRepository {
    fun getMinimumAppVersion(): Single<String>
}
