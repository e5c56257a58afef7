package bottomsheet

/**
 * Card logo and name shown in the top app bar.
 */
class CardTypeLabel(val drawableRes: Int, val contentDescription: String) {
    constructor(
        icon: Int? = null,
        cardLogo: Int? = null,
        title: String? = null,
        label: String? = null,
        cardSuffix: String? = null
    ) : this(icon ?: cardLogo ?: 0, title ?: label ?: cardSuffix ?: "")
}

/**
 * What a [CollapsingTopAppBar] shows: a leading action, a logo and trailing actions. Screens name
 * the leading action, the logo and the trailing actions in several ways; each group is folded into
 * one value here.
 */
class ScaffoldParams(
    leadingAction: AppBarAction? = null,
    navigationAction: AppBarAction? = null,
    navigationButton: AppBarAction? = null,
    navigationIcon: AppBarAction? = null,
    backButton: AppBarAction? = null,
    backButtonType: AppBarAction? = null,
    leadingButton: AppBarAction? = null,
    leftAction: AppBarAction? = null,
    menuButton: AppBarAction? = null,
    primaryAction: AppBarAction? = null,
    actions: List<AppBarAction>? = null,
    trailingActions: List<AppBarAction>? = null,
    otherNavIcons: List<AppBarAction>? = null,
    rightActions: List<AppBarAction>? = null,
    actionButtons: List<AppBarAction>? = null,
    endActions: List<AppBarAction>? = null,
    getAppBarActions: List<AppBarAction>? = null,
    nonCollapsingAppbarButtons: List<AppBarAction>? = null,
    actionList: List<AppBarAction>? = null,
    secondaryActions: List<AppBarAction>? = null,
    title: CardTypeLabel? = null,
    logo: CardTypeLabel? = null,
    label: CardTypeLabel? = null,
    cardType: CardTypeLabel? = null,
    tertiaryAction: CardTypeLabel? = null
) {
    val leadingAction: AppBarAction? = leadingAction ?: navigationAction ?: navigationButton ?: navigationIcon
        ?: backButton ?: backButtonType ?: leadingButton ?: leftAction ?: menuButton ?: primaryAction

    val actions: List<AppBarAction> = actions ?: trailingActions ?: otherNavIcons ?: rightActions
        ?: actionButtons ?: endActions ?: getAppBarActions ?: nonCollapsingAppbarButtons ?: actionList
        ?: secondaryActions ?: emptyList()

    val logo: CardTypeLabel? = logo ?: title ?: label ?: cardType ?: tertiaryAction

    val title: CardTypeLabel? = this.logo
}
