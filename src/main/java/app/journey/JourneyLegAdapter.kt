/*
 * Turns a journey's legs into a row of at most four items and picks each item's holder from the
 * leg's transport mode. getItemViewType maps each leg to a layout code, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder back to the type that code
 * implies, so these three mappings must stay in step. With more than four legs, the fourth slot
 * becomes a downward arrow whose spoken text lists every leg from the fourth onward. Each bind
 * appends the item's spoken text to the public contentDescriptions list.
 */
package app.journey

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.journey.legs.ImageLabelViewHolder
import app.journey.legs.PlaceholderViewHolder
import app.journey.legs.RouteColourViewHolder
import app.res.R
import journey.ui.LineBadgeViewHolder
import journey.ui.LineIconViewHolder
import uk.gov.valbelix.tflgo.entities.TransportMode.BUS
import uk.gov.valbelix.tflgo.entities.TransportMode.CABLE_CAR
import uk.gov.valbelix.tflgo.entities.TransportMode.COACH
import uk.gov.valbelix.tflgo.entities.TransportMode.NATIONAL_RAIL
import uk.gov.valbelix.tflgo.entities.TransportMode.RIVER_BUS
import uk.gov.valbelix.tflgo.entities.TransportMode.WALKING
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

/**
 * legList holds every leg in order, and context supplies the drawables and colours used while
 * binding.
 */
class JourneyLegAdapter(private val legList: List<UiJourneyLegResult>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Holds the holder made by the latest onCreateViewHolder call; each inflating branch sets it
     * before it is returned.
     */
    private lateinit var viewHolder: RecyclerView.ViewHolder
    /**
     * This is true from four legs up, but the overflow slot also needs more than four legs, so a
     * journey of exactly four shows all four legs normally.
     */
    private val isLongJourney = legList.size >= 4
    /**
     * Only the first four legs are bound, and getItemCount returns this size, so the row never
     * shows more than four items.
     */
    private val visibleLegs: MutableList<UiJourneyLegResult> = mutableListOf()
    /**
     * Spoken text is added in bind order, one entry per bound item except placeholders and hidden
     * short walks; a rebind appends another entry.
     */
    val contentDescriptions: MutableList<String> = mutableListOf()

    init {
        visibleLegs.addAll(legList.take(4))
    }

    // With more than four legs, the fourth item stands for all remaining legs
    override fun getItemViewType(position: Int): Int =
        when (
            isLongJourney and
                (position == 3) and
                (legList.size > 4)
        ) {
            // Codes are 0 badge, 1 icon with label, 2 icon only and 3 route colours; legList and
            // visibleLegs hold the same legs at positions 0 to 3.
            false -> {
                when (legList[position].mode) {
                    WALKING -> 1
                    NATIONAL_RAIL,
                    RIVER_BUS,
                    COACH,
                    CABLE_CAR -> 2
                    // Buses, and other modes with exactly one route option, use the badge; any
                    // other count, including a null list, gives 3.
                    BUS -> 0
                    else -> if (legList[position].routeOptions?.size == 1) 0 else 3
                }
            }

            // The overflow slot uses the icon-only layout, so bind can cast its holder to
            // LineIconViewHolder.
            true -> 2
        }

    override fun getItemCount(): Int = visibleLegs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type inflates its own layout without attaching it to the parent, because
        // RecyclerView attaches item views itself.
        when (viewType) {
            -1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.journey_leg_horizontal_placeholder, parent, false)
                // The placeholder holder is returned at once and is never stored in viewHolder.
                return PlaceholderViewHolder(view)
            }

            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.journey_leg_horizontal_badge, parent, false)
                viewHolder = LineBadgeViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.journey_leg_horizontal_icon_label, parent, false)
                viewHolder = ImageLabelViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.journey_leg_horizontal_icon, parent, false)
                viewHolder = LineIconViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.journey_leg_horizontal_route_colour, parent, false)
                viewHolder = RouteColourViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholders have nothing to bind.
        if (holder is PlaceholderViewHolder) {
            return
        }
        // This is the same test as in getItemViewType, which gave this slot a LineIconViewHolder.
        if (isLongJourney and (position == 3) and (legList.size > 4)) {
            (holder as LineIconViewHolder).also {
                it.icon.setImageResource(R.drawable.ic_baseline_arrow_forward_24)
                // A 90-degree rotation turns the forward arrow so it points down.
                it.icon.rotation = 90.0f
                // Uses the circle drawable as it is, with no mutate and no colour, unlike the mode
                // branches below.
                it.container.background = ContextCompat.getDrawable(context, R.drawable.background_circle)
                // For example, six legs give the spoken names of legs at indices 3 to 5, joined
                // with the default ", " separator.
                it.icon.contentDescription = legList.drop(3).joinToString {
                    describe(it)
                }
                contentDescriptions += it.icon.contentDescription.toString()
            }
            return
        }
        val result = visibleLegs[position]
        // mutate gives this item its own drawable state, so setColor does not recolour other items
        // that share the circle resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.background_circle)?.mutate() as GradientDrawable
        when (result.mode) {
            WALKING -> {
                (holder as ImageLabelViewHolder).also {
                    // A walk of five minutes or less is hidden and adds no description; a
                    // 12-minute walk shows "12" and reads "Walk 12 min".
                    if (result.duration > 5) {
                        it.label.text = result.duration.toString()
                        it.label.contentDescription = describe(result)
                        contentDescriptions += it.label.contentDescription.toString()
                    } else {
                        it.hide()
                    }
                }
            }
            NATIONAL_RAIL -> {
                (holder as LineIconViewHolder).also {
                    drawable.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRail,
                        ),
                    )
                    it.container.background = drawable
                    it.icon.setImageResource(R.drawable.ic_baseline_train_24)
                    it.icon.contentDescription = describe(result)
                    contentDescriptions += it.icon.contentDescription.toString()
                }
            }
            RIVER_BUS -> {
                (holder as LineIconViewHolder).also {
                    drawable.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRiver,
                        ),
                    )
                    it.container.background = drawable
                    it.icon.setImageResource(R.drawable.ic_baseline_sailing_24)
                    it.icon.contentDescription = describe(result)
                    contentDescriptions += it.icon.contentDescription.toString()
                }
            }
            COACH -> {
                (holder as LineIconViewHolder).also {
                    drawable.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorCoach,
                        ),
                    )
                    it.container.background = drawable
                    it.icon.setImageResource(R.drawable.ic_baseline_airport_shuttle_24)
                    it.icon.contentDescription = describe(result)
                    contentDescriptions += it.icon.contentDescription.toString()
                }
            }
            // A cable car reuses the rail colour, with the tram icon.
            CABLE_CAR -> {
                (holder as LineIconViewHolder).also {
                    drawable.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRail,
                        ),
                    )
                    it.container.background = drawable
                    it.icon.setImageResource(R.drawable.ic_baseline_tram_24)
                    it.icon.contentDescription = describe(result)
                    contentDescriptions += it.icon.contentDescription.toString()
                }
            }
            BUS -> {
                (holder as LineBadgeViewHolder).also {
                    it.bind(result)
                    // A bus entry joins the line names from describe and the badge holder's own
                    // description, with a space between them.
                    contentDescriptions += describe(result) + " " + it.getBadgeDescription()
                }
            }
            else ->
                result.routeOptions?.size.let { size ->
                    when (size) {
                        1 -> {
                            (holder as LineBadgeViewHolder).also {
                                it.bind(result)
                                // A single-route leg of any other mode records only the badge
                                // description, not describe's text.
                                contentDescriptions += it.getBadgeDescription()
                            }
                        }
                        else -> {
                            (holder as RouteColourViewHolder).also {
                                // Two or more routes, or none, draw route colours; this matches
                                // code 3 from getItemViewType.
                                it.bindRouteColours(result)
                                contentDescriptions += it.getDescription()
                            }
                        }
                    }
                }
        }
    }
}
