/*
 * Holds a composable lambda that shows only a circular progress loading bar.
 */
package app.search

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

val modalSearchPointLambda1 = @Composable {
    CircularProgressLoadingBar()
}
