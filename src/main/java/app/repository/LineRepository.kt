package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line

/**
 * Every line the app knows, from the bundled line data. app.linestatus.cache.LinesCache is the
 * implementation.
 */
interface LineRepository {
    fun getLines(): Single<List<Line>>

    /**
     * The name the search use cases read the same list by.
     */
    fun getAllLines(): Single<List<Line>> = getLines()
}
