package cards

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import testsupport.SignedIn

/**
 * Steps compose's frames by hand until a node shows [text]: the card screens write their loading
 * flags during composition, so compose is never idle while a request runs. On a timeout the texts
 * on the screen are named.
 */
internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) {
    mainClock.autoAdvance = false
    try {
        SignedIn.idleUntil {
            mainClock.advanceTimeByFrame()
            onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: IllegalStateException) {
        val texts = mutableListOf<String>()
        fun SemanticsNode.collect() {
            config.getOrNull(SemanticsProperties.Text)?.let { texts += it.joinToString() }
            children.forEach { it.collect() }
        }
        onAllNodes(isRoot()).fetchSemanticsNodes().forEach { it.collect() }
        throw AssertionError("'$text' is not shown; the screen shows $texts")
    }
}

/**
 * Scrolls [node] into view and clicks it. The scroll runs on compose's frames, so the clock runs by
 * itself again here ([waitForText] stops it).
 */
internal fun ComposeTestRule.scrollToAndClick(node: SemanticsNodeInteraction) {
    mainClock.autoAdvance = true
    node.performScrollTo().performClick()
}
