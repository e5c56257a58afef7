package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex

/**
 * The ordered stops of a line or bus route in one direction. app.selvobex.SelvoBexCache is the
 * implementation.
 */
interface RouteSequenceRepository {
    fun getSelvoBex(lineId: String, direction: String): Single<SelvoBex>
}
