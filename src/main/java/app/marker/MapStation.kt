package app.marker

/**
 * A station marker whose icon follows its [size]: [smallIconRes] when small, [largeIconRes] when
 * large.
 */
class MapStation(
    private val smallIconRes: Int,
    private val largeIconRes: Int,
    var size: MapOverlayTypes.MarkerSize = MapOverlayTypes.MarkerSize.SMALL
) : MapOverlayTypes() {

    override val iconRes: Int
        get() = if (size == MapOverlayTypes.MarkerSize.LARGE) largeIconRes else smallIconRes

    /** The icons of this station at its current size. */
    val iconSet: IconSet
        get() = IconSet(iconRes)

    class IconSet(private val iconRes: Int) {
        fun getIcon(): MarkerImage = MarkerImage.ResourceMarkerImage(iconRes)
    }
}
