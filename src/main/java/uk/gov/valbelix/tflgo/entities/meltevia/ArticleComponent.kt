/*
 * Models the closed set of article body parts, each an immutable value holding strings and, for
 * map kinds, coordinates.
 */
package uk.gov.valbelix.tflgo.entities.meltevia

import java.io.Serializable

/**
 * Being sealed lets a when over these parts be exhaustive without an else branch, and every
 * variant inherits Java serialization.
 */
sealed interface ArticleComponent : Serializable {
    data class Image(
        val image: String,
        val title: String,
        val description: String
    ) : ArticleComponent

    data class Link(
        val url: String,
        val text: String
    ) : ArticleComponent

    data class Map(
        val image: String,
        val name: String,
        val latitude: Double,
        val longitude: Double
    ) : ArticleComponent

    /**
     * Unlike Map, the external link and its title may each be null independently.
     */
    data class MapSponsorship(
        val image: String,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val externalLink: String?,
        val externalLinkTitle: String?
    ) : ArticleComponent

    /**
     * The url may be null while the text is always present.
     */
    data class Sponsorship(
        val image: String,
        val url: String?,
        val text: String
    ) : ArticleComponent

    data class Text(
        val text: String
    ) : ArticleComponent

    data class Title(
        val title: String
    ) : ArticleComponent
}
