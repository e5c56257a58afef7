/*
 * Renders a user profile screen inside a collapsing top app bar: the user's name, email and
 * address, then two account links and a sign-out button. Apart from the remembered app bar state,
 * the composable keeps no state of its own, and each tap is passed to one of the five callbacks
 * the caller supplies. A null details value still renders the full screen, using a default name
 * string and empty email and address text. All content sits in one scrollable column that takes
 * its padding and scroll state from the app bar scaffold.
 */
package app.promotion

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.BackgroundShape
import bottomsheet.ButtonColor
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.TFLButton
import bottomsheet.showLink
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
/**
 * Stateless entry point: navigation and account actions belong to the caller, and each click
 * handler only invokes the matching callback with no arguments, so this view never changes details
 * itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileView(
    details: UserDetails?,
    onManageAccountClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
    onSignOutClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onCrossClicked: () -> Unit,
) {
    // rememberTopAppBarState keeps the bar's state across recompositions, so a new details value
    // or any other recomposition does not reset how far the bar has collapsed.
    val collapsingTopAppBarState: TopAppBarState = rememberTopAppBarState()
    // Back goes in the leading slot and the cross is the only trailing action; the cross uses the
    // close label as both its label and its content description. The content lambda receives
    // padding values and a scroll state, and the column below applies both before fillMaxSize.
    CollapsingTopAppBar(
        scaffoldParams =
            ScaffoldParams(
                leadingButton =
                    AppBarAction.AppBarButton(
                        buttonIcon = ButtonIcon.BACK_BUTTON_WHITE,
                        label = stringResource(ResourceIds.backButtonLabel),
                        contentDescription = stringResource(ResourceIds.backButtonDescription),
                        onClick = {
                            onBackClicked()
                        },
                    ),
                actions =
                    listOf(
                        AppBarAction.AppBarButton(
                            buttonIcon = ButtonIcon.CROSS_BUTTON_WHITE,
                            label = stringResource(ResourceIds.closeButtonLabel),
                            contentDescription = stringResource(ResourceIds.closeButtonLabel),
                            onClick = {
                                onCrossClicked()
                            },
                        ),
                    ),
            ),
        backgroundColor = colorResource(id = StringIds.stringId6),
        state = collapsingTopAppBarState,
        content = { paddingValues: PaddingValues, scrollState: ScrollState ->
            Column(
                modifier =
                    Modifier
                        .padding(paddingValues)
                        .verticalScroll(scrollState)
                        .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The outer column uses SpaceBetween, but with this as its only child that
                // arrangement places it at the top, so all items stack from the top in declaration
                // order.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Marked with heading semantics so accessibility services can jump to the
                    // user's name. When details is null, the elvis operator shows the default user
                    // name resource instead.
                    MediumText(
                        text = details?.getName() ?: stringResource(ResourceIds.defaultUserName),
                        modifier =
                            Modifier
                                .padding(
                                    start = 30.dp,
                                    top = 20.dp,
                                    end = 30.dp,
                                ).wrapContentSize().semantics { heading() },
                        color = colorResource(id = StringIds.stringId13),
                        fontSize = 28.sp,
                    )
                    // Label for the email value below, placed 29dp under the name with the same
                    // 30dp side insets as the other text rows.
                    LightText(
                        text = stringResource(id = ResourceIds.emailHeading),
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 29.dp, end = 30.dp)
                                .wrapContentSize(),
                        color = colorResource(id = StringIds.stringId13),
                        fontSize = 16.sp,
                    )
                    // An empty string is used when details is null, so the row is still laid out
                    // under its heading rather than being removed.
                    RegularText(
                        text = details?.email ?: "",
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 9.dp, end = 30.dp)
                                .wrapContentSize(),
                        color = colorResource(id = StringIds.stringId13),
                        fontSize = 18.sp,
                    )
                    // The address label gets a larger 40dp top gap to separate it from the email
                    // block.
                    LightText(
                        text = stringResource(id = ResourceIds.addressHeading),
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 40.dp, end = 30.dp)
                                .wrapContentSize(),
                        color = colorResource(id = StringIds.stringId13),
                        fontSize = 16.sp,
                    )
                    // Shows the result of getAddress, or empty text when details is null, with the
                    // same fallback rule as the email row.
                    RegularText(
                        text = details?.getAddress() ?: "",
                        modifier =
                            Modifier
                                .padding(start = 30.dp, top = 20.dp, end = 30.dp)
                                .wrapContentSize(),
                        color = colorResource(id = StringIds.stringId13),
                        fontSize = 18.sp,
                    )
                    // The first of two links. The Top background shape here and the Bottom shape
                    // on the next link, with only 1dp between them, present the pair as one group.
                    // Role.Button exposes it to accessibility as a button.
                    showLink(
                        modifier = Modifier.padding(start = 12.dp, top = 40.dp, end = 12.dp),
                        linkTitle = stringResource(id = ResourceIds.manageAccountLabel),
                        icon = DrawableIds.drawableId9,
                        backgroundShapeType = BackgroundShape.Top,
                        onLinkClicked = {
                            onManageAccountClicked()
                        },
                        role = Role.Button,
                    )
                    // Uses 12dp side padding like the link above so the two shapes line up edge to
                    // edge.
                    showLink(
                        modifier = Modifier.padding(start = 12.dp, top = 1.dp, end = 12.dp),
                        linkTitle = stringResource(id = ResourceIds.deleteAccountLabel),
                        icon = DrawableIds.drawableId71,
                        backgroundShapeType = BackgroundShape.Bottom,
                        onLinkClicked = {
                            onDeleteAccountClicked()
                        },
                        role = Role.Button,
                    )
                    // The sign-out button uses the red colour variant. Its 54dp bottom padding
                    // leaves space after the last item when the column is scrolled to its end.
                    TFLButton(
                        color = ButtonColor.INFREQUENT_RED,
                        modifier = Modifier.padding(start = 30.dp, top = 52.dp, end = 30.dp, bottom = 54.dp),
                        onClick = { onSignOutClicked() },
                        text = stringResource(id = ResourceIds.signOutLabel),
                        contentDescription = stringResource(id = ResourceIds.signOutDescription),
                    )
                }
            }
        },
    )
}
