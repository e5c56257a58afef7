/*
 * Shows a route title and its current disruption message in a bottom sheet, read from fragment
 * arguments. onCreateView reads the arguments and computes the sheet height, onStart applies that
 * height to the dialog's sheet, and onViewCreated fills the text and logs an analytics event.
 * updatePeekHeight recomputes the height, which is applied on the next onStart.
 */
package app.caldefen.bus

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.analytics.event.DisruptionMessagesEvent
import app.ui.binding.ListItemBinding
import app.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import ui.touch.setTextAndDescription

class RouteDisruptionSheet : BottomSheetDialogFragment() {
    private lateinit var binding: ListItemBinding
    private var peekHeight = 0
    private var routeTitle: String? = null
    private var lineStatus: LineStatus? = null

    override fun getTheme(): Int = R.style.ActionBarBaselineStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        routeTitle = arguments?.getString("EXTRA_ROUTE_TITLE")
        val args = arguments
        // From SDK 33 the typed getSerializable is used. Older versions use a safe cast, so a
        // value of the wrong type becomes null.
        lineStatus = if (args != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("EXTRA_ROUTE_DISRUPTION", LineStatus::class.java)
            } else {
                args.getSerializable("EXTRA_ROUTE_DISRUPTION") as? LineStatus
            }
        } else {
            null
        }
        binding = ListItemBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(R.drawable.bg_bottom_sheet)
        // Sheet takes 92% of the window height
        peekHeight = requireActivity().window.decorView.height * 92 / 100
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Tapping outside the sheet does not dismiss it.
            it.setCanceledOnTouchOutside(false)
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            val dialogBsb = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // A MATCH_PARENT height combined with a max height equal to the peek height caps the
            // sheet at the computed size.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogBsb.setPeekHeight(peekHeight)
            dialogBsb.setMaxHeight(peekHeight)
            // A dragged-down sheet goes straight to hidden instead of stopping in a collapsed
            // state.
            dialogBsb.setSkipCollapsed(true)
            view?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    fun updatePeekHeight() {
        // Reads measuredHeight rather than height. The value is used only in onStart, so an open
        // sheet does not resize.
        peekHeight = requireActivity().window.decorView.measuredHeight * 92 / 100
    }

    private fun bindContent() {
        val title = routeTitle
        val status = lineStatus
        // Both values are required. If either is missing, the text stays unset and no event is
        // logged, but the close button still works.
        if (title != null && status != null) {
            binding.routeName.setTextAndDescription(title)
            binding.routeDisruption.setTextAndDescription(status.lineServiceMessage.currentService)
            // The activity must be a BaseActivity, or this cast throws.
            activity?.let {
                (it as BaseActivity).analyticsUtil.logEvent(
                    DisruptionMessagesEvent(title, status.lineServiceMessage.currentService)
                )
            }
        }
        binding.closeButton.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
