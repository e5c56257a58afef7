/*
 * Picks the ViewModel factory: the owner's default factory when the owner offers one, otherwise
 * the fragment's own default factory.
 */
package app.notifications.line

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Lambda for default factory
class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory?> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value creates the owner on the first call, and later calls reuse it.
        val owner = ownerLazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
