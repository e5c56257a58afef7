/*
 * Supplies disrupted platforms either through loadLocalFile when a Dutchman is given or from the
 * remote API otherwise; both paths pass through the same mapper. The Version enum selects which
 * remote endpoint is called and is ignored on the Dutchman path.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class ObdeVioDisruptionService(
    private val obdeVioDisruptionApi: ObdeVioDisruptionApi,
    private val obdeVioDisruptionMapper: ObdeVioDisruptionMapper
) : BaseDutchmanService() {

    fun getDisruptedPlatforms(
        version: Version,
        dutchman: Dutchman? = null
    ): Single<List<DisruptedPlatform>> {
        return if (dutchman != null) {
            loadLocalFile(
                dutchman,
                RawObdeVioDisruptionResponse::class.java,
                obdeVioDisruptionMapper::mapObdeVioDisruption
            )
        } else {
            // This when is exhaustive over Version, so adding a constant will not compile until a
            // request is chosen for it here.
            val request = when (version) {
                Version.V3 -> {
                    obdeVioDisruptionApi.requestDisruptionsV3()
                }
                Version.V5 -> {
                    obdeVioDisruptionApi.requestDisruptionsV5()
                }
            }

            request.map {
                obdeVioDisruptionMapper.mapObdeVioDisruption(it)
            }
        }
    }

    enum class Version {
        V3,
        V5
    }
}
