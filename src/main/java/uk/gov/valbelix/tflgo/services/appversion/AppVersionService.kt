/*
 * Serves the minimum app version as a repository value by reducing the API response to that one
 * string.
 */
package uk.gov.valbelix.tflgo.services.appversion

import io.reactivex.Single
import app.repository.AppVersionRepository

class AppVersionService(
    private val api: AppVersionApi
) : AppVersionRepository {

    override fun getMinimumAppVersion(): Single<String> {
        return api.appVersion().map { it.minimumRequiredAppVersion }
    }
}
