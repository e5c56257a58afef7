/*
 * Groups a platform's arrivals into ArrivalsForDestination entries and shows one
 * DestinationViewHolder row per group. When the platform has no arrivals, it shows a single
 * PlatformViewHolder row instead. bind must run before the RecyclerView asks for ids or binds
 * rows, because those read the lateinit fields. Each bind rebuilds the whole list and reports a
 * full data change. View type 0 is a destination row and 1 is the empty-platform row.
 */
package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.arrivals.TorreLinAdapter.TorreLinClickListener
import app.res.Layouts
import app.res.R
import app.torrelin.JalteVioData
import arrivals.ArrivalsByDestination as ArrivalsForDestination
import expandable.ArrivalActions
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * Adapter for the arrivals of one platform,
 * grouped by destination or by direction.
 */
internal class PlatformArrivalsAdapter(
  private val listener: TorreLinClickListener,
  private val displaySettings: JalteVioData?,
  private val actions: ArrivalActions?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var showByDirection: Boolean = false
  private lateinit var stopPointLine: StopPointLine
  lateinit var platform: Platform
  /**
   * Sorted by group key; when empty, the adapter shows one platform row.
   */
  private lateinit var destinationsArrivals: List<ArrivalsForDestination>

  private companion object {}

  init {
    // Ids come from getItemId, which derives them from each group's hashCode.
    setHasStableIds(true)
  }

  fun bind(showByDirection: Boolean, stopPointLine: StopPointLine, platform: Platform) {
    this.showByDirection = showByDirection
    this.stopPointLine = stopPointLine
    this.platform = platform
    // Keys may be null, so arrivals without a destination name are gathered into one null group.
    val destinations = LinkedHashMap<String?, MutableList<Arrival>>()
    for (arrival in platform.arrivals) {
      // By direction, every arrival gets the same key, the platform's direction name; for example,
      // five arrivals make one row.
      val direction = if (showByDirection) platform.direction?.name
      else arrival.destinationName
      destinations.getOrPut(direction) {
        mutableListOf()
      }
        .add(arrival)
    }

    // compareBy orders null before any name; for example, keys "Ealing", null, "Barking" become
    // null, "Barking", "Ealing".
    destinationsArrivals =
      destinations.toSortedMap(compareBy { it }).map { (destination, arrivals) ->
        ArrivalsForDestination(
          destination = destination,
          arrivals = arrivals
        )
      }

    notifyDataSetChanged()
  }

  /**
   * Never below 1, so a platform with no arrivals still gets its single platform row.
   */
  override fun getItemCount() = destinationsArrivals.size.coerceAtLeast(1)

  /**
   * The single empty-platform row always uses id 1.
   */
  override fun getItemId(position: Int): Long {
    return if (destinationsArrivals.isNotEmpty()) {
      destinationsArrivals[position].hashCode()
        .toLong()
    } else
      1L
  }

  /**
   * Matches getItemCount: 1 for the lone platform row, otherwise 0 for every destination row.
   */
  override fun getItemViewType(position: Int): Int =
    if (destinationsArrivals.isEmpty()) 1 else 0

  /**
   * Chooses by holder class, so each holder only receives the data it can show.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is DestinationViewHolder -> {
        holder.bind(
          showByDirection = showByDirection,
          stopPointLine = stopPointLine,
          arrivalsToDestination = destinationsArrivals[position],
          platform = platform,
          displaySettings = displaySettings
        )
      }
      is PlatformViewHolder -> {
        holder.bindPlatform(
          backgroundRes = R.color.platform_background,
          data = stopPointLine,
          platform = platform,
          jalteVioData = displaySettings
        )
      }
    }
  }

  /**
   * Any view type other than 0 inflates the platform row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> {
        LayoutInflater.from(parent.context)
          .inflate(Layouts.destinationItem, parent, false)
          .let { view -> DestinationViewHolder(listener, actions, view) }
      }
      else -> LayoutInflater.from(parent.context)
        .inflate(Layouts.platformItem, parent, false)
        .let { view -> PlatformViewHolder(listener, view) }
    }
  }
}
