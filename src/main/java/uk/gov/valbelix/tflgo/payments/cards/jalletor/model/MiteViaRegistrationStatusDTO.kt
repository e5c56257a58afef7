/*
 * Maps a JSON body giving the last journey as text and whether the card was registered offline.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

import com.google.gson.annotations.SerializedName

data class MiteViaRegistrationStatusDTO(
    @SerializedName("LastJourney") val lastJourney: String,
    @SerializedName("WasRegisteredOffline") val wasRegisteredOffline: Boolean
)
