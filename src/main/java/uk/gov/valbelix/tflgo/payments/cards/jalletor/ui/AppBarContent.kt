/*
 * Shows the card-added step and supplies the action that restarts the flow. content reads isNew
 * from the current UI state and passes it to oysterCardAddedView, together with a scroll-bound,
 * full-size modifier and a NavigateToCardNameAction. Running that action pops the whole graph and
 * writes the shared header flags, texts and app bar offset. Only then does it navigate to the card
 * name route.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.ResourceIds
import routes.AddOysterCardRoute
import views.oysterCardAddedView

class AppBarContent(
	private val scrollState: ScrollState,
	private val uiState: MutableState<UiState>,
	private val navController: NavHostController,
	private val activity: JalleTorCardActivity,
	private val topAppBarState: TopAppBarState,
	private val visibilityFlag: MutableState<Boolean>,
	private val navigationFlag: MutableState<Boolean>,
	private val statusText: MutableState<String>,
	private val subtitleText: MutableState<String>,
) {
	/**
	 * A fresh action is built on each composition, but it holds the same state objects as this
	 * class, so its writes reach the shared state.
	 */
	@Composable
	fun AnimatedContentScope.content(navStackEntry: NavBackStackEntry) =
			oysterCardAddedView(
				JalleTorCardActivity.getCurrentUiState(uiState).isNew,
				NavigateToCardNameAction(navController, activity, topAppBarState, visibilityFlag, navigationFlag, statusText, subtitleText),
				Modifier.verticalScroll(scrollState).fillMaxSize(),
			)

	class NavigateToCardNameAction(private val navController: NavHostController,
	                               private val activity: JalleTorCardActivity,
	                               private val topAppBarState: TopAppBarState,
	                               private val visibilityFlag: MutableState<Boolean>,
	                               private val navigationFlag: MutableState<Boolean>,
	                               private val statusText: MutableState<String>,
	                               private val subtitleText: MutableState<String>,
	): () -> Unit {
		// Clears the back stack, resets the header state and starts again at the card name step.
		override fun invoke() =
			navController.popBackStack(navController.graph.id, true).let {
				JalleTorCardActivity.setVisibilityFlag(visibilityFlag, false)
				JalleTorCardActivity.setNavigationFlag(navigationFlag, true)
				JalleTorCardActivity.setStatusText(statusText, activity.getString(ResourceIds.cardNameStatusText))
				JalleTorCardActivity.setSubtitleText(subtitleText, activity.getString(ResourceIds.cardNameSubtitleText))
				// A zero height offset shows the top app bar fully expanded, undoing any collapse
				// left over from the previous screen.
				topAppBarState.heightOffset = 0.0f

				// popBackStack with the graph id and inclusive true has already cleared the stack,
				// so this route is not stacked on top of earlier steps.
				navController.navigate(AddOysterCardRoute.CARD_NAME.route)
			}
	}
}
