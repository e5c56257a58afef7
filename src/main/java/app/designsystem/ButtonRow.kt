package app.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * How a [ButtonRow] spreads its children along the row.
 */
enum class ArrangementSpec(val horizontal: Arrangement.Horizontal) {
    SpaceBetween(Arrangement.SpaceBetween)
}

/**
 * A row for a tappable line: children centred vertically and spread by [arrangement].
 */
@Composable
fun ButtonRow(
    arrangement: ArrangementSpec,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = arrangement.horizontal,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
