/*
 * Returns the store of the lazily resolved owner, which creates that owner on the first call.
 */
package app.notifications.line

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Lambda for ViewModelStore
class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore?> {

    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
