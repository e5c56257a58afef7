/*
 * Turns the raw meltevia response into PromotedPlace entities, one per raw place and in the same
 * order. Each place's article components are mapped by their type string, and components of any
 * other type are dropped rather than failing the whole response. Five card and cover text fields
 * are trimmed, and all other place fields are copied as they are.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

/**
 * Has no state, so one instance can serve any number of calls.
 */
class PromotedPlaceMapper {

    /**
     * Matches the type by exact, case-sensitive string, so "text" or "Video" give null. Missing
     * strings become "" and missing coordinates 0.0, so a Map with no latitude or longitude sits
     * at 0.0, 0.0. The Sponsorship url and the MapSponsorship external link and its title stay
     * nullable.
     */
    private fun mapPromotedPlaceArticleComponent(
            rawComponent: RawPromotedPlaceArticleComponent
    ): ArticleComponent? {

        return when (rawComponent.type) {
            "Text" -> ArticleComponent.Text(
                    rawComponent.text ?: ""
            )
            "Image" -> ArticleComponent.Image(
                    rawComponent.image ?: "",
                    rawComponent.title ?: "",
                    rawComponent.description ?: ""
            )
            "Title" -> ArticleComponent.Title(rawComponent.title ?: "")
            "Link" -> ArticleComponent.Link(
                    rawComponent.url ?: "",
                    rawComponent.text ?: ""
            )

            "Map" -> ArticleComponent.Map(
                    rawComponent.image ?: "",
                    rawComponent.name ?: "",
                    rawComponent.latitude ?: 0.0,
                    rawComponent.longitude ?: 0.0
            )
            "Sponsorship" -> ArticleComponent.Sponsorship(
                    rawComponent.image ?: "",
                    rawComponent.url,
                    rawComponent.text ?: ""
            )
            "MapSponsorship" -> ArticleComponent.MapSponsorship(
                    rawComponent.image ?: "",
                    rawComponent.name ?: "",
                    rawComponent.latitude ?: 0.0,
                    rawComponent.longitude ?: 0.0,
                    rawComponent.externalLink,
                    rawComponent.externalLinkTitle
            )

            else -> null
        }
    }

    /**
     * mapNotNull removes the components that the method above rejected, so an article of Text,
     * Video, Image becomes Text, Image. The remaining components are copied into an ArrayList.
     */
    fun mapPromotedPlaceResponse(rawMelteViaResponse: RawMelteViaResponse) =
            rawMelteViaResponse.map { rawPromotedPlace ->
                PromotedPlace(
                        ArrayList(rawPromotedPlace.article.mapNotNull { rawPromotedPlaceArticleComponent ->
                            mapPromotedPlaceArticleComponent(rawPromotedPlaceArticleComponent)
                        }),
                        rawPromotedPlace.cardImage,
                        rawPromotedPlace.cardTitle.trim(),
                        rawPromotedPlace.coverHeadline.trim(),
                        rawPromotedPlace.coverImage,
                        rawPromotedPlace.coverImageAccessibilityText,
                        rawPromotedPlace.coverStandfirst.trim(),
                        rawPromotedPlace.coverSubtitle.trim(),
                        rawPromotedPlace.coverTitle.trim(),
                        rawPromotedPlace.dimmingOverlay,
                        rawPromotedPlace.id,
                        rawPromotedPlace.tintColour,
                        rawPromotedPlace.coverTextColour,
                        rawPromotedPlace.coverArrowColour,
                        rawPromotedPlace.closeButtonIconColour,
                        rawPromotedPlace.closeButtonBackgroundColour
                )
            }

}
