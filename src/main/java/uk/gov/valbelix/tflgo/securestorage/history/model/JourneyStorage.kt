/*
 * Holds one stored journey record as an immutable data class; times, money and route are plain
 * strings, while chargeType, origin and destination alone may be null.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

data class JourneyStorage(
    val journeyType: JourneyType,
    val tapJourneyType: TapJourneyType,
    val chargeType: ChargeType?,
    val origin: String?,
    val destination: String?,
    val startTime: String,
    val endTime: String,
    val displayStartTime: String,
    val displayEndTime: String,
    val moneySpent: String,
    val correctionType: Int,
    val isComplete: Boolean,
    val busRoute: String,
    val isIntraDay: Boolean
)
