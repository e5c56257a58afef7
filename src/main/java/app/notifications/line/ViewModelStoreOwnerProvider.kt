/*
 * Gets a value from the wrapped provider and casts it to an owner, so a null or non-owner result
 * throws.
 */
package app.notifications.line

import androidx.lifecycle.ViewModelStoreOwner

// Lambda for provided ViewModelStoreOwner
class ViewModelStoreOwnerProvider(
    private val ownerProvider: Function0<Any?>,
) : Function0<ViewModelStoreOwner?> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
