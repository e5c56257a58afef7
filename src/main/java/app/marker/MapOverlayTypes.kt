package app.marker

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import uk.gov.valbelix.tflgo.R

/**
 * The kinds of marker drawn on the street maps (stop, journey leg and transport markers), each
 * turned into [MarkerOptions] from a drawable.
 */
abstract class MapOverlayTypes {

    /** The drawable this marker is drawn with. */
    protected abstract val iconRes: Int

    /** Convert this marker into [MarkerOptions] at [position], anchored at the image centre. */
    open fun toMarkerOptions(context: Context, position: LatLng): MarkerOptions {
        val markerStyle = app.marker.MarkerStyle.Builder.fromResource(iconRes).build()
        return MarkerOptions()
            .position(position)
            .icon(markerStyle.image.toBitmapDescriptor(context))
            .anchor(markerStyle.anchor.x, markerStyle.anchor.y)
    }

    /** The image this marker is drawn with, for measuring it on screen. */
    fun markerImage(): MarkerImage = MarkerImage.ResourceMarkerImage(iconRes)

    /** Sizes of the station markers, picked from the camera zoom. */
    enum class MarkerSize {
        SMALL,
        LARGE
    }

    /** A stop or place marker on the stop street map. */
    class Marker(val type: Type) : MapOverlayTypes() {
        override val iconRes: Int
            get() = type.iconRes

        enum class Type(val iconRes: Int) {
            PLACE(R.drawable.ic_place),
            MULTI_MODE(R.drawable.ic_st_circle_map_marker),
            BUS(R.drawable.ic_st_circle_map_marker),
            BUS_CLOSED(R.drawable.ic_st_square_map_marker),
            UNDERGROUND(R.drawable.ic_tube),
            TRAM(R.drawable.ic_tram),
            CABLE_CAR(R.drawable.ic_cable_car),
            OVERGROUND(R.drawable.ic_overground),
            DLR(R.drawable.ic_dlr),
            TFL_RAIL(R.drawable.tfl_rail_icon),
            ELIZABETH_LINE(R.drawable.ic_elizabeth_line),
            NATIONAL_RAIL(R.drawable.ic_national_rail),
            RIVER(R.drawable.ic_river_bus)
        }
    }

    /** The marker at the start of a journey leg. */
    class LegMarkerType(val kind: Kind) : MapOverlayTypes() {
        override val iconRes: Int
            get() = kind.iconRes

        enum class Kind(val iconRes: Int) {
            WALK(R.drawable.walking_mode_icon),
            CYCLE(R.drawable.ic_bike),
            GENERIC(R.drawable.stop_marker)
        }
    }

    /** The marker of a leg's mode of transport, or of the journey's destination. */
    class TransportMarkerType(val kind: Kind) : MapOverlayTypes() {
        override val iconRes: Int
            get() = kind.iconRes

        enum class Kind(val iconRes: Int) {
            UNDERGROUND(R.drawable.ic_tube),
            OVERGROUND(R.drawable.ic_overground),
            NATIONAL_RAIL(R.drawable.ic_national_rail),
            DLR(R.drawable.ic_dlr),
            TFL_RAIL(R.drawable.tfl_rail_icon),
            CABLE_CAR(R.drawable.ic_cable_car),
            TRAM(R.drawable.ic_tram),
            BUS(R.drawable.ic_bus),
            RIVER(R.drawable.ic_river_bus),
            ELIZABETH(R.drawable.ic_elizabeth_line),
            DESTINATION(R.drawable.terminus_marker)
        }
    }

    /**
     * A bus stop marker of the nearby street map while it is not selected: square when the stop is
     * closed, circle otherwise, showing the stop letter when [stopId] is a single character.
     */
    class MarkerKey(val isClosed: Boolean, val stopId: String?) : MapOverlayTypes() {
        override val iconRes: Int
            get() = if (isClosed) R.drawable.ic_st_square_map_marker_small else R.drawable.ic_st_circle_map_marker_small

        override fun toMarkerOptions(context: Context, position: LatLng): MarkerOptions =
            MapMarker(isClosed, stopId).createMarkerOptions(context, position)
    }

    /** The larger marker of the selected stop on the nearby street map. */
    class MarkerStyle(val kind: Kind) : MapOverlayTypes() {
        override val iconRes: Int
            get() = kind.iconRes

        enum class Kind(val iconRes: Int) {
            BUS(R.drawable.ic_st_circle_map_marker),
            BUS_CLOSED(R.drawable.ic_st_square_map_marker)
        }
    }
}
