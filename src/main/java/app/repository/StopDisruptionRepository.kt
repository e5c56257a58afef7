package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.JalteVio

/**
 * Disruptions at rail and tube stops. app.jaltevio.JalteVioCache is the implementation.
 */
interface StopDisruptionRepository {
    fun getStopDisruptions(): Single<List<JalteVio>>
}
