/*
 * Shows a static, scrollable screen of refund guidance inside an Android activity, built with
 * Jetpack Compose. onCreate hands the content to refundView inside ThemeHost. refundView builds
 * the app bar settings: a back button that closes this screen, a close button that exits the whole
 * task, and a card-type label. It then renders a column of text blocks ending in a tappable row
 * that passes the screen title and link text to HelpLinkOpener. The top app bar state is
 * remembered here and passed to CollapsingTopAppBar, and the column scrolls with the scroll state
 * that call hands back.
 */
package uk.gov.valbelix.tflgo.payments.oyster.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ThemeHost
import app.core.HelpLinkOpener
import bottomsheet.ButtonIcon
import bottomsheet.CollapsingTopAppBar
import bottomsheet.LightText
import bottomsheet.MediumText
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.AppBarAction
import bottomsheet.CardTypeLabel
import bottomsheet.ScaffoldParams
/**
 * Adds nothing to ApplyForARefundActivityBase beyond this screen's content and its setup in
 * onCreate.
 */
class ApplyForARefundActivity : ApplyForARefundActivityBase() {

    /**
     * The opt-in is required because rememberTopAppBarState is an experimental Material3 API; all
     * text is read from string resources on each composition.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun refundView() {
        // Remembered so the bar's collapse position survives recomposition; it is handed to
        // CollapsingTopAppBar below.
        val behavior = rememberTopAppBarState()
        val appBarParams = ScaffoldParams(
            navigationAction = AppBarAction.AppBarButton(
                ButtonIcon.BACK_BUTTON_WHITE,
                stringResource(id = ResourceIds.backButtonText),
                stringResource(id = ResourceIds.backButtonDescription),
            ) {
                // The back button finishes only this activity, so the user returns to whatever
                // screen launched it.
                finish()
            },
            label = CardTypeLabel(
                DrawableIds.drawableId76,
                stringResource(id = ResourceIds.cardTypeLabel)
            ),
            actions = listOf(
                AppBarAction.AppBarButton(
                    ButtonIcon.CROSS_BUTTON_WHITE,
                    stringResource(id = ResourceIds.closeButtonText),
                    stringResource(id = ResourceIds.closeButtonDescription),
                ) {
                    // finishAffinity also finishes the activities beneath this one in the task
                    // that share its affinity, so close leaves the whole flow rather than stepping
                    // back one screen.
                    finishAffinity()
                },
            ),
        )

        // paddingValues keeps the column clear of the bar, and the 25dp padding sits outside the
        // scroll region because it comes before verticalScroll in the chain.
        CollapsingTopAppBar(
            topAppBarDetails = appBarParams,
            containerColor = colorResource(id = StringIds.stringId6),
            topAppBarScrollState = behavior
        ) { paddingValues, scrollState ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(25.dp)
                    .verticalScroll(scrollState)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Held in a val because it is reused as the last argument to openPrivacyLink; the
                // heading semantics let screen-reader users jump straight to it.
                val mainTitle = stringResource(id = ResourceIds.mainTitle)
                MediumText(
                    text = mainTitle,
                    modifier = Modifier
                        .padding(bottom = 36.dp)
                        .semantics { heading() },
                    fontSize = 26.sp,
                )

                // The warning uses the medium-weight text and the following paragraphs use light
                // text, each 15dp apart.
                val warningMessage = stringResource(id = ResourceIds.warningMessage)
                MediumText(
                    text = warningMessage,
                    modifier = Modifier
                        .padding(bottom = 15.dp),
                    fontSize = 16.sp,
                )

                val tLConOyster = stringResource(id = ResourceIds.tlcOnOyster)
                LightText(
                    text = tLConOyster,
                    modifier = Modifier
                        .padding(bottom = 15.dp),
                    fontSize = 16.sp,
                )

                val shouldApplyForARefund = stringResource(id = ResourceIds.shouldApplyForARefund)
                LightText(
                    text = shouldApplyForARefund,
                    modifier = Modifier
                        .padding(bottom = 15.dp),
                    fontSize = 16.sp,
                )

                // The larger 51dp bottom gap sets the guide row apart from the paragraphs above.
                val oysterStatement = stringResource(id = ResourceIds.oysterStatement)
                LightText(
                    text = oysterStatement,
                    modifier = Modifier
                        .padding(bottom = 51.dp),
                    fontSize = 16.sp,
                )

                val seeOysterGuide = stringResource(id = ResourceIds.seeOysterGuide)
                // Not shown on screen; it becomes the click label that accessibility services
                // announce for the row.
                val oysterDescription: String = stringResource(id = ResourceIds.oysterDescription)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Clickable row without a ripple indication
                        .composed {
                            // composed gives the modifier chain a composable scope, so one
                            // MutableInteractionSource is remembered for this row across
                            // recompositions.
                            val interactionSource = remember {
                                MutableInteractionSource()
                            }
                            // With role set to null, no control type is announced. The click
                            // passes this activity as the context plus the link text and the
                            // screen title.
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClickLabel = oysterDescription,
                                role = null,
                                onClick = {
                                    HelpLinkOpener.openPrivacyLink(
                                        this@ApplyForARefundActivity,
                                        seeOysterGuide,
                                        mainTitle
                                    )
                                }
                            )
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The text is placed at CenterStart and the image at CenterEnd of the same
                    // full-width Box, so they appear on one line at opposite edges.
                    LightText(
                        text = seeOysterGuide,
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        fontSize = 18.sp
                    )

                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The content description lets screen readers announce the icon.
                        Image(
                            painter = painterResource(id = DrawableIds.drawableId73),
                            contentDescription = stringResource(id = ResourceIds.oysterGuideImageDescription)
                        )
                    }
                }
            }
        }
    }

    /**
     * super.onCreate must run before setContent. setContent replaces any layout with the Compose
     * tree, and ThemeHost wraps the tree so its theme reaches every composable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeHost {
                refundView()
            }
        }
    }
}
