package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * The app's Material theme with its settings, as the Java screens call it (ThemeKt.AppTheme with
 * every setting left at its default). Without [colors], [darkTheme] picks the dark or the light
 * palette; with [followSystem] the system's dark setting decides instead. Without [typography] the
 * Material default is used.
 */
@Composable
fun AppTheme(
    colors: Colors? = null,
    darkTheme: Boolean = false,
    followSystem: Boolean = false,
    typography: Typography? = null,
    content: @Composable () -> Unit
) {
    val dark = if (followSystem) isSystemInDarkTheme() else darkTheme
    MaterialTheme(
        colors = colors ?: if (dark) darkColors() else lightColors(),
        typography = typography ?: MaterialTheme.typography,
        content = content
    )
}
