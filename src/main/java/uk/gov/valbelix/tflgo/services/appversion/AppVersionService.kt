package uk.gov.valbelix.tflgo.services.appversion

import m4.n_2
import repository.AppVersionRepository

class AppVersionService(
    private val api: AppVersionApi
) : AppVersionRepository {

    /**
     * Exposes only minimumRequiredAppVersion, unparsed, as a plain string.
     */
    override fun getMinimumAppVersion(): n_2<String> {
        return api.appVersion().l { it.minimumRequiredAppVersion }
    }
}
