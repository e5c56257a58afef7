package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.lifecycle.ViewModelProvider
import appcomponent.ScreenDependencies
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's bottom sheets: a material bottom sheet whose `by viewModels()` builds view
 * models from the graph, as BaseDialogFragment does for dialogs.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent()
                as ScreenDependencies).viewModelFactory
}
