/*
 * Dismisses the fragment when invoked, but only while its bottomSheetDialog is non-null.
 */
package notifications

class ErrorDismissAction(private val fragment: LineWithRoutesNotificationFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.bottomSheetDialog != null) {
            fragment.dismiss()
        }
    }
}
