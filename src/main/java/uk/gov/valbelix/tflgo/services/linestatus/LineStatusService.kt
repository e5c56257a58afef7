/*
 * Supplies GlobalLinesStatus as a Single, either from the v3 or v4 endpoint or, when a Dutchman is
 * passed, from loadLocalFile; both paths run the same mapper.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class LineStatusService(
    private val api: LineStatusApi,
    private val mapper: LineStatusDataMapper
) : BaseDutchmanService() {

    fun getLineStatus(
        version: Version,
        dutchman: Dutchman? = null
    ): Single<GlobalLinesStatus> {

        // A Dutchman takes precedence, so version is then ignored.
        return if (dutchman != null) {
            loadLocalFile(dutchman, RawLineStatusResponse::class.java, mapper::map)
        } else {
            when (version) {
                Version.V3 -> api.lineStatusV3()
                Version.V4 -> api.lineStatusV4()
            }
                .map(mapper::map)
        }
    }

    enum class Version {
        V3, V4
    }
}
