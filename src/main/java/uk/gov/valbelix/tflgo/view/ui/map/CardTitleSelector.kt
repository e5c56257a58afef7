/*
 * Function object that maps a promoted place to its card title text.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

object CardTitleSelector : (PromotedPlace) -> CharSequence {
    override fun invoke(it: PromotedPlace): CharSequence = it.cardTitle
}
