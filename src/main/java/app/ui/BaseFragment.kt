package app.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.PermissionHelper
import appcomponent.ScreenDependencies
import dagger.hilt.internal.GeneratedComponentManager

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

    /**
     * The graph sets the fragment's injected fields once it is attached, before onCreate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (graph() as BaseFragmentInjector).injectFragment(this)
    }

    /**
     * `by viewModels()` and `by activityViewModels()` build view models from the graph, as the
     * screens do.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (graph() as ScreenDependencies).viewModelFactory

    private fun graph(): Any =
        (requireActivity().application as GeneratedComponentManager<*>).generatedComponent()!!
}
