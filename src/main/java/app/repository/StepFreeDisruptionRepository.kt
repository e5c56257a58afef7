package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform

/**
 * Platforms whose step-free access is out of order. app.obdevio.ObdeVioDisruptionCache is the
 * implementation.
 */
interface StepFreeDisruptionRepository {
    /**
     * Fetches first and falls back to the cached list.
     */
    fun getObdeVioDisruptions(): Single<List<DisruptedPlatform>>

    /**
     * The cached list while it is fresh, else a new fetch.
     */
    fun getObdeVioOutages(): Single<List<DisruptedPlatform>>
}
