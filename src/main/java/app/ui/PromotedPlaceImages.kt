/*
 * Gathers image values from a promoted place's article in order, from image, map, map sponsorship
 * and sponsorship components. Other component kinds are skipped.
 */
package app.ui

import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

fun PromotedPlace.imageUrlsOf(): List<String> = this.article.mapNotNull { component ->
    when (component) {
        is ArticleComponent.Image -> component.image
        is ArticleComponent.Map -> component.image
        is ArticleComponent.MapSponsorship -> component.image
        is ArticleComponent.Sponsorship -> component.image
        else -> null
    }
}
