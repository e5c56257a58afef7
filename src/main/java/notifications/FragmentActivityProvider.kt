package notifications

import androidx.fragment.app.o_2

/**
 * Every call returns the instance given at construction.
 */
class FragmentActivityProvider(private val activity: o_2) : () -> o_2 {
    override fun invoke(): o_2 = activity
}
