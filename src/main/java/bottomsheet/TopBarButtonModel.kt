package bottomsheet

/**
 * A top app bar button whose colours come from the screen (a line's colours, for example) rather
 * than from [ButtonIcon].
 */
interface TopBarButtonModel {
    fun iconRes(): Int

    fun backgroundColor(): Int

    fun pressedBackgroundColor(): Int

    fun tintColor(): Int
}

data class TintButtonType(
    val colorResId: Int,
    val pressedColorResId: Int,
    val iconResId: Int,
    val iconTintResId: Int
) : TopBarButtonModel {
    override fun iconRes() = iconResId

    override fun backgroundColor() = colorResId

    override fun pressedBackgroundColor() = pressedColorResId

    override fun tintColor() = iconTintResId
}

/**
 * Button colours taken from a line's UI properties: icon tint, fill, icon and pressed fill.
 */
data class UIPropertiesConfiguration(
    val iconColorRes: Int,
    val backgroundColorRes: Int,
    val iconResId: Int,
    val pressedBackgroundColorRes: Int
) : TopBarButtonModel {
    override fun iconRes() = iconResId

    override fun backgroundColor() = backgroundColorRes

    override fun pressedBackgroundColor() = pressedBackgroundColorRes

    override fun tintColor() = iconColorRes
}
