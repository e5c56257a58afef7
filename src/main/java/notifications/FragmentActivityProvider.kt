/*
 * Hands back the same activity it was built with on every call.
 */
package notifications

import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val activity: FragmentActivity) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = activity
}
