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

/**
 * The same theme under the names the other screens host their content with.
 */
@Composable
fun Scaffold(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun scaffold(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun ThemedScaffold(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun TflScaffold(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun AppScaffold(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun ScaffoldKt2(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun ComposeActivity(content: @Composable () -> Unit) = ThemeHost(content)

@Composable
fun FollowTheTheme(content: @Composable () -> Unit) = ThemeHost(content)
