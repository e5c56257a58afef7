/*
 * Describes one article component, where only type is required; this class does not check which of
 * the nullable fields are filled.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import java.io.Serializable

data class RawPromotedPlaceArticleComponent(
    val type: String,
    val title: String?,
    val text: String?,
    val image: String?,
    val accessibilityText: String?,
    val description: String?,
    val name: String?,
    val latitude: Double?,
    val longitude: Double?,
    val externalLink: String?,
    val externalLinkTitle: String?,
    val url: String?
) : Serializable
