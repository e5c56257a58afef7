package app.zenlatec

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * Responsible for classifying the arrival/status of an arrival based on the rules below:
 * 1st Check destination naptan against the stop's naptan, if match it means this is a terminus
 * 2nd Check destination name against the given check train text, if match this is a checking train
 */
fun classify(
    arrival: Arrival?,
    destination: String?,
    checkTrainText: String
): JourneyType = when {
    // A null destination id never counts as a terminus, even when the stop id is also null.
    // Terminus wins over check train.
    arrival?.destinationNaptanId != null && arrival.destinationNaptanId == arrival.stopNaptanId ->
        JourneyType.TERMINUS

    // Exact, case-sensitive match.
    destination == checkTrainText -> JourneyType.CHECK_TRAIN
    else -> JourneyType.NORMAL_SERVICE
}

fun JourneyType.isTerminusOrCheckTrain() =
    this == JourneyType.TERMINUS || this == JourneyType.CHECK_TRAIN
