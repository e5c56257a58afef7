package typography

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A text size in sp, so it follows the font scale the user has set, e.g. 16.scaledSp is 16sp.
 */
val Int.scaledSp: TextUnit
    get() = this.sp
