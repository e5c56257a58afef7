package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Hosts a Compose screen in the app's Material theme.
 */
@Composable
fun ThemeHost(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/**
 * The same theme under the name the payment and line-status screens use.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) = ThemeHost(content)
