package bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The app's top app bar: navigation button at the start, title with the logo under it, actions at
 * the end. It hides and shows with [scrollBehavior].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TFLTopAppBar(
    containerColor: Color,
    modifier: Modifier? = null,
    navigationIcon: @Composable () -> Unit = TFLAppBarSingletons.lambda1,
    title: @Composable () -> Unit = TFLAppBarSingletons.lambda2,
    logo: @Composable () -> Unit = TFLAppBarSingletons.lambda3,
    actions: @Composable RowScope.() -> Unit = TFLAppBarSingletons.lambda4,
    windowInsets: WindowInsets? = null,
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    TopAppBar(
        title = {
            Column {
                title()
                logo()
            }
        },
        modifier = modifier ?: Modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = windowInsets ?: TopAppBarDefaults.windowInsets,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            scrolledContainerColor = containerColor
        ),
        scrollBehavior = scrollBehavior
    )
}

/**
 * A [ButtonIcon] button of the bar; nothing is drawn while [hideButton] is true.
 */
@Composable
internal fun topAppBarButton(
    modifier: Modifier,
    icon: ButtonIcon,
    contentDescription: String,
    hideButton: Boolean,
    onClick: () -> Unit
) {
    if (hideButton) return
    TopAppBarButton(
        modifier = modifier,
        buttonType = icon,
        buttonContentDesc = contentDescription,
        buttonActionContentDesc = "",
        onButtonClicked = onClick
    )
}

/**
 * A [TopBarButtonModel] button of the bar; nothing is drawn while [hideButton] is true.
 */
@Composable
internal fun topAppBarButtonWithTint(
    modifier: Modifier,
    icon: TopBarButtonModel,
    contentDescription: String,
    hideButton: Boolean,
    onClick: () -> Unit
) {
    if (hideButton) return
    TopAppBarButtonWithTint(
        modifier = modifier,
        buttonType = icon,
        buttonContentDesc = contentDescription,
        buttonActionContentDesc = "",
        onButtonClicked = onClick
    )
}
