/*
 * Shows one journey's details in a bottom-sheet dialog whose content is drawn with Compose.
 * newInstance puts the journey in the arguments bundle and keeps the listener as a field.
 * onCreateDialog stores the dialog and arranges for onDialogShow to style it and fix its drag
 * behaviour once it is shown. onCreateView reads the journey back from the arguments and hands it
 * to SetupView inside the theme Scaffold.
 */
package uk.gov.valbelix.tflgo.payments.history.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import theme.Scaffold
import resources.Drawables
import resources.Ids
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import payments.history.ui.JourneyDetailsModal
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails

class JourneyDetailsModalFragment : BottomSheetDialogFragment() {

    interface JourneyDetailsListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the serialized journey and onCreateView reads
         * it back.
         */
        private val JOURNEY_TO_DISPLAY = "JOURNEY_DETAILS"
        fun newInstance(journeyDetails: JourneyDetails, journeyDetailsModelListener: JourneyDetailsListener): JourneyDetailsModalFragment {
            return JourneyDetailsModalFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(JOURNEY_TO_DISPLAY, journeyDetails)
                }
                // The listener lives only in this field, not in the arguments bundle.
                listener = journeyDetailsModelListener
            }
        }
    }

    private var dialog: BottomSheetDialog? = null
    private var listener: JourneyDetailsListener? = null

    /**
     * onDismissRequest only notifies the listener. dismiss closes the sheet only once
     * onCreateDialog has stored the dialog. A sheet the system rebuilt, e.g. after a rotation, has
     * lost the listener newInstance gave it, so it notifies the host activity instead.
     */
    @Composable
    private fun SetupView(details: JourneyDetails) {
        JourneyDetailsModal(
            journeyDetails = details,
            onRefundClicked = { (listener ?: activity as? JourneyDetailsListener)?.onDismiss() },
            onCloseClicked = { if (dialog != null) dismiss() }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept so that onDialogShow and the close callback in SetupView can reach the dialog.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Styling is deferred until the dialog is shown, when the sheet container can be looked up
        // by id.
        dialog?.setOnShowListener { d -> onDialogShow(d) }
        return dialog as BottomSheetDialog
    }

    private fun onDialogShow(di: DialogInterface) {
        dialog?.let { dialog ->
            // Clear the default sheet container so the custom background shape shows through
            val containerLayout =
                dialog.findViewById<FrameLayout>(Ids.design_bottom_sheet)
            containerLayout?.setBackgroundColor(Color.TRANSPARENT)

            (dialog.behavior).state = BottomSheetBehavior.STATE_EXPANDED
            (dialog.behavior).skipCollapsed = true
            (dialog.behavior).isFitToContents = false
            (dialog.behavior).isHideable = false
            // Sets the window background to the shaped drawable, which shows through the container
            // made transparent above.
            dialog.window?.setBackgroundDrawableResource(Drawables.bottom_sheet_shape)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, so it does not
        // outlive the view.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        // Requires arguments built by newInstance: the non-null cast throws if the journey is
        // absent.
        val journey = arguments?.getSerializable(JOURNEY_TO_DISPLAY) as JourneyDetails
        setContent {
            Scaffold {
                SetupView(journey)
            }
        }
    }
}
