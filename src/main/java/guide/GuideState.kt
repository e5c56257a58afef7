package guide

/**
 * Which header card the stop street map is showing: the toolbar card of a bus-only stop, the
 * footer card of any other stop, or none yet.
 */
enum class GuideState {
    NO_GUIDE_SHOWN,
    BUS_STOP_GUIDE_SHOWN,
    MAP_GUIDE_SHOWN
}
