/*
 * A Kotlin object holding eleven layout ids as read-only properties, each set once when the object
 * is first used and named exactly after its layout.
 */
package res

import uk.gov.valbelix.tflgo.R

/**
 * Layout resources of the journey legs and line lists.
 */
object LayoutRes {
    val frame_linear: Int = R.layout.frame_linear
    val item_journey_count: Int = R.layout.item_journey_count
    val item_journey_multiple_route: Int = R.layout.item_journey_multiple_route
    val item_journey_no_arrivals_info: Int = R.layout.item_journey_no_arrivals_info
    val item_journey_removed_route: Int = R.layout.item_journey_removed_route
    val item_journey_single_route: Int = R.layout.item_journey_single_route
    val item_journey_walk: Int = R.layout.item_journey_walk
    /**
     * From Java, these are reached through the object's single instance, for example
     * LayoutRes.INSTANCE.getItem_line_badge().
     */
    val item_line_badge: Int = R.layout.item_line_badge
    val item_line_dot: Int = R.layout.item_line_dot
    val item_line_dot_small: Int = R.layout.item_line_dot_small
    val item_line_pill: Int = R.layout.item_line_pill
}
