package app.arrivals

/**
 * The last entry of the arrivals list, drawn as the step-free information footer.
 */
object FooterItem {

    fun create(): FooterItem = this
}
