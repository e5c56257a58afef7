/*
 * Stores release listeners and a marked flag on views through view tags, and fires the listeners
 * either on a view and all its descendants or on a group's direct children. Each view gets its own
 * ReleaseListenerHolder, created on first use by holderOf.
 */
package view.release

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

fun View.addOnReleaseListener(listener: View_ReleaseListener) {
    holderOf(this).addListener(listener)
}

fun View.releaseViews() {
    // allViews includes this view itself and every descendant, unlike releaseChildren, which
    // reaches only direct children.
    this.allViews.forEach { holderOf(it).notifyReleased() }
}

fun ViewGroup.releaseChildren() {
    this.children.forEach { holderOf(it).notifyReleased() }
}

/**
 * Creates and tags a holder on first access, so even releasing or removing on a view with no
 * listeners leaves an empty holder on it.
 */
private fun holderOf(view: View): ReleaseListenerHolder {
    return view.getTag(listenersTagKey) as ReleaseListenerHolder? ?: ReleaseListenerHolder().also {
        view.setTag(listenersTagKey, it)
    }
}

/**
 * An untagged view counts as unmarked.
 */
fun View.isMarked(): Boolean = (getTag(attachedTagKey) as? Boolean) ?: false

fun View.hasMarkedAncestor(): Boolean = ancestors.filterIsInstance<View>().any { it.isMarked() }

fun View.removeOnReleaseListener(listener: View_ReleaseListener) {
    holderOf(this).removeListener(listener)
}

fun View.setMarked(marked: Boolean) {
    setTag(attachedTagKey, marked)
}

private val listenersTagKey = ViewTagIds.releaseListenerHolderTag
private val attachedTagKey = ViewTagIds.markedTag
