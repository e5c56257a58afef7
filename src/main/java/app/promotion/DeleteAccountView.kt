/*
 * Renders the delete-account screen as a Compose function with no logic of its own: all three user
 * actions go back to the caller through the lambda parameters. A collapsing top app bar with back
 * and close buttons frames a scrolling column that holds a heading, an explanatory message and a
 * red delete button. The app bar's scroll state is remembered here and passed down. The scroll
 * state used by the column arrives through the content lambda instead.
 */
package app.promotion

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.ButtonColor
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.TFLButton
import resources.ColorIds
import app.navigation.ResourceIds
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountView(onDeleteAccountClicked: () -> Unit, onBackClicked: () -> Unit, onCrossClicked: () -> Unit) {
    // Remembered across recompositions so the bar's collapse position survives redraws; it reaches
    // CollapsingTopAppBar as topAppBarScrollState.
    val topAppBarState = rememberTopAppBarState()
    CollapsingTopAppBar(
        ScaffoldParams(
            AppBarAction.AppBarButton(
                ButtonIcon.BACK_BUTTON_WHITE,
                stringResource(ResourceIds.backButtonText),
                stringResource(ResourceIds.backButtonDescription)
            ) {
                // Back only forwards to the caller, so where it navigates is decided outside this
                // function.
                onBackClicked()
            },
            otherNavIcons = listOf(
                AppBarAction.AppBarButton(
                    ButtonIcon.CROSS_BUTTON_WHITE,
                    stringResource(ResourceIds.closeButton),
                    stringResource(ResourceIds.closeButton)
                ) {
                    // Close also only forwards; whether it differs from back depends on the lambda
                    // the caller passes.
                    onCrossClicked()
                }
            )
        ), colorResource(id = ColorIds.screenBackground),
        topAppBarScrollState = topAppBarState
    ) { paddingValues, scrollState ->

        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The outer column uses SpaceBetween, but with this single child all content stacks at
            // the top.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                MediumText(
                    text = stringResource(ResourceIds.deleteAccountTitle),
                    modifier = Modifier
                        .padding(start = 30.dp, top = 20.dp, end = 30.dp)
                        .wrapContentSize()
                        .semantics {
                            // Marks the title as a heading so accessibility services can jump to
                            // it.
                            heading()
                        },
                    color = colorResource(id = ColorIds.headingText),
                    fontSize = 26.sp
                )

                LightText(
                    text = stringResource(ResourceIds.deleteAccountMessage),
                    modifier = Modifier.padding(30.dp),
                    fontSize = 16.sp
                )

                // The visible label and the content description use the same string, so screen
                // readers announce what is shown. Clicking only invokes onDeleteAccountClicked and
                // leaves any follow-up to the caller.
                TFLButton(
                    color = ButtonColor.INFREQUENT_RED,
                    modifier = Modifier.padding(start = 30.dp, top = 48.dp, end = 30.dp, bottom = 54.dp),
                    content = stringResource(ResourceIds.deleteAccountButton),
                    contentDescription = stringResource(ResourceIds.deleteAccountButton),
                    onClick = {
                        onDeleteAccountClicked.invoke()
                    }
                )
            }
        }
    }
}
