package app.transit

/**
 * The route colour of this mode, as a colour resource id, for the Compose route diagrams.
 */
val TransportMode.colorRes: Int
    get() = getColorRes()

/**
 * The icon of this mode, as a drawable resource id, for the Compose route diagrams.
 */
val TransportMode.iconRes: Int
    get() = getIconRes()
