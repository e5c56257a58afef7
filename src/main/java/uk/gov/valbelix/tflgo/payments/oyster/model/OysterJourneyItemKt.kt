/*
 * Groups Oyster tap type ids by kind; journeyTapIds joins every group into one array, and
 * OysterJourneyItem checks tap ids against it.
 */
@file:JvmName("OysterJourneyItemKt")

package uk.gov.valbelix.tflgo.payments.oyster.model

val ticketTapIds = intArrayOf(11, 43, 56)
val topupTapIds = intArrayOf(2, 42, 45, 80, 81, 82)
val busTapIds = intArrayOf(12, 77)
val tramTapIds = intArrayOf(47, 78)
val entryTapIds = intArrayOf(61, 79)
val exitTapIds = intArrayOf(62, 64, 84)
val autoCompletedExitTapIds = intArrayOf(63, 85)

val journeyTapIds = ticketTapIds + topupTapIds + busTapIds + tramTapIds +
        entryTapIds + exitTapIds + autoCompletedExitTapIds
