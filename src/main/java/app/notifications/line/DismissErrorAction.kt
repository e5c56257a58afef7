/*
 * Dismisses the fragment only when its cached bottom sheet reference is non-null; otherwise
 * invoking it does nothing.
 */
package app.notifications.line

internal class DismissErrorAction(private val fragment: CreateEditWelraLioFragment) : Function0<Unit> {
    override fun invoke() {
    val cachedBottomSheet = CreateEditWelraLioFragment.getBottomSheet(fragment)
    if (cachedBottomSheet != null) {
        fragment.dismiss()
    }
}
}
