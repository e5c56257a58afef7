/*
 * Holds ready-made composable lambdas that build arrivals line cards from fixed sample values, so
 * the cards can be shown without live data. Each card lambda calls TorreLinLineCard with a line
 * name, icon text and a colour looked up through UiLineProperties.fromId. It then fills the card's
 * content with one of four things: a list of single departures, departures grouped by direction,
 * one frequency row, or nothing. Times are built by reading Clock.System.now() once per run of a
 * lambda and adding fixed minute offsets, so they stay relative to when the lambda is composed.
 * Two empty lambdas give no-op content in the plain and ColumnScope shapes.
 */
package app.arrivals

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableRes
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Clock
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/** Composable lambdas that show the station arrivals line cards filled with sample data. */
object TorreLinSingletons {

    /**
     * No-op composable for any slot typed as a plain composable lambda; being a val on an object,
     * every access returns the same lambda instance rather than a new one.
     */
    val emptyContentLambda: @Composable () -> Unit =
        {}

    /**
     * No-op counterpart for slots whose type has a ColumnScope receiver, such as the content slot
     * that cableCarCardLambda fills, since a plain () -> Unit lambda does not match that type.
     */
    val emptyColumnContentLambda: @Composable ColumnScope.() -> Unit =
        {}

    /**
     * Sample card for a service listed departure by departure; now is read once here, so all four
     * rows share one base instant and the two-minute offsets below stay exactly two minutes apart.
     */
    val nationalRailCardLambda: @Composable () -> Unit =
        {
            val now = Clock.System.now()
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "National Rail",
                icon = "National Rail",
                colour = colorResource(UiLineProperties.fromId("national-rail").lineColour),
                iconImage = painterResource(DrawableRes.nationalRailRoundel),
                lineSuspended = false,
            ) {
                // The four rows cover each case in turn: on time at now, delayed with a time two
                // minutes out, delayed with timeToStation null, and cancelled with a time two
                // minutes out. Every row uses the same direction, platform and destination, so
                // only time and status vary between them.
                TorreLinInfrequentServices(
                    departures = listOf(
                        TorreLinLineViewState.Arrival2(
                            direction = "Hampton Court",
                            nextAnnounce = now,
                            timeToStation = now,
                            platform = "3",
                            destinationName = "South Western Railway",
                            status = DepartureStatus.ON_TIME
                        ),
                        TorreLinLineViewState.Arrival2(
                            direction = "Hampton Court",
                            nextAnnounce = now,
                            timeToStation = now.plus(2.minutes),
                            platform = "3",
                            destinationName = "South Western Railway",
                            status = DepartureStatus.DELAYED
                        ),
                        TorreLinLineViewState.Arrival2(
                            direction = "Hampton Court",
                            nextAnnounce = now,
                            timeToStation = null,
                            platform = "3",
                            destinationName = "South Western Railway",
                            status = DepartureStatus.DELAYED
                        ),
                        TorreLinLineViewState.Arrival2(
                            direction = "Hampton Court",
                            nextAnnounce = now,
                            timeToStation = now.plus(2.minutes),
                            platform = "3",
                            destinationName = "South Western Railway",
                            status = DepartureStatus.CANCELLED
                        )
                    ),
                    explanationBelowTimelines = "Station closure and lift status currently unavailable"
                )
            }
        }

    /**
     * Sample card for a frequent service grouped by direction heading, built with the default
     * footer; compare districtCardArrivalsLambda, which is the same apart from footerText.
     */
    val districtCardLambda: @Composable () -> Unit =
        {
            val now = Clock.System.now()
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "District",
                icon = "District line",
                colour = colorResource(UiLineProperties.fromId("district").lineColour),
                lineSuspended = false,
            ) {
                // Three groups cover distinct shapes: Westbound with two identical destinations to
                // show repeated entries, Eastbound with one destination, and Northbound with an
                // empty destination list paired with NO_ARRIVAL_INFORMATION. Each destination
                // lists times at now, now plus 2 and now plus 3 minutes, and four platforms.
                TorreLinFrequentServices(
                    directions = listOf(
                        TorreLinLineViewState.Direction2(
                            heading = "Westbound",
                            destinations = listOf(
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = "Bank"
                                ),
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = "Bank"
                                )
                            )
                        ),
                        TorreLinLineViewState.Direction2(
                            heading = "Eastbound",
                            destinations = listOf(
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = ""
                                )
                            )
                        ),
                        TorreLinLineViewState.Direction2(
                            heading = "Northbound",
                            destinations = emptyList(),
                            noArrivalsInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION
                        )
                    )
                )
            }
        }

    /**
     * Same directions and times as districtCardLambda, read from its own clock call, so each
     * lambda's times track the moment that lambda runs.
     */
    val districtCardArrivalsLambda: @Composable () -> Unit =
        {
            val now = Clock.System.now()
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "District",
                icon = "District line",
                colour = colorResource(UiLineProperties.fromId("district").lineColour),
                lineSuspended = false,
            ) {
                // The only change from districtCardLambda is footerText = {}, which passes an
                // empty composable into the footer slot in place of its default.
                TorreLinFrequentServices(
                    directions = listOf(
                        TorreLinLineViewState.Direction2(
                            heading = "Westbound",
                            destinations = listOf(
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = "Bank"
                                ),
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = "Bank"
                                )
                            )
                        ),
                        TorreLinLineViewState.Direction2(
                            heading = "Eastbound",
                            destinations = listOf(
                                TorreLinLineViewState.Destination(
                                    destinationName = "Ealing Broadway",
                                    timesToStation = listOf(
                                        now,
                                        now.plus(2.minutes),
                                        now.plus(3.minutes)
                                    ),
                                    platforms = listOf("1", "2", "3", "4"),
                                    currentLocation = ""
                                )
                            )
                        ),
                        TorreLinLineViewState.Direction2(
                            heading = "Northbound",
                            destinations = emptyList(),
                            noArrivalsInfo = TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION
                        )
                    ),
                    footerText = {}
                )
            }
        }

    /**
     * Card with lineSuspended set to true and no content lambda passed, so only the card's own
     * arguments and defaults decide what appears below the header.
     */
    val districtCardClosureLambda: @Composable () -> Unit =
        {
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "District",
                icon = "District line",
                colour = colorResource(UiLineProperties.fromId("district").lineColour),
                lineSuspended = true,
            )
        }

    /**
     * Card that passes the no-arrivals text as a plain string to the card itself and sets neither
     * lineSuspended nor content, unlike the Northbound group above, which signals the same state
     * through an enum on a Direction2.
     */
    val districtCardNoArrivalsLambda: @Composable () -> Unit =
        {
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "District",
                icon = "District line",
                colour = colorResource(UiLineProperties.fromId("district").lineColour),
                noArrivalsInfo = "No arrival information",
            )
        }

    /**
     * Declared with a ColumnScope receiver so it can be handed straight to the card's content
     * parameter in cableCarCardLambda; it shows one northbound row with a fixed frequency text and
     * suspended set to false.
     */
    val northboundFrequencyLambda: @Composable ColumnScope.() -> Unit =
        {
            CableCarArrivalFrequentService(
                destination = "Northbound",
                frequency = "every 30 sec",
                suspended = false
            )
        }

    /**
     * Passes the stored northboundFrequencyLambda by name as content instead of a trailing lambda,
     * which shows that the content parameter takes a ColumnScope-receiver composable; no icon
     * image is passed, unlike the rail card.
     */
    val cableCarCardLambda: @Composable () -> Unit =
        {
            TorreLinLineCard(
                modifier = Modifier.padding(12.dp),
                line = "IFS Cloud Cable Car",
                icon = "IFS Cloud Cable Car",
                colour = colorResource(UiLineProperties.fromId("london-cable-car").lineColour),
                content = northboundFrequencyLambda
            )
        }
}
