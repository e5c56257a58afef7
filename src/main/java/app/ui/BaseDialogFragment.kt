/*
 * Base dialog fragment that holds the permission-request launcher and pending callbacks, and
 * supplies the default view-model factory from the application's generated component. That getter
 * calls requireActivity, so it throws before the fragment is attached. Its casts also throw unless
 * the application and its component have those types.
 */
package app.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.core.PermissionHelper
import appcomponent.ScreenDependencies
import dagger.hilt.internal.GeneratedComponentManager

abstract class BaseDialogFragment : DialogFragment(), PermissionHelper.PermissionRequestHost {
    override val permissionLauncher: ActivityResultLauncher<Array<String>> =
        with(PermissionHelper) { registerForPermissionResults() }
    override val pendingRequests: MutableMap<Set<String>, PermissionHelper.PermissionCallback> =
        LinkedHashMap()

    /**
     * `by viewModels()` builds view models from the graph, as the screens do.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent()
                as ScreenDependencies).viewModelFactory
}
