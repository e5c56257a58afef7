package app.notifications.line

import androidx.fragment.app.Fragment

// Lambda returning the fragment itself
class ParentFragmentProvider(
    private val fragment: Fragment,
) : Function0<Fragment?> {
    /**
     * Returns the same fragment on every call, never null despite the nullable type.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
