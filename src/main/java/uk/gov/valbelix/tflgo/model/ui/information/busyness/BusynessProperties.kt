package uk.gov.valbelix.tflgo.model.ui.information.busyness

import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay
import java.io.Serializable

/**
 * Java serialization of this class also needs LiveQuadaTia and QuadaTiaDay to be
 * Serializable.
 */
data class BusynessProperties(
    var liveQuadaTia: LiveQuadaTia? = null,
    var quadaTia: List<QuadaTiaDay> = listOf()
) : Serializable
