/*
 * Supplies ViewModel creation extras by trying the explicit provider, then the owner's default
 * extras, then an empty set.
 */
package app.notifications.line

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Lambda for creation extras
class CreationExtrasProvider(
    private val extrasProvider: Function0<CreationExtras?>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras?> {

    override fun invoke(): CreationExtras {
        // The owner is resolved only if the provider is absent or returns null, and an owner
        // without default extras yields Empty.
        return extrasProvider?.invoke()
            ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
