package notifications

import androidx.lifecycle.a0_2

/**
 * The provider's result must be an a0_2. A null or any other type throws at the cast.
 */
class ViewModelStoreProvider(private val provider: () -> Any?) : () -> a0_2 {
    override fun invoke(): a0_2 = provider() as a0_2
}
