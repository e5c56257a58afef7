/*
 * Describes one promoted place: its card and cover text, images and colours, plus the article
 * shown for it, with every property non-null.
 */
package uk.gov.valbelix.tflgo.services.meltevia

import java.io.Serializable

/**
 * Java serialization can cover the whole object because article is an ArrayList of Serializable
 * components and the other fields are strings and a Double.
 */
data class RawPromotedPlace(
    val article: RawPromotedPlaceArticle,
    val cardImage: String,
    val cardTitle: String,
    val coverHeadline: String,
    val coverImage: String,
    val coverImageAccessibilityText: String,
    val coverStandfirst: String,
    val coverSubtitle: String,
    val coverTitle: String,
    val dimmingOverlay: Double,
    val id: String,
    val tintColour: String,
    val coverTextColour: String,
    val coverArrowColour: String,
    val closeButtonIconColour: String,
    val closeButtonBackgroundColour: String
) : Serializable
