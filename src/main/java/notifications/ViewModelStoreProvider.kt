package notifications

import androidx.lifecycle.ViewModelStore

/**
 * The provider's result must be an ViewModelStore. A null or any other type throws at the cast.
 */
class ViewModelStoreProvider(private val provider: () -> Any?) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = provider() as ViewModelStore
}
