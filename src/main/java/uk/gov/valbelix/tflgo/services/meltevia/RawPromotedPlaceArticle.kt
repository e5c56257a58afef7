/*
 * Holds the ordered components of one promoted place's article as a mutable ArrayList, and the
 * overrides below call the ArrayList versions unchanged.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import java.util.ArrayList

class RawPromotedPlaceArticle : ArrayList<RawPromotedPlaceArticleComponent>() {
    override val size: Int
        get() = super.size

    override fun contains(element: RawPromotedPlaceArticleComponent): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: RawPromotedPlaceArticleComponent): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: RawPromotedPlaceArticleComponent): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first component equal by data-class value and returns false, leaving the
     * list unchanged, when none matches.
     */
    override fun remove(element: RawPromotedPlaceArticleComponent): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is negative or not below size; otherwise later
     * components shift down by one.
     */
    override fun removeAt(index: Int): RawPromotedPlaceArticleComponent {
        return super.removeAt(index)
    }

}
