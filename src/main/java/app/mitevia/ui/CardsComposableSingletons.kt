package app.mitevia.ui

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

/**
 *  singleton object representing a composable singleton instance
 * that is used in the card module
 */
object CardsComposableSingletons {
    /**
     * One shared lambda instance, so every caller gets the same loading bar content.
     */
    val composableLambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
