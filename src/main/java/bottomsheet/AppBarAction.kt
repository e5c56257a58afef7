package bottomsheet

import app.resources.ColorRes

/**
 * Text colours of a text action in the top app bar.
 */
enum class BannerColor(val colorRes: Int) {
    BLACK(ColorRes.textColor)
}

/**
 * One item of a top app bar: a round icon button or a text button. The secondary constructors
 * take the other argument names that screens use for the same values.
 */
sealed class AppBarAction {

    /**
     * Round icon button; [icon] is a [ButtonIcon] or a [TopBarButtonModel].
     */
    class AppBarButton(
        val icon: Any,
        val contentDescription: String = "",
        val actionDescription: String = "",
        val onClick: () -> Unit
    ) : AppBarAction() {
        val hideButton: Boolean = false

        constructor(
            buttonIcon: Any? = null,
            buttonType: Any? = null,
            appBarCrossIcon: Any? = null,
            label: String? = null,
            title: String? = null,
            text: String? = null,
            buttonText: String? = null,
            description: String? = null,
            semanticsText: String? = null,
            attribution: String? = null,
            pressDescription: String? = null,
            buttonAction: String? = null,
            icon: Any? = null,
            contentDescription: String? = null,
            action: (() -> Unit)? = null,
            onButtonClick: (() -> Unit)? = null,
            onClick: () -> Unit = {}
        ) : this(
            icon ?: buttonIcon ?: buttonType ?: appBarCrossIcon ?: ButtonIcon.BACK_BUTTON_WHITE,
            contentDescription ?: description ?: semanticsText ?: attribution ?: label ?: title ?: text
                ?: buttonText ?: "",
            pressDescription ?: buttonAction ?: "",
            action ?: onButtonClick ?: onClick
        )
    }

    /**
     * Text button, drawn in [textColor]; not drawn while [hide] is true.
     */
    class ActionListItem(
        val text: String = "",
        val contentDescription: String = "",
        val textColor: BannerColor = BannerColor.BLACK,
        val onClick: () -> Unit = {}
    ) : AppBarAction() {
        val hide: Boolean = false

        constructor(
            title: String? = null,
            content: String? = null,
            label: String? = null,
            description: String? = null,
            bannerColor: BannerColor? = null,
            color: BannerColor? = null,
            type: BannerColor? = null,
            text: String? = null,
            contentDescription: String? = null,
            action: (() -> Unit)? = null,
            buttonAction: (() -> Unit)? = null,
            onClick: () -> Unit = {}
        ) : this(
            text ?: title ?: "",
            contentDescription ?: description ?: label ?: content ?: "",
            bannerColor ?: color ?: type ?: BannerColor.BLACK,
            action ?: buttonAction ?: onClick
        )
    }
}
