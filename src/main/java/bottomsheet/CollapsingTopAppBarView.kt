/*
 * Wraps screen content in a Material 3 Scaffold whose top bar hides as content scrolls one way and
 * returns the other way, built from a ScaffoldParams that supplies the leading action, logo and
 * trailing actions. The main CollapsingTopAppBar ties a TopAppBarState to an enterAlways scroll
 * behaviour and passes both the Scaffold padding and a ScrollState to the caller's content. The
 * canScroll check reads that ScrollState, so it only reflects real scrolling once the content
 * attaches it to something scrollable. Two overloads map other argument names onto that call, and
 * one of them drops the ScrollState and pads the content itself. Private slot composables turn
 * each AppBarAction into an icon button or a text button.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollapsingTopAppBar(
    topAppBarDetails: ScaffoldParams,
    containerColor: Color,
    state: ScrollState = rememberScrollState(),
    topAppBarScrollState: TopAppBarState,
    content : @Composable (paddingValues: PaddingValues, state: ScrollState) -> Unit
){

    // Remembered per ScrollState, so the scroll behaviour gets the same lambda on every
    // recomposition. It returns true while the content can move in either direction, so the bar
    // only collapses when there is something to scroll.
    val scrollCondition: () -> Boolean = remember(state) {
        { state.canScrollForward || state.canScrollBackward }
    }

    // Declared var because the short-content branch below may replace it with a behaviour that
    // always accepts scroll.
    var scrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(
            state = topAppBarScrollState,
            canScroll = scrollCondition
        )

    /**
     * following code block is to prevent top app bar from getting expand with less content.
     */
    if (!state.canScrollForward && !state.canScrollBackward) {
        // When the content fits and cannot scroll, canScroll is false and scrolling can no longer
        // bring the bar back. A bar left hidden by an earlier scroll would stay stuck, for example
        // with heightOffset -64 and contentOffset -200. Both offsets are zeroed so the bar shows
        // fully expanded.
        if (topAppBarScrollState.heightOffset < 0 && topAppBarScrollState.contentOffset < 0) {
            //reset topAppBarScrollState to explicit show top app bar
            topAppBarScrollState.heightOffset = 0F
            topAppBarScrollState.contentOffset = 0F
        }else if(topAppBarScrollState.heightOffset < 0 && topAppBarScrollState.contentOffset == 0F){
            // Here the bar is hidden but contentOffset is still zero. Instead of resetting the
            // offsets, a behaviour whose canScroll is always true lets nested scroll deltas move
            // the bar back, which scrollCondition would block while the content cannot scroll.
            scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
                state = topAppBarScrollState,
                canScroll = { true }
            )
        }
    }

    // The nested scroll connection routes the content's scroll deltas through scrollBehavior,
    // which is how the bar's offsets change. The same behaviour goes to TFLTopAppBar along with
    // the slot lambdas built from topAppBarDetails.
    Scaffold(
        modifier = Modifier
            .background(color = containerColor)
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TFLTopAppBar(containerColor,
                null,
                {LeadingContent(topAppBarDetails)},
                { TitleContent(topAppBarDetails) },
                {LogoContent(topAppBarDetails)},
                {ActionsContent(topAppBarDetails)},
                null, scrollBehavior)
        },
        containerColor = containerColor,
    ) { paddingValues ->
        content(paddingValues, state)
    }
}

/**
 * [CollapsingTopAppBar] under the names the screens use for the params, the colour and the bar's
 * scroll state; a given alias wins over the plain argument.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollapsingTopAppBar(
    scaffoldParams: ScaffoldParams? = null,
    containerColor: Color? = null,
    state: TopAppBarState? = null,
    params: ScaffoldParams? = null,
    paramsAppBar: ScaffoldParams? = null,
    backgroundColor: Color? = null,
    colour: Color? = null,
    contentBackgroundColor: Color? = null,
    topAppBarBackGroundColor: Color? = null,
    topAppBarState: TopAppBarState? = null,
    scrollState: TopAppBarState? = null,
    scrollBehavior: TopAppBarState? = null,
    defaultScrollBehaviour: TopAppBarState? = null,
    content: @Composable (paddingValues: PaddingValues, state: ScrollState) -> Unit
) {
    // Resolution example: a call with containerColor = Red and colour = Blue gets Blue, because
    // colour is checked earlier. With no colour argument at all the colour is Color.Unspecified,
    // with no params it is a default ScaffoldParams(), and with no state it is a TopAppBarState
    // remembered here. The ScrollState comes from the main overload's rememberScrollState()
    // default.
    CollapsingTopAppBar(
        topAppBarDetails = params ?: paramsAppBar ?: scaffoldParams ?: ScaffoldParams(),
        containerColor = backgroundColor ?: colour ?: contentBackgroundColor ?: topAppBarBackGroundColor
            ?: containerColor ?: Color.Unspecified,
        topAppBarScrollState = topAppBarState ?: scrollState ?: scrollBehavior ?: defaultScrollBehaviour
            ?: state ?: rememberTopAppBarState(),
        content = content
    )
}

/**
 * The same bar for content that needs no scroll state; the content is placed below the bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollapsingTopAppBar(
    scaffoldParams: ScaffoldParams? = null,
    containerColor: Color? = null,
    state: TopAppBarState? = null,
    paramsAppBar: ScaffoldParams? = null,
    backgroundColor: Color? = null,
    topAppBarState: TopAppBarState? = null,
    content: @Composable () -> Unit
) {
    // This call resolves to the alias overload above because its trailing lambda takes two
    // parameters. The ScrollState that overload supplies is ignored, and the Scaffold's padding
    // values are applied through a Box.
    CollapsingTopAppBar(
        scaffoldParams = paramsAppBar ?: scaffoldParams,
        containerColor = backgroundColor ?: containerColor,
        state = topAppBarState ?: state
    ) { paddingValues, _ ->
        Box(modifier = Modifier.padding(paddingValues)) {
            content()
        }
    }
}

@Composable
private fun LeadingContent(
    details :ScaffoldParams
) {
    // Renders only when leadingAction is set. A ButtonIcon uses topAppBarButton and a
    // TopBarButtonModel uses the tinted variant; any other icon type draws nothing.
    details.leadingAction?.let {action ->
        when(action){
            is AppBarAction.AppBarButton -> {
                val icon = action.icon
                // Keyed on action, remember keeps one click lambda per action and builds a new one
                // only when a different action object arrives.
                val onClick = remember(action) { { action.onClick.invoke()} }


                if (icon is ButtonIcon){
                    topAppBarButton(
                        modifier = Modifier.padding(start = 17.dp, top = 20.dp, bottom = 12.dp),
                        icon = icon,
                        contentDescription = action.contentDescription,
                        hideButton = action.hideButton,
                        onClick = onClick
                    )
                }else if (icon is TopBarButtonModel){
                    topAppBarButtonWithTint(
                        modifier = Modifier.padding(start = 17.dp, top = 20.dp, bottom = 12.dp),
                        icon = icon,
                        contentDescription = action.contentDescription,
                        hideButton = action.hideButton,
                        onClick = onClick)
                }
            }
            is AppBarAction.ActionListItem -> {
                val onClick = remember(action) {
                    {action.onClick.invoke()}}

                // Text actions render through MediumTextAsButton with the colour resolved from the
                // action's textColor resource. The hide flag is passed on, so hiding is left to
                // that composable.
                MediumTextAsButton(
                    action.text,
                    modifier = Modifier
                        .padding(start =17.dp, end = 30.dp, bottom = 27.dp)
                        .wrapContentSize(),
                    color = colorResource(action.textColor.colorRes),
                    fontSize = 16.sp,
                    onClick = onClick,
                    hide = action.hide,

                    )
            }
        }
    }
}

@Composable
private fun TitleContent(
    details: ScaffoldParams
) {
    details.title
}

@Composable
private fun LogoContent(
    details: ScaffoldParams
) {
    // Nothing is drawn when logo is null; otherwise the drawable resource is shown at its own size
    // with 20 dp of bottom padding.
    details.logo?.let { logo ->
        Image(
            painter = painterResource(logo.drawableRes),
            contentDescription = logo.contentDescription,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .wrapContentSize()
        )
    }
}

@Composable
private fun RowScope.ActionsContent(
    details: ScaffoldParams
) {
    // Actions are emitted in list order inside the bar's row, using the same icon-type dispatch as
    // LeadingContent but with end padding instead of start padding. An empty list leaves the
    // trailing area empty.
    details.actions.forEach { action ->
        when(action){
            is AppBarAction.AppBarButton -> {
                val icon = action.icon
                val onClick = remember(action) { { action.onClick.invoke() } }

                if (icon is ButtonIcon){
                    topAppBarButton(
                        modifier = Modifier.padding(top = 20.dp, end = 17.dp, bottom = 12.dp),
                        icon = icon,
                        contentDescription = action.contentDescription,
                        hideButton = action.hideButton,
                        onClick = onClick)
                }else if (icon is TopBarButtonModel){
                    topAppBarButtonWithTint(
                        modifier = Modifier.padding(top = 20.dp, end = 17.dp, bottom = 12.dp),
                        icon = icon,
                        contentDescription = action.contentDescription,
                        hideButton = action.hideButton,
                        onClick = onClick)
                }
            }
            is AppBarAction.ActionListItem -> {

                val onClick = remember(action) { { action.onClick.invoke() } }

                // Unlike the leading text action, this one gets no wrapContentSize, so its size is
                // left to MediumTextAsButton and the surrounding row.
                MediumTextAsButton(
                    action.text,
                    modifier = Modifier
                        .padding(start =17.dp, end = 30.dp, bottom = 27.dp),
                    color = colorResource(action.textColor.colorRes),
                    fontSize = 16.sp,
                    onClick = onClick,
                    hide = action.hide,
                )
            }
        }
    }
}
