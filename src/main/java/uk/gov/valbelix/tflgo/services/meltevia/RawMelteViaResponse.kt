/*
 * Models a list of promoted places as a mutable ArrayList, and every override below only forwards
 * to the ArrayList version without adding behaviour.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import java.util.ArrayList

class RawMelteViaResponse : ArrayList<RawPromotedPlace>() {
    override val size: Int
        get() = super.size

    /**
     * Matching uses the data-class equals of RawPromotedPlace, so places with all-equal properties
     * count as the same element; a miss gives false here and -1 from indexOf and lastIndexOf.
     */
    override fun contains(element: RawPromotedPlace): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: RawPromotedPlace): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: RawPromotedPlace): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: RawPromotedPlace): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): RawPromotedPlace {
        return super.removeAt(index)
    }

}
