package app.marker

import app.databinding.MarkersBusBusCodeClosedLayoutBinding
import app.databinding.MarkersBusBusCodeLayoutBinding
import app.res.R
import kotlinx.parcelize.Parcelize

/**
 * The representation of a map marker on the map along with the necessary data to create the
 * [MarkerOptions] object to be added to the map.
 *
 * @param withText Whether the marker uses the square (closed) variant rather than the circle one
 * @param text The text that the marker displays, only shown when it is a single character
 */
@Parcelize
class MapMarker(
    private val withText: Boolean,
    private val text: String?,
    override var size: MarkerSize = MarkerSize.SMALL,
) : SizedMarkerProvider {

    /**
     * The style is rebuilt on every read, so a new size takes effect on the next marker creation.
     * Each read also creates a fresh MarkerImage whose bitmap cache starts empty.
     */
    override val style: MarkerStyle
        get() = this.getStyle(size = size)

    private fun getStyle(size: MarkerSize): MarkerStyle {
        return when (size) {
            // EXTRA_SMALL ignores text. It always uses a plain drawable: square when withText is
            // set, circle otherwise.
            MarkerSize.EXTRA_SMALL -> if (withText) {
                MarkerStyle.Builder.fromResource(R.drawable.ic_st_square_map_marker)
            } else {
                MarkerStyle.Builder.fromResource(R.drawable.ic_st_circle_map_marker)
            }.build()
            MarkerSize.SMALL -> if (withText) {
                // Only single-character text is drawn through a layout. Null, empty or longer text
                // falls back to the plain small drawable.
                if (text != null && text.length == 1) {
                    MarkerStyle.Builder.fromLayout(MarkersBusBusCodeClosedLayoutBinding::inflate) {
                        busCodeTextView.text = text
                    }
                } else {
                    MarkerStyle.Builder.fromResource(R.drawable.ic_st_square_map_marker_small)
                }.build()
            } else {
                if (text != null && text.length == 1) {
                    MarkerStyle.Builder.fromLayout(MarkersBusBusCodeLayoutBinding::inflate) {
                        busCodeTextView.text = text
                    }
                } else {
                    MarkerStyle.Builder.fromResource(R.drawable.ic_st_circle_map_marker_small)
                }.build()
            }
        }
    }
}
