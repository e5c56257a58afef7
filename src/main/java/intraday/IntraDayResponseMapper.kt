/*
 * Converts a contactless intraday response into an InterDayStatus.Success that holds one
 * HistorySingleDay flagged as intraday. Each intraday journey becomes a JourneyDetails marked
 * isIntraDay, and the day's date and total spend come from the response's own getters. The mapper
 * keeps no state between calls, so one instance can be reused.
 */
package intraday

import app.cards.BalanceFormatter
import app.dates.DateFormatter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessIntraDayResponseDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.payments.contactless.model.InterDayStatus
import uk.gov.valbelix.tflgo.payments.history.model.CapType
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.history.model.ChargeType
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType

class IntraDayResponseMapper {
  
  fun toInterDayStatus(intraDayResponse: ContactlessIntraDayResponseDTO): InterDayStatus {
    // A journey is CAPPED whenever cappedType differs from the None ordinal and PENDING otherwise.
    // Both display times come from the current clock, not from the journey's start or end time:
    // the clock is formatted with an ISO offset pattern and then passed to
    // DateFormatter.formatDayDate.
    val intraDayJourneys =
      intraDayResponse.intradayJourneys.map { intraDayJourney ->
        JourneyDetails(
          journeyType = intraDayJourney.journeyType,
          entryTapJourneyType = intraDayJourney.originMode,
          exitTapJourneyType = intraDayJourney.destinationMode,
          chargeType = if(intraDayJourney.cappedType != CapType.None.ordinal) ChargeType.CAPPED else ChargeType.PENDING,
          origin = intraDayJourney.origin,
          destination = intraDayJourney.destination,
          startTime = intraDayJourney.startTime,
          endTime = intraDayJourney.endTime,
          displayStartTime = DateFormatter.formatDayDate(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(ZonedDateTime.now())),
          displayEndTime = DateFormatter.formatDayDate(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(ZonedDateTime.now())),
          moneySpent = BalanceFormatter.formatPence(intraDayJourney.finalFare),
          correctionType = CorrectionType.None.ordinal,
          isComplete = !intraDayJourney.isInCompleteJourney,
          busRoute = if (intraDayJourney.journeyType == JourneyType.Bus && !intraDayJourney.origin.isNullOrEmpty()) {
            // Bus journeys with a non-empty origin take the origin minus the literal "Journey,
            // Route " as their route, so "Journey, Route 73" becomes "73"; every other journey
            // gets an empty route.
            intraDayJourney.origin.replace("Journey, Route ", "")
          } else {
            ""
          },
          isIntraDay = true
        )
      }
  
    return InterDayStatus.Success(
      historySingleDay = HistorySingleDay(travelDate = intraDayResponse.getDate(),
        totalSpent = intraDayResponse.getTotalSpent(),
        journeyDetailsList = intraDayJourneys,
        isIntraday = true
      )
    )
  }

}
