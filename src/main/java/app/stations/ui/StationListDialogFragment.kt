/*
 * Shows a bottom sheet that lists station names for the transport mode passed in through
 * newInstance, and hands the tapped name to the hosting activity. onCreate starts the station load
 * on the view model, and onCreateView reads the mode and sets up the Compose content. SetupView
 * watches the view model's load events to clear the spinner or show an error dialog, and picks the
 * sheet title by matching the mode against StationItem entries. onCreateDialog keeps the
 * BottomSheetDialog so that the show listener and the close button can drive its behavior.
 */
package app.stations.ui

import jalletor.ui.StationItem
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.alerts.AlertDialogs
import theme.scaffold
import app.navigation.ResourceIds
import appcomponent.ScreenDependencies
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager
import uk.gov.valbelix.tflgo.payments.pelmeza.viewmodel.PelmeZaViewModel

class StationListDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateDialog and null before that. The show listener and the close button both
     * reach the sheet's behavior through it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private val viewModel: PelmeZaViewModel by viewModels()
    /**
     * Assigned in onAttach only when the host activity implements StationListInterface. Name taps
     * in SetupView go through it.
     */
    private lateinit var stationListInterface: StationListInterface
    /**
     * Stays empty until onCreateView copies it from the arguments, which happens before SetupView
     * first composes.
     */
    private var modeOfTransport: String = ""

    /**
     * `by viewModels()` builds view models from the graph, as the screens do.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent()
                as ScreenDependencies).viewModelFactory

    companion object {
        /**
         * The key written here must match the one onCreateView reads. Because the mode travels in
         * the arguments Bundle, it is still there when the fragment is recreated.
         */
        fun newInstance(modeOfTransport: String): StationListDialogFragment {
            val fragment = StationListDialogFragment()
            val args = Bundle()
            args.putString("MODE_OF_TRANSPORT", modeOfTransport)
            fragment.arguments = args
            return fragment
        }
    }

    @Composable
    private fun SetupView() {
        // Starts true and is saved across recreation. Only a success event clears it, so after a
        // failure the list keeps loading.
        val isLoading = rememberSaveable { mutableStateOf(true) }
        val stationsEvent = viewModel.stations.observeAsState().value
        stationsEvent?.peekContent().apply {
            // Any other content, including a missing event before the first emission, leaves the
            // state as it is.
            when (this) {
                PelmeZaViewModel.UiEvent.LoadSucceededEvent -> isLoading.value = false
                PelmeZaViewModel.UiEvent.LoadFailedEvent -> {
                    // The strings are resolved here because stringResource is composable and
                    // cannot be called inside the LaunchedEffect coroutine.
                    val errorTitle = stringResource(ResourceIds.errorTitle)
                    val errorMessage = stringResource(ResourceIds.errorMessage)
                    // Keyed on the event object, so the dialog opens once per new event rather
                    // than on every recomposition.
                    LaunchedEffect(stationsEvent) {
                        AlertDialogs.showErrorDialog(
                            requireContext(),
                            errorTitle,
                            errorMessage
                        )
                    }
                }
                else -> {

                }
            }
        }
        // Takes the first entry whose mode equals modeOfTransport. If none matches, it stays null
        // and the title falls back to defaultStationListTitle.
        var modeOfTransType: StationItem? = null
        for (items in StationItem.entries) {
            if (items.mode == modeOfTransport) {
                modeOfTransType = items
                break
            }
        }
        StationSearchViews.stationBottomSheet(
            stringResource(modeOfTransType?.titleResId ?: ResourceIds.defaultStationListTitle),
            isLoading.value,
            viewModel.getStationNamesByMode(modeOfTransport),
            onCloseButtonClick = {
                bottomSheetDialog?.getBehavior()?.setState(BottomSheetBehavior.STATE_HIDDEN)
            },
            onNameClick = { station ->
                stationListInterface.onStationSelected(station)
            },
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds.
        bottomSheetDialog = dialog as BottomSheetDialog
        // The behavior is configured in the show listener, once the dialog is being displayed.
        bottomSheetDialog?.setOnShowListener {
            onShowDialog(it)
        }
        return dialog
    }

    private fun onShowDialog(dialogListener: DialogInterface) {
        bottomSheetDialog?.apply {
            // The sheet cannot be dragged, opens fully expanded, and skips the collapsed state
            // when it goes down.
            getBehavior().setDraggable(false)
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED)
            getBehavior().setSkipCollapsed(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (requireActivity() is StationListInterface) {
            stationListInterface = requireActivity() as StationListInterface
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than onCreateView, so the load runs once per fragment instance
        // and not each time the view is recreated.
        viewModel.loadStations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        modeOfTransport = arguments?.getString("MODE_OF_TRANSPORT").toString()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view lifecycle is destroyed, which ties it to the
            // view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                scaffold(
                    content = {
                        SetupView()
                    }
                )
            }
        }
    }
}
