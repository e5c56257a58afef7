/*
 * Shows the zone list in a Material bottom sheet whose content is drawn with Compose.
 * onCreateDialog keeps the BottomSheetDialog in a field and, each time it is shown, expands it and
 * makes it not hideable. The close callback in SetupView uses that same field to allow hiding
 * again and then hide the sheet. The zone list is read from, and chosen zones are sent to, an
 * activity-scoped BuyTravelCardViewModel, so the host activity shares that state.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import theme.scaffold
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import travelcard.ui.zoneListSheet
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel

class ZoneListDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog and null before then, so the close callback does nothing if it runs
     * earlier.
     */
    private var dialog: BottomSheetDialog? = null

    //region VIEW MODEL AND VIEW
    private val viewModel: BuyTravelCardViewModel by activityViewModels()

    @Composable
    private fun SetupView() {
        zoneListSheet(
            title = "Choose Zone",
            optionList = viewModel.zoneList,
            onClosedClicked = {
                // The sheet is made not hideable once shown, and a behaviour that is not hideable
                // ignores STATE_HIDDEN, so it is allowed again just before closing.
                dialog?.behavior?.isHideable = true
                dialog?.behavior?.state = BottomSheetBehavior.STATE_HIDDEN
            },
            onValueSelected = {
                viewModel.selectZone(it)
            })
    }
    //endregion

    //region DIALOG FRAGMENT INIT
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs on each show: not hideable keeps the sheet from being dragged away, and
        // fit-to-contents sizes the expanded sheet to its content.
        dialog?.setOnShowListener {
            dialog?.behavior?.isHideable = false
            dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialog?.behavior?.isFitToContents = true
        }
        return dialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle rather than the fragment, so the
            // composition ends with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                scaffold {
                    SetupView()
                }
            }
        }

        return view
    }

    companion object {
        fun create() = ZoneListDialogFragment()
    }
    //endregion

}
