/*
 * Groups a list of JourneyStorage records with a Date, a string and an intraday flag.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

import java.util.Date

data class SingleHistory(
    val td: Date,
    val ts: String,
    val journeyStorageList: List<JourneyStorage>,
    val isIntraday: Boolean
)
