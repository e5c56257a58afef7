/*
 * Shows busyness details for one set of properties inside a bottom sheet dialog whose content is
 * drawn with Compose. newInstance stores the properties in the fragment arguments, onCreate reads
 * them back into busynessDetails, and onCreateView renders them through showBusynessView under
 * AppTheme. onCreateDialog keeps the dialog in bottomSheetDialog and configures the sheet when it
 * is shown. The dismiss callback passed to the Compose content uses that same reference. onCreate
 * must have set busynessDetails before the composition reads it.
 */
package app.busyness

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import theme.AppTheme
import app.resources.ColorRes
import app.resources.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uk.gov.valbelix.tflgo.model.ui.information.busyness.BusynessProperties

class BusynessBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(busynessProperties: BusynessProperties): BusynessBottomSheetFragment {
            return BusynessBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in onCreate.
                    putSerializable("ARG_BUSYNESS_DETAILS", busynessProperties)
                }
            }
        }
    }

    /**
     * Assigned only when arguments exist, so a fragment built without newInstance leaves it unset
     * and the composition throws UninitializedPropertyAccessException when it reads it.
     */
    private lateinit var busynessDetails: BusynessProperties
    /**
     * Shared between the show listener and the dismiss callback in SetupView, and is null until
     * onCreateDialog runs.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog = dialog
        // The sheet is configured each time the dialog is shown, not while it is being created.
        bottomSheetDialog?.setOnShowListener { di ->
            bottomSheetDialog?.let {
                val bottomSheet = it.findViewById<FrameLayout>(ViewIds.bottom_sheet)
                // Clearing the sheet container's background leaves only the Compose content's own
                // background visible.
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                val behavior = it.getBehavior()
                // Opening expanded with collapse skipped means the sheet never rests in its
                // collapsed state.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior.setSkipCollapsed(true)
                // With fitToContents off, the expanded state uses the full height rather than the
                // content's height.
                behavior.setFitToContents(false)
                // Dragging is disabled, so the sheet cannot be swiped away and closing goes
                // through the content's dismiss callback.
                behavior.setDraggable(false)
                it.window?.setBackgroundDrawableResource(ColorRes.bottom_sheet_window_background)
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            busynessDetails =
                it.getSerializable("ARG_BUSYNESS_DETAILS") as BusynessProperties
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Tying disposal to the view lifecycle keeps the composition alive across window
            // detach until the fragment's view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                AppTheme {
                    SetupView(busynessDetails)
                }
            }
        }
    }

    @Composable
    private fun SetupView(busynessProperties: BusynessProperties) {
        showBusynessView(busynessProperties) {
            // Dismisses only when a dialog reference has been stored by onCreateDialog.
            bottomSheetDialog?.let {
                dismiss()
            }
        }
    }
}
