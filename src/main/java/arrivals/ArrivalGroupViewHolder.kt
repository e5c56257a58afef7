/*
 * Renders one card for a destination's arrivals. The first arrival supplies the title and the
 * headline minutes, and the later ones go into a nested horizontal list built by
 * NextArrivalsAdapter. The holder is that adapter's listener and forwards its clicks to the outer
 * ArrivalsListener, so card, subtitle and nested items all report the same way. bind also composes
 * a spoken summary for the card.
 */
package arrivals

import android.view.View
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardListBinding
import nextarrivals.NextArrivalsAdapter
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import app.ui.stripUndergroundSuffix
import app.ui.thenInMinutesText

/**
 * Viewholder for the groups of arrivals per a given destination
 */
class ArrivalGroupViewHolder(
    private val binding: CardListBinding,
    private val listener: ArrivalsListener,
) : RecyclerView.ViewHolder(binding.root), ArrivalsListener {

    private val context = binding.root.context

    init {
        // The divider is added once in init because addItemDecoration adds another decoration on
        // each call, so doing it in bind would pile up spacing on every rebind.
        val itemSpacing = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        itemSpacing.setDrawable(AppCompatResources.getDrawable(context, R.drawable.spacing_list)!!)
        binding.listView.addItemDecoration(itemSpacing)
    }

    fun bind(arrivalsByDestination: ArrivalsByDestination) {
        val arrivals = arrivalsByDestination.arrivals
        // first() throws on an empty list, so every group passed in must hold at least one
        // arrival.
        val firstArrival = arrivals.first()

        val timeToArrivalInMins = firstArrival.timeToArrivalInMinutes
        // The title falls back from the group's destination to the first arrival's
        // destinationName, then to the empty_string resource.
        val destination = arrivalsByDestination.destination?.stripUndergroundSuffix() ?:
                firstArrival.destinationName?.stripUndergroundSuffix() ?: context.getString(
            R.string.empty_string
        )

        binding.titleView.text = destination

        // For example, 0 minutes shows the due summary with the footer hidden, while 4 shows "4"
        // with the footer visible.
        if (timeToArrivalInMins < 1) {
            binding.subtitleView.setText(R.string.arrivals_due_summary)
            binding.footerView.visibility = View.GONE
        } else {
            binding.subtitleView.text = timeToArrivalInMins.toString()
            binding.footerView.visibility = View.VISIBLE
        }

        // register listeners
        binding.cardView.setOnClickListener {
            listener.onArrivalClick(destination, firstArrival)
        }
        binding.subtitleView.setOnClickListener {
            listener.onArrivalClick(destination, firstArrival)
        }


        binding.listView.run {
            // The list's width is only known after layout, so the adapter is built just before the
            // next draw, and each item gets half that width.
            OneShotPreDrawListener.add(this) {
                NextArrivalsAdapter(width / 2, this@ArrivalGroupViewHolder, destination, firstArrival).also {
                    binding.listView.adapter = it
                    // The headline arrival and any with zero or fewer minutes are skipped, so
                    // minutes [2, 0, 5] give [5].
                    it.items = arrivals.drop(1).filter { it.timeToArrivalInMinutes > 0 }
                }
            }
        }

        // a11y support
        val minuteLabel = if (timeToArrivalInMins <= 1) "" else "min"
        val followingTimeLabel = thenInMinutesText(arrivalsByDestination.arrivals)

        // Announce the card as a single button with its full summary
        binding.cardView.apply {
            isClickable = true
            isFocusable = true
            // Empty parts are dropped before joining, so 5 minutes reads "<title> <chevron text>,
            // 5 min, <following>", while 1 minute reads "1" with no unit.
            contentDescription =
                listOf(
                    "${binding.titleView.text} ${context.getString(R.string.chevron_related_semantics_description)}",
                    "${binding.subtitleView.text} $minuteLabel".trim().ifEmpty { null },
                    followingTimeLabel.ifEmpty { null },
                )
                    .filterNotNull()
                    .joinToString(", ")
            // Reporting the class as Button makes accessibility services announce the card as a
            // button.
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.setClassName(Button::class.java.name)
                }
            })
        }
    }

    override fun onArrivalClick(destination: String, arrival: Arrival) {
        listener.onArrivalClick(destination, arrival)
    }
}
