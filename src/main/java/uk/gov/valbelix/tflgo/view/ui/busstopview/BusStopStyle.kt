/*
 * Defines three fixed style objects, each passing four values to the sealed base: three resource
 * identifiers and a bold flag. Callers read them through the base class properties.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import app.res.ColorRes
import res.StringRes

sealed class BusStopStyle(
    val width: Int,
    val height: Int,
    val radius: Int,
    val bold: Boolean
) {
    object CompactStyle :
        BusStopStyle(
            width = ColorRes.bus_stop_primary,
            height = ColorRes.bus_stop_secondary,
            radius = StringRes.bus_stop_compact,
            bold = true
        )

    object ExpandedStyle :
        BusStopStyle(
            width = ColorRes.bus_stop_primary,
            height = ColorRes.bus_stop_secondary,
            radius = StringRes.bus_stop_expanded,
            bold = true
        )

    /**
     * Flat is the only style with bold set to false, and it uses a different width resource from
     * the other two.
     */
    object FlatStyle :
        BusStopStyle(
            width = ColorRes.bus_stop_flat_primary,
            height = ColorRes.bus_stop_secondary,
            radius = StringRes.bus_stop_flat,
            bold = false
        )
}
