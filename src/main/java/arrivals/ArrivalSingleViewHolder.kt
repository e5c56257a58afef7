/*
 * Renders the default card for one destination. Arrivals not stopping here are removed first, and
 * the first remaining one supplies the title, its scheduled time, a status footer and a background
 * colour. The other arrivals fill a compact nested list from NextArrivalsAdapter. Clicks from the
 * card, the subtitle and the nested list all reach the outer ArrivalsListener, the nested ones
 * through this holder's onArrivalClick. bind also builds a single spoken summary and makes the
 * card read as a button.
 */
package arrivals

import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ArrivalSingleBinding
import nextarrivals.NextArrivalsAdapter
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import app.ui.formatTime
import app.ui.stripUndergroundSuffix
import app.ui.thenAtText

/**
 * Viewholder for the default arrival cards which only shows the immediate set of arrivals for a given
 * destination
 */
class ArrivalSingleViewHolder(
    private val binding: ArrivalSingleBinding,
    private val listener: ArrivalsListener,
) : RecyclerView.ViewHolder(binding.root), ArrivalsListener {

    private val context = binding.root.context
    /**
     * The layout's own text colours are kept from construction so every bind can restore them
     * first; without that, a recycled holder that last showed a cancelled arrival would keep the
     * cancelled colours.
     */
    private val defaultSubtitleColors = binding.subtitleText.textColors
    private val defaultFooterColors = binding.footerText.textColors

    init {
        val itemSpacing = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        itemSpacing.setDrawable(ContextCompat.getDrawable(context, R.drawable.spacing_list)!!)
        binding.itemList.addItemDecoration(itemSpacing)
    }

    fun bind(arrivalsByDestination: ArrivalsByDestination) {
        var arrivals = arrivalsByDestination.arrivals
        // Arrivals not stopping here are dropped first. The adapter passes only destinations with
        // one that stops, so one remains.
        arrivals = arrivals.filter { it.status != DepartureStatus.NOT_STOPPING_AT_STATION }
        val firstArrival = arrivals.first()

        // Same fallback order as the grouped card: group destination, then the first arrival's
        // destinationName, then the empty_string resource.
        val destination = arrivalsByDestination.destination?.stripUndergroundSuffix() ?:
                firstArrival.destinationName?.stripUndergroundSuffix() ?: context.getString(
            R.string.empty_string
        )

        binding.titleText.text = destination

        // The times are compared as formatted strings, so two times that format the same, or two
        // missing ones, count as equal.
        val expectedTime = firstArrival.expectedTime?.formatTime()
        val scheduledTime = firstArrival.scheduled?.formatTime()

        binding.subtitleText.setTextColor(defaultSubtitleColors)
        binding.footerText.setTextColor(defaultFooterColors)

        // This check comes first, so equal expected and scheduled times show as on time even when
        // the status is DELAYED or CANCELLED.
        if (firstArrival.status == DepartureStatus.ON_TIME || expectedTime == scheduledTime) {
            binding.subtitleText.text = firstArrival.scheduled?.formatTime()
            binding.footerText.text = itemView.context.getString(R.string.arrivals_on_time)
            binding.detailsContainer.setBackgroundColor(itemView.context.getColor(R.color.jourinsed_card_color))
        } else if (firstArrival.status == DepartureStatus.DELAYED) {
            binding.subtitleText.text = firstArrival.scheduled?.formatTime()
            // The delayed footer names the expected time when there is one and otherwise uses the
            // unknown-delay text.
            binding.footerText.text = firstArrival.expectedTime?.let {
                itemView.context.getString(
                R.string.arrivals_delayed_expected_time, it.formatTime())
            } ?: itemView.context.getString(R.string.arrivals_delayed_unknown)
            binding.detailsContainer.setBackgroundColor(itemView.context.getColor(R.color.delayed_background_color))
        } else if (firstArrival.status == DepartureStatus.CANCELLED) {
            binding.subtitleText.text = firstArrival.scheduled?.formatTime()
            binding.footerText.text = itemView.context.getString(R.string.arrivals_cancelled)
            binding.detailsContainer.setBackgroundColor(itemView.context.getColor(R.color.cancelled_background_color))
            binding.subtitleText.setTextColor(itemView.context.getColor(R.color.delayed_background_color))
            binding.footerText.setTextColor(itemView.context.getColor(R.color.delayed_background_color))
        }

        // register listeners
        binding.cardView.setOnClickListener {
            listener.onArrivalClick(destination, firstArrival)
        }
        binding.subtitleText.setOnClickListener {
            listener.onArrivalClick(destination, firstArrival)
        }

        binding.itemList.run {
            // The nested adapter is built just before the next draw, when the laid-out width is
            // known, and each item gets half of it.
            OneShotPreDrawListener.add(this) {
                NextArrivalsAdapter(width / 2, this@ArrivalSingleViewHolder, destination, firstArrival).also {
                    binding.itemList.adapter = it
                    it.compact = true
                    // drop(1) works on the filtered list, so the nested items are the stopping
                    // arrivals after the headline one.
                    it.items = arrivals.drop(1)
                }
            }
        }

        // a11y support
        val followingTimeLabel = thenAtText(arrivalsByDestination.arrivals)

        // Announce the card as a single button with its full summary
        binding.cardView.apply {
            isClickable = true
            isFocusable = true
            // The subtitle is spoken as shown, a formatted time with no minute unit, followed by
            // the following-times text when it is not empty.
            contentDescription =
                listOf(
                    "${binding.titleText.text} ${context.getString(R.string.chevron_related_semantics_description)}",
                    binding.subtitleText.text.toString().trim().ifEmpty { null },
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
