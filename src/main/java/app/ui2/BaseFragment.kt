package app.ui2

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.core.PermissionHelper

abstract class BaseFragment : Fragment(), PermissionHelper.PermissionRequestHost {
    /**
     * Registered in the field initializer, during construction, before any lifecycle callback
     * runs.
     */
    override val permissionLauncher: ActivityResultLauncher<Array<String>> =
        with(PermissionHelper) { registerForPermissionResults() }
    /**
     * Pending requests are kept per instance, in insertion order.
     */
    override val pendingRequests: MutableMap<Set<String>, PermissionHelper.PermissionCallback> =
        LinkedHashMap()
}
