package app.ui2

import androidx.activity.result.d_2
import androidx.fragment.app.o_2
import app.core.PermissionHelper

abstract class BaseFragment : o_2(), PermissionHelper.PermissionRequestHost {
    /**
     * Registered in the field initializer, during construction, before any lifecycle callback
     * runs.
     */
    private val activityResultRegistry: d_2 = PermissionHelper.registerForPermissionResults(this)
    /**
     * Pending requests are kept per instance, in insertion order.
     */
    private val registeredMap: MutableMap<Any, Any> = LinkedHashMap()

    override fun getPermissionLauncher(): d_2 {
        return this.activityResultRegistry
    }

    override fun getPendingRequestsMap(): Map<Any, Any> {
        return this.registeredMap
    }
}
