/*
 * Holds the daily journey history list together with an online flag.
 */
package uk.gov.valbelix.tflgo.payments.history.model

data class JourneysData(
    val online: Boolean,
    val historySingleDayList: List<HistorySingleDay>
)
