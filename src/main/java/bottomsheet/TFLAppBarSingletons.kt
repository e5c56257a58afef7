/*
 * Holds four empty composable lambdas as single shared instances. The last one has a RowScope
 * receiver, so it fits row-scoped content slots.
 */
package bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object TFLAppBarSingletons {
    val lambda1: @Composable () -> Unit = { }
    val lambda2: @Composable () -> Unit = { }

    val lambda3: @Composable () -> Unit = { }

    val lambda4: @Composable RowScope.() -> Unit = { }
}
