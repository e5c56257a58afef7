/*
 * Draws a scrollable screen of user options inside a collapsing top app bar scaffold whose only
 * action is a cross button that calls onCrossClicked. Each option is drawn by a composable picked
 * by its subtype. Every tap hands that option's own click listener to onOptionClicked, so the
 * caller decides what a tap does. A signed-in profile shows the first name if there is one, then
 * the option title, then a default string. A null option title is reported through onMissingTitle.
 */
package view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources.StringRes

import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LinkWithIcon

import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds

import uk.gov.valbelix.tflgo.payments.user.model.OptionOnClickListener
import uk.gov.valbelix.tflgo.payments.user.model.UserOption
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails

import bottomsheet.AppBarAction
import app.promotion.UserPromotionView
import app.promotion.UserSignedInProfileView
import app.promotion.UserSignedOutProfileView.Companion.SignedOutProfile
import bottomsheet.ScaffoldParams
/**
 * Lists the user options below a collapsing top app bar that has a close button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserView(
        userOptions: List<UserOption?>,
        userDetails: UserDetails?,
        onOptionClicked: (OptionOnClickListener) -> Unit,
        onCrossClicked: () -> Unit,
        onMissingTitle: () -> Unit = {},
) {
    // The remembered state keeps the bar's collapse position across recompositions and is handed
    // to CollapsingTopAppBar as its scrollState.
    val scrollState: TopAppBarState = rememberTopAppBarState()
    // Built inside composition because stringResource can only be called from a composable, so the
    // params are rebuilt on each recomposition.
    val scaffoldParams =
            ScaffoldParams(
                    getAppBarActions = listOf(
                            AppBarAction.AppBarButton(
                                    appBarCrossIcon = ButtonIcon.CROSS_BUTTON_WHITE,
                                    contentDescription = stringResource(StringRes.crossButtonDescription),
                                    attribution = stringResource(ResourceIds.crossButtonAttribution),
                                    onClick = { onCrossClicked() }
                            )
                    )
            )

    // The content lambda gets padding from the scaffold and a scroll state, vs, that drives
    // verticalScroll. Padding is applied before scrolling, so the scrolling area stays inside the
    // space the scaffold leaves.
    CollapsingTopAppBar(
            scaffoldParams = scaffoldParams,
            backgroundColor = colorResource(StringIds.userViewBackground),
            scrollState = scrollState,
    ) { contentPadding, vs ->
        Column(
                modifier = Modifier
                        .padding(contentPadding)
                        .verticalScroll(vs)
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Options are drawn in list order. A null entry, or any subtype not matched below,
            // falls to the else branch and draws nothing.
            for (userOption in userOptions) {
                // Smart casts let each branch read its subtype's fields, such as
                // showNewPromotionLabel or titleRes, without a cast.
                when (userOption) {
                    is UserOption.Promotion ->
                        UserPromotionView(
                                onLetsGoClicked = { onOptionClicked(userOption.onClickListener) },
                                showBadge = userOption.showNewPromotionLabel
                        )
                    is UserOption.SignedInProfile -> {
                        // firstName wins even when a title exists. With firstName null and title
                        // "Profile", "Profile" is shown. With both null, the default resource
                        // string is shown.
                        val profileTitle =
                                userDetails?.firstName ?: userOption.title ?: stringResource(ResourceIds.defaultProfileTitle)
                        UserSignedInProfileView(
                                userName = profileTitle,
                                onProfileClicked = {
                                    onOptionClicked(userOption.onClickListener)
                                }
                        )
                        // This check runs during composition, so onMissingTitle fires on every
                        // recomposition of this branch while the title is null. It fires even when
                        // firstName supplied the shown name.
                        if (userOption.title == null) {
                            onMissingTitle()
                        }
                    }
                    is UserOption.SignedOutProfile ->
                        SignedOutProfile(
                                title = stringResource(userOption.titleRes),
                                description = stringResource(userOption.subTitleRes),
                                onSignInClicked = {
                                    onOptionClicked(userOption.onClickListener)
                                }
                        )
                    is UserOption.Other ->
                        LinkWithIcon(
                                modifier =
                                Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 1.dp),
                                iconRes = userOption.iconRes,
                                title = stringResource(userOption.titleRes),
                                trailingIconRes = DrawableIds.linkTrailingIcon,
                                backgroundRes = userOption.backgroundRes,
                                onClick = {
                                    onOptionClicked(userOption.onClickListener)
                                }
                        )
                    else -> Unit
                }
            }
        }
    }
}
