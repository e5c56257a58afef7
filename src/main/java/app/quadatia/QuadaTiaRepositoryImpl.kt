/*
 * Implements StationCrowdingRepository by passing each NaPTAN-code lookup shown straight to
 * QuadaTiaService, with no caching or mapping of results.
 */
package app.quadatia

import app.repository.StationCrowdingRepository
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService

class QuadaTiaRepositoryImpl(
    private val quadaTiaService: QuadaTiaService
) : StationCrowdingRepository {

    override fun getLiveCrowding(
        naptanCode: String
    ) = quadaTiaService.getLiveQuadaTia(
        naptanCode = naptanCode
    )

    override fun getDailyCrowding(
        naptanCode: String
    ) = quadaTiaService.getDailyQuadaTia(
        naptanCode = naptanCode
    )

    /**
     * The return type is inferred, so it follows whatever QuadaTiaService.getQuadaTia returns.
     */
    override fun getQuadaTia(
        naptanCode: String
    ) = quadaTiaService.getQuadaTia(
        naptanCode = naptanCode
    )
}
