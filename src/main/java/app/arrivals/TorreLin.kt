/*
 * Renders a station's live arrivals as Compose UI: TorreLin draws one card per line state, and
 * each card has a coloured bar, the line name and an optional National Rail icon. The card body
 * shows a loader, an override message or the line's own content, in that order of precedence. The
 * content depends on the line state's subtype. Frequent lines show direction groups of
 * destinations with minute countdowns, infrequent lines show scheduled times in London time with
 * delay or cancellation labels, and the cable car shows one row with a direction image. Both kinds
 * of train rows share TorreLinArrival, and countdowns are computed against the clock only when the
 * row is composed.
 */
package app.arrivals

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import bottomsheet.Loader
import bottomsheet.MediumText
import bottomsheet.RegularText
import androidx.compose.material3.Text
import java.time.format.DateTimeFormatter
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toJavaZoneId
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * The 108dp minimum height matches the other row types, the loader and the override message.
 * wrapContentHeight then centres shorter text vertically inside that height.
 */
@Composable
fun CableCarArrival(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier
            .padding(end = 41.dp)
            .heightIn(min = 108.dp)
            .wrapContentHeight(),
        color = colorResource(id = ColorRes.textColor),
        fontSize = 18.sp,
    )
}

@Composable
fun CableCarArrivalFrequentService(
    modifier: Modifier = Modifier,
    direction: String,
    frequency: String,
    isNorthbound: Boolean
) {
    // Lowercasing the first character lets the frequency read on from the direction. For example,
    // "Northbound" and "Every 10 min" become "Northbound every 10 mins".
    val name = frequency.replaceFirstChar { it.lowercase() }
    // The "secs" to "seconds" replacement applies only to the spoken description; the visible text
    // below is built without it.
    val content = "$direction ${name}s".replace("secs", "seconds")
    Row(
        modifier = modifier
            .clearAndSetSemantics {
                contentDescription = content
            }
            .padding(horizontal = 30.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same isNorthbound flag that TorreLin receives selects the image here, so every cable
        // car row shows one fixed direction.
        CableCarArrivalImage(isNorthbound = isNorthbound)
        CableCarArrival(
            modifier = Modifier.fillMaxWidth(), text = "$direction ${name}s"
        )
    }
}

@Composable
fun CableCarArrivalImage(modifier: Modifier = Modifier, isNorthbound: Boolean) {
    // The drawable and its description are chosen from the same flag, so they always describe the
    // same direction.
    val painter = painterResource(
        id = if (isNorthbound) DrawableRes.cableCarNorth else DrawableRes.cableCarSouth
    )
    val contentDescription = if (isNorthbound) {
        stringResource(id = ResIdsFour.cableCarNorthDescription)
    } else {
        stringResource(id = ResIdsFour.cableCarSouthDescription)
    }

    Image(
        painter = painter,
        contentDescription = contentDescription
    )
}

@Composable
fun DisruptionLabel(modifier: Modifier = Modifier, color: Color, text: String) {
    // clip comes before background so the fill gets rounded corners. Padding comes last, so it
    // sits inside the coloured pill.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(color)
            .padding(horizontal = 6.dp, vertical = 4.dp),
        color = colorResource(id = ColorRes.textColor),
        fontSize = 16.sp
    )
}

@Composable
fun TorreLin(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isNorthbound: Boolean,
    lines: List<TorreLinLineViewState.LineState>,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cards appear in list order, each with 24dp below it. A single isLoading value drives the
        // loader for every card at once.
        for (line in lines) {
            TorreLinLineCard(
                modifier = Modifier.padding(bottom = 24.dp),
                lineName = line.lineName(),
                lineNameForAccessibility = if (UiLineProperties.fromId(line.lineId()).usesLineSuffix) {
                    stringResource(id = ResIdsFour.lineNameWithSuffix, line.lineName())
                } else {
                    line.lineName()
                },
                color = colorResource(id = UiLineProperties.fromId(line.lineId()).lineColour),
                painter = if (Lines.isNationalRail(line.lineId())) painterResource(id = DrawableRes.nationalRail) else null,
                isLoading = isLoading,
                message = getOverrideMessage(status = line.status())
            ) {
                // Only these three subtypes render content; any other subtype falls to the empty
                // else branch and leaves the card with just its header.
                when (line) {
                    is TorreLinLineViewState.LineState.FrequentLine -> {
                        TorreLinFrequentServices(directions = line.directions())
                    }

                    is TorreLinLineViewState.LineState.InfrequentLine -> {
                        // Only National Rail infrequent lines get the information banner; other
                        // infrequent lines pass a null title, which hides it.
                        val message = if (Lines.isNationalRail(line.lineId())) {
                            stringResource(id = ResIdsFour.nationalRailInfo)
                        } else {
                            null
                        }
                        TorreLinInfrequentServices(
                            arrivals = line.arrivals(),
                            title = message,
                        )
                    }

                    is TorreLinLineViewState.LineState.CableCarLine -> {
                        // Here the line's description is the direction text and its message is the
                        // frequency text.
                        CableCarArrivalFrequentService(
                            direction = line.description(),
                            frequency = line.message(),
                            isNorthbound = isNorthbound
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Shared row for frequent and infrequent arrivals: destination and time on top, platform text in
 * the middle, then bottomText with topContent to its right.
 */
@Composable
fun TorreLinArrival(
    modifier: Modifier = Modifier,
    destinationName: String,
    platforms: List<String>,
    bottomText: String,
    timeText: String,
    topContent: @Composable () -> Unit = {},
    onClick: () -> Unit = {}
) {
    val borderColor = colorResource(ColorRes.surfaceColor)

    // distinct keeps the first occurrence of each platform in order. For example,
    // ["1","2","2","3"] becomes ["1","2","3"], which takes the else branch with "1, 2," and "3" as
    // arguments. Two platforms pass "1" and "2" directly, and an empty list uses the no-platforms
    // text.
    val platformsList = platforms.distinct().toList()
    val platformsDesc = when (platformsList.size) {
        0 -> stringResource(id = ResIdsFour.noPlatforms)
        1 -> stringResource(id = ResIdsFour.singlePlatform, platformsList.first())
        2 -> stringResource(id = ResIdsFour.multiplePlatforms, platformsList[0], platformsList[1])
        else -> stringResource(
            id = ResIdsFour.multiplePlatforms,
            platformsList.dropLast(1).joinToString(", ") + ",",
            platformsList.last()
        )
    }

    val stopNameMarquee = stringResource(id = ResIdsFour.minutesShort)
    val busStopNameMarquee = stringResource(id = ResIdsFour.minutesLong)
    // The spoken time swaps the short minutes unit for the long one. For example, a time text
    // ending in the short unit is read with the full word, while the visible text keeps the short
    // form.
    val timeContentDesc = timeText.replace(stopNameMarquee, busStopNameMarquee)

    Column(
        modifier
            .semantics(mergeDescendants = true) {
                role = Role.Button
                onClick(label = "view route") {
                    onClick()
                    true
                }
            }
            .heightIn(min = 108.dp)
            .drawBehind {
                // The divider is 1dp thick at the bottom edge. y is inset by half the stroke so
                // the whole line stays inside the bounds; at density 2 the stroke is 2px and y is
                // height minus 1px.
                val strokeWidth = 1.dp.toPx()
                val y = size.height - strokeWidth / 2
                drawLine(
                    color = borderColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClickLabel = "view route",
                onClick = onClick
            )
            .padding(start = 18.dp, end = 18.dp, top = 18.dp, bottom = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 1.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            MediumText(
                text = destinationName,
                fontSize = 18.sp,
                modifier = Modifier.padding(end = 18.dp)
            )
            // The time gets its own description so the long-unit wording replaces the short
            // visible unit when read aloud.
            RegularText(
                modifier = Modifier.semantics {
                    contentDescription = timeContentDesc
                },
                text = timeText,
                fontSize = 18.sp,
            )
        }

        RegularText(text = platformsDesc, fontSize = 18.sp)

        Row(
            modifier = Modifier
                .padding(top = 11.dp)
                .heightIn(min = 26.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RegularText(text = bottomText, fontSize = 16.sp, modifier = Modifier.padding(end = 8.dp))
            // Despite its name, topContent sits at the right end of the bottom row, beside
            // bottomText.
            topContent()
        }
    }
}

@Composable
fun TorreLinFrequentDestination(
    modifier: Modifier = Modifier,
    destinationName: String,
    arrivals: List<Instant>,
    platforms: List<String>,
    viaText: String?
) {
    // Despite its name, this holds the "via" text that becomes the row's bottomText. It stays
    // empty unless viaText has non-whitespace content.
    var platformsText = ""
    if (viaText != null && viaText.isNotBlank()) {
        platformsText = stringResource(id = ResIdsFour.viaDestination, viaText)
    }

    var arrivalsText = ""
    if (arrivals.isNotEmpty()) {
        // Each minute value is computed against the current clock during composition.
        // inWholeMinutes truncates toward zero, so an arrival 90s away gives 1 and one 40s away or
        // 40s past gives 0, shown as due. Anything a full minute or more past gives a negative
        // value and is filtered out.
        val arrivalsTextTemp = arrivals
            .map { arrival -> (arrival - Clock.System.now()).inWholeMinutes.toInt() }
            .filter { arrival -> arrival >= 0 }
            .map { arrival ->
                if (arrival == 0) {
                    stringResource(id = ResIdsFour.due)
                } else {
                    arrival.toString()
                }
            }
        arrivalsText = arrivalsTextTemp.joinToString(separator = ", ")

        // The short unit is appended only when the last entry is a number. For example, [0, 3, 7]
        // gives "due, 3, 7" plus the unit, [0] stays "due", and an all-past list stays empty with
        // no unit.
        if (arrivalsTextTemp.lastOrNull() != stringResource(id = ResIdsFour.due) && arrivalsText.isNotBlank()) {
            arrivalsText += " ${stringResource(id = ResIdsFour.minutesShort)}"
        }
    }

    // No onClick is passed, so frequent destination rows use TorreLinArrival's default no-op
    // click.
    TorreLinArrival(
        modifier = modifier,
        destinationName = destinationName,
        platforms = platforms,
        bottomText = platformsText,
        timeText = arrivalsText
    )
}

@Composable
fun TorreLinFrequentDirectionGroup(
    modifier: Modifier = Modifier,
    directionName: String,
    message: String?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Direction header followed by either the override message or the destination rows; a non-null
    // message always wins over content.
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .semantics { }
                .fillMaxWidth()
                .background(colorResource(ColorRes.backgroundColor))
                .padding(start = 18.dp, end = 18.dp, top = 14.dp, bottom = 13.dp),
            text = directionName,
            color = colorResource(id = ColorRes.textColor),
            fontSize = 18.sp,
        )

        if (message != null) {
            TorreLinOverrideMessage(Modifier.fillMaxWidth(), message)
        } else {
            content()
        }
    }
}

@Composable
fun TorreLinFrequentServices(
    modifier: Modifier = Modifier,
    directions: List<TorreLinLineViewState.Direction> = emptyList(),
    onClick: () -> Unit = {}
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each direction's status can blank out just that direction with a message while other
        // directions still list their destinations.
        for (direction in directions) {
            TorreLinFrequentDirectionGroup(
                directionName = direction.name,
                message = getOverrideMessage(status = direction.status)
            ) {
                for (destination in direction.destinations) {
                    TorreLinFrequentDestination(
                        destinationName = destination.name ?: stringResource(id = ResIdsFour.destinationFallback),
                        arrivals = destination.arrivals,
                        platforms = destination.platforms,
                        viaText = destination.via,
                    )
                }
            }
        }
    }

    // The board button is emitted after the Column, into the caller's scope. Inside a card's
    // ColumnScope it stacks below the directions, and it is the only place this onClick is wired.
    TorreLinServiceBoardButton(text = stringResource(id = ResIdsFour.frequentServiceBoard), onClick = onClick)
}

@Composable
fun TorreLinInfrequentArrival(
    modifier: Modifier = Modifier,
    destinationName: String,
    scheduledDepartureTime: Instant,
    expectedDepartureTime: Instant?,
    operator: String,
    lineName: String? = null,
    status: DepartureStatus? = null
) {
    // The formatter is remembered so it is built once for this call site. It uses a 24-hour
    // pattern and the Europe/London zone, so displayed times do not follow the device's zone.
    val timeFormatter = remember {
        DateTimeFormatter.ofPattern("HH:mm")
            .withZone(TimeZone.of("Europe/London").toJavaZoneId())
    }

    TorreLinArrival(
        modifier = modifier,
        destinationName = destinationName,
        platforms = listOfNotNull(lineName),
        bottomText = operator,
        timeText = timeFormatter.format(scheduledDepartureTime.toJavaInstant()),
        topContent = {
            when (status) {
                // For DELAYED with no expected time, a generic delayed label is shown. When the
                // expected time is at least one whole minute after the scheduled time, the label
                // shows the expected time. Otherwise nothing is shown; for example, 10:00:00
                // scheduled and 10:00:45 expected gives 0 minutes and no label.
                DepartureStatus.DELAYED -> {
                    // let is called without a safe call, so the lambda also runs for null, which
                    // reaches the generic delayed branch.
                    expectedDepartureTime.let { actualDepartureTime ->
                        if (actualDepartureTime == null) {
                            val delayedText = stringResource(id = ResIdsFour.delayed)
                            DisruptionLabel(
                                modifier = Modifier.semantics { contentDescription = delayedText },
                                color = colorResource(id = ColorRes.surfaceColor),
                                text = delayedText,
                            )
                        } else if (actualDepartureTime > scheduledDepartureTime &&
                            (actualDepartureTime - scheduledDepartureTime).inWholeMinutes >= 1
                        ) {
                            // The expected time uses the same London formatter, so it is directly
                            // comparable with the scheduled time shown in the row.
                            val departureTime =
                                timeFormatter.format(actualDepartureTime.toJavaInstant())
                            val expectedText = stringResource(id = ResIdsFour.expectedTime, departureTime)
                            val expectedDescription =
                                stringResource(id = ResIdsFour.expectedTimeDescription, departureTime)

                            DisruptionLabel(
                                modifier = Modifier.semantics { contentDescription = expectedDescription },
                                color = colorResource(id = ColorRes.surfaceColor),
                                text = expectedText,
                            )
                        }
                    }
                }

                // Cancelled and not-stopping departures share one label and the cancelled colour;
                // any other status adds nothing.
                DepartureStatus.CANCELLED, DepartureStatus.NOT_STOPPING_AT_STATION -> {
                    val cancelledText = stringResource(id = ResIdsFour.cancelled)
                    DisruptionLabel(
                        modifier = Modifier.semantics { contentDescription = cancelledText },
                        color = colorResource(id = ColorRes.cancelledColor),
                        text = cancelledText,
                    )
                }
                else -> {}
            }
        }
    )
}

@Composable
fun TorreLinInfrequentServices(
    modifier: Modifier = Modifier,
    arrivals: List<TorreLinLineViewState.Arrival>,
    title: String?,
    onClick: () -> Unit = {}
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner appears only for a non-null title, and its contentDescription is the title
        // itself.
        if (title != null) {
            RegularText(
                text = title,
                color = colorResource(id = ColorRes.textColor),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .semantics { contentDescription = title }
                    .background(colorResource(ColorRes.surfaceColor))
                    .padding(horizontal = 34.dp, vertical = 12.dp),
            )
        }

        for (arrival in arrivals) {
            // The arrival's actual time is passed as the expected time, and its platform is passed
            // as lineName, which becomes the single platform entry.
            TorreLinInfrequentArrival(
                destinationName = arrival.destination ?: stringResource(id = ResIdsFour.destinationFallback),
                scheduledDepartureTime = arrival.scheduledDepartureTime,
                expectedDepartureTime = arrival.actualDepartureTime,
                operator = arrival.operator,
                lineName = arrival.platform,
                status = arrival.status
            )
        }
    }

    // As in the frequent list, the board button follows the Column and is the only element wired
    // to onClick.
    TorreLinServiceBoardButton(text = stringResource(id = ResIdsFour.infrequentServiceBoard), onClick = onClick)
}

@Composable
fun TorreLinLineCard(
    modifier: Modifier = Modifier,
    lineName: String,
    lineNameForAccessibility: String,
    color: Color,
    painter: Painter? = null,
    isLoading: Boolean = false,
    message: String? = null,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // The header always renders. Below it, loading takes precedence over the message, and the
    // message over content; for example, isLoading with a message set shows only the loader.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorRes.cardColor)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        )
    ) {
        // Merging the header's descendants lets the line name and icon be read as one node.
        Column(
            Modifier.semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top bar
            Spacer(
                Modifier
                    .height(36.dp)
                    .fillMaxWidth()
                    .background(color)
            )

            // Line info
            Row(
                modifier = Modifier.padding(start = 18.dp, end = 18.dp, top = 16.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                MediumText(
                    text = lineName,
                    modifier = Modifier
                        .semantics { contentDescription = lineNameForAccessibility }
                        .padding(end = 8.dp),
                    color = colorResource(id = ColorRes.textColor),
                    fontSize = 28.sp,
                )
                // The icon is decorative (null description) because the accessible line name
                // already carries the meaning. Color.Unspecified keeps the drawable's own colours.
                if (painter != null) {
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .height(32.dp)
                            .padding(end = 8.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
        }

        when {
            isLoading -> {
                Loader(
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {}
                        .fillMaxWidth()
                        .heightIn(min = 108.dp)
                        .background(colorResource(id = ColorRes.backgroundColor)),
                )
            }

            message == null -> {
                content()
            }

            else -> {
                // The message is set as this node's description so it is read even though the card
                // header is merged separately.
                TorreLinOverrideMessage(
                    modifier = Modifier
                        .semantics {
                            contentDescription = message
                        }
                        .fillMaxWidth(),
                    message = message
                )
            }
        }
    }
}

@Composable
fun TorreLinOverrideMessage(modifier: Modifier = Modifier, message: String) {
    // TextAlign centres the message horizontally and wrapContentHeight centres it vertically. The
    // background sits before wrapContentHeight, so it fills the full 108dp minimum area rather
    // than just the text.
    Text(
        text = message,
        modifier = modifier
            .heightIn(min = 108.dp)
            .background(colorResource(ColorRes.surfaceColor))
            .wrapContentHeight(),
        color = colorResource(id = ColorRes.textColor),
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun TorreLinServiceBoardButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
) {
    // clearAndSetSemantics sets the button's description, role and labelled click action itself,
    // while clickable supplies touch handling and the ripple; both paths call the same onClick.
    MediumText(
        text = text,
        modifier = modifier
            .clearAndSetSemantics {
                contentDescription = text
                role = Role.Button
                onClick(label = "view") {
                    onClick()
                    true
                }
            }
            .fillMaxWidth()
            .background(colorResource(ColorRes.backgroundColor))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(start = 12.dp, end = 12.dp, top = 20.dp, bottom = 19.dp),
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun getOverrideMessage(status: TorreLinLineViewState.NoArrivalInfo?): String? {
    // Only NO_ARRIVAL_INFORMATION yields a message, and a null status yields null. Callers use a
    // non-null result to replace a card's or direction's content. It is composable because
    // stringResource needs composition.
    return when (status) {
        TorreLinLineViewState.NoArrivalInfo.NO_ARRIVAL_INFORMATION -> {
            stringResource(id = ResIdsFour.noArrivalInformation)
        }

        null -> {
            null
        }
    }
}
