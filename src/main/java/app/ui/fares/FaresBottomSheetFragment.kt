/*
 * Shows the fares menu as Compose content in a Material bottom sheet dialog and sends each menu
 * action to ActivityNavigator. onCreateDialog stores the dialog and styles the sheet when it is
 * shown. onCreateView hosts SetupView, which passes FaresView five callbacks. The close callback
 * relies on the stored dialog.
 */
package app.ui.fares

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
import androidx.compose.ui.res.stringResource
import theme.ThemedScaffold
import app.res.R
import bottomsheet.ActivityNavigator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FaresBottomSheetFragment : BottomSheetDialogFragment() {
    private var bottomSheetDialog: BottomSheetDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // view is detached from the window.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        view.setContent {
            ThemedScaffold {
                SetupView()
            }
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast relies on BottomSheetDialogFragment producing a BottomSheetDialog; any other
        // dialog type would throw here.
        bottomSheetDialog = dialog as BottomSheetDialog
        // Styling waits until the dialog is shown, when its sheet container view can be found.
        bottomSheetDialog?.setOnShowListener {
            bottomSheetDialog?.let { sheetDialog ->
                // Make the sheet container transparent so only the composed content is visible
                val bottomSheet = sheetDialog.findViewById<FrameLayout>(app.resources.R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                // Changes the sheet state, skips the collapsed step, stops the expanded height
                // from following the content, and turns off dragging, so a swipe cannot close the
                // sheet.
                sheetDialog.behavior.setState(3)
                sheetDialog.behavior.setSkipCollapsed(true)
                sheetDialog.behavior.setFitToContents(false)
                sheetDialog.behavior.setDraggable(false)
                sheetDialog.window?.setBackgroundDrawableResource(app.resources.R.color.bottom_sheet_window_background)
            }
        }
        return dialog
    }

    @Composable
    private fun SetupView() {
        // These strings are resolved during composition because stringResource cannot be called
        // inside the click lambdas.
        val screenTitle = stringResource(R.string.fares_title)
        val faresTitle = stringResource(R.string.fares_title)
        val paymentTitle = stringResource(R.string.fares_payment_title)
        val discountsTitle = stringResource(R.string.fares_discounts_title)
        // The callbacks are positional, in this order: fares, payment, discounts, fare finder,
        // close. requireContext runs at click time and throws if the fragment is detached by then.
        FaresView(
            {
                ActivityNavigator.openFaresPage(requireContext(), faresTitle, screenTitle)
            },
            {
                ActivityNavigator.openPaymentPage(requireContext(), paymentTitle, screenTitle)
            },
            {
                ActivityNavigator.openDiscountsPage(requireContext(), discountsTitle, screenTitle)
            },
            {
                ActivityNavigator.openFareFinder(requireContext())
            },
            {
                // Dismisses only after onCreateDialog has stored the dialog.
                if (bottomSheetDialog != null) {
                    dismiss()
                }
            }
        )
    }

    companion object {
        fun newInstance() = FaresBottomSheetFragment()
    }
}
