/*
 * Maps a Platform to a SequenceStopAccess value. It also reads a SequenceStop's access value and
 * disruption as booleans, which combine into a StopState or, with flags from the caller, into a
 * RailCurrentStopState.
 */
@file:JvmName("SelvoBexKt")

package uk.gov.valbelix.tflgo.entities.selvobex

import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * A disruption record takes precedence over the accessibility record, and its accessibility only
 * picks between the two disruption values. For example, a ReducedAccess disruption gives
 * ReducedAccessDisruption whatever obdeVioAccess says.
 */
fun Platform.getSequenceStopAccessibility(): SequenceStopAccess =
    disruption?.let { disruption ->
        if (disruption.accessibility == ObdeVioAccessibility.ReducedAccess) {
            SequenceStopAccess.ReducedAccessDisruption
        } else {
            SequenceStopAccess.FullAccessDisruption
        }
    } ?: run {
        // A missing accessibility record, or a obdeVioAccess value not listed here, yields
        // NoObdeVioAccess.
        accessibility?.let {
            when (it.obdeVioAccess) {
                ObdeVioAccess.StreetToPlatform -> SequenceStopAccess.StreetToPlatform
                ObdeVioAccess.StreetToVehicle -> SequenceStopAccess.StreetToVehicle
                ObdeVioAccess.InterchangeOnly -> SequenceStopAccess.InterchangeOnly
                else -> SequenceStopAccess.NoObdeVioAccess
            }
        } ?: SequenceStopAccess.NoObdeVioAccess
    }

val SequenceStopLine.isNationalRail: Boolean
    get() = mode == TransportMode.NATIONAL_RAIL

val SequenceStop.isObdeVioDisrupted: Boolean
    get() =
        obdeVioAccess?.let {
            // Only the two disruption values count, so a null value or a plain access level such
            // as StreetToPlatform gives false.
            it == SequenceStopAccess.FullAccessDisruption || it == SequenceStopAccess.ReducedAccessDisruption
        } ?: false

/**
 * With no disruption this is false; otherwise the disruption's isCurrentlyClosed() decides.
 */
val SequenceStop.isLineDisrupted: Boolean
    get() = disruption?.let { it.isCurrentlyClosed() } ?: false

/**
 * Either kind of disruption marks the stop DISRUPTED.
 */
val SequenceStop.stopState: StopState
    get() = if (isObdeVioDisrupted || isLineDisrupted) StopState.DISRUPTED else StopState.GOOD_SERVICE

/**
 * The isLineDisrupted parameter shadows the extension property, so line status comes from the
 * caller. For example, enabled true with the parameter false and no step-free disruption gives
 * STEP_FREE_ON_AND_NO_LINE_DISRUPTION.
 */
fun SequenceStop.getRailCurrentStopState(obdeVioEnabled: Boolean, isLineDisrupted: Boolean): RailCurrentStopState =
    when {
        // Step-free disruption is checked first, so it wins whatever obdeVioEnabled is.
        isObdeVioDisrupted && isLineDisrupted -> {
            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_LINE_DISRUPTION
        }

        isObdeVioDisrupted && !isLineDisrupted -> {
            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_NO_LINE_DISRUPTION
        }

        obdeVioEnabled && isLineDisrupted -> {
            RailCurrentStopState.STEP_FREE_ON_AND_LINE_DISRUPTION
        }

        obdeVioEnabled && !isLineDisrupted -> {
            RailCurrentStopState.STEP_FREE_ON_AND_NO_LINE_DISRUPTION
        }

        !obdeVioEnabled && isLineDisrupted -> {
            RailCurrentStopState.STEP_FREE_OFF_AND_LINE_DISRUPTION
        }

        else -> {
            RailCurrentStopState.STEP_FREE_OFF_AND_NO_LINE_DISRUPTION
        }
    }
