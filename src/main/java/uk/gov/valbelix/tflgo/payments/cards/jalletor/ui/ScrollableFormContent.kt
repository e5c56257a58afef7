/*
 * Builds the body of the security question step from shared state. content reads the visibility
 * flag, the completed flag and the card name text through JalleTorCardActivity getters. It also
 * reads three fields of the current UI state, then hands all of these to securityQuestionView with
 * three callback objects and a scroll-bound, full-size modifier.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import views.securityQuestionView

class ScrollableFormContent(
	private val scrollState: ScrollState,
	private val visibilityFlag: MutableState<Boolean>,
	private val uiState: MutableState<UiState>,
	private val completedFlag: MutableState<Boolean>,
	private val cardNameText: MutableState<String>,
	private val activity: JalleTorCardActivity,
) {
	/**
	 * The nested let blocks only bind names. The card name text fills the querySuccess slot and
	 * the completed flag fills advanceEnabled. The same completed flag and card name text state
	 * objects also go to StartLookup and OnInputChanged, so those callbacks share the state read
	 * here.
	 */
	@Composable
	fun AnimatedContentScope.content(navStackEntry: NavBackStackEntry) =
		JalleTorCardActivity.getVisibilityFlag(visibilityFlag).let { visibility ->
			JalleTorCardActivity.getCurrentUiState(uiState).oysterDetailsFeature
				.let { oysterDetailsFeature ->
					JalleTorCardActivity.getCompletedFlag(completedFlag).let { advanceEnabled ->
						JalleTorCardActivity.getCardNameText(cardNameText).let { querySuccess ->
							JalleTorCardActivity.getCurrentUiState(uiState).buttonVisible.let { buttonVisible ->
								JalleTorCardActivity.getCurrentUiState(uiState).lookupStatus.let { isLookingUp ->
									securityQuestionView(
										visibility,
										oysterDetailsFeature,
										advanceEnabled,
										querySuccess,
										isLookingUp,
										buttonVisible,
										OnBack(activity),
										StartLookup(activity, completedFlag),
										OnInputChanged(activity, completedFlag, cardNameText),
										Modifier.verticalScroll(scrollState).fillMaxSize(),
									)
								}
							}
						}
					}
				}
		}
}
