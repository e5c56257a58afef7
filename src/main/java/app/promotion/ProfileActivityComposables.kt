/*
 * Supplies a navigation content lambda that ignores its back-stack entry and shows only a
 * high-contrast Banner.
 */
package app.promotion

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import bottomsheet.Banner

object ProfileActivityComposables {
    val contentLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Banner(highContrast = true)
    }
}
