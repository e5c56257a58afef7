/*
 * Reads a line's display properties and status from the fragment arguments, builds the sheet view,
 * and fills it with colours, texts and an analytics event once the view exists. onCreateView
 * stores both arguments and a height of 92% of the window's decor view. onStart then applies that
 * height to the sheet behaviour, so the stored value must be set before onStart runs.
 * updateSheetHeight only rewrites the field and changes nothing on screen until the next onStart.
 */
package app.zenlatec

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.analytics.event.DisruptionMessagesEvent
import app.linestatus.colors.ResultSelector
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFive
import app.res.ResourceIds
import app.ui.binding.QuadTextBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.touch.setTextAndDescription
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * Bottom sheet showing a line's name, its current service and the first disruption description.
 */
class LineStatusSheet : BottomSheetDialogFragment() {
    private lateinit var binding: QuadTextBinding
    private var lineProperties: UiLineProperties? = null
    private var lineStatus: LineStatus? = null
    private var sheetHeight = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On API 33 and above the typed getSerializable is used; below it, the untyped call with a
        // safe cast is used, so a missing key or a value of another type leaves the field null. If
        // either field is null, bindLineStatus skips all colouring, text and analytics.
        lineProperties = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("EXTRA_SERVICE_PROPERTIES", UiLineProperties::class.java)
            } else {
                it.getSerializable("EXTRA_SERVICE_PROPERTIES") as? UiLineProperties
            }
        }
        lineStatus = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("EXTRA_SERVICE_DISRUPTION", LineStatus::class.java)
            } else {
                it.getSerializable("EXTRA_SERVICE_DISRUPTION") as? LineStatus
            }
        }
        binding = QuadTextBinding.inflate(inflater, container, false)
        binding.root.setBackgroundResource(DrawableRes.sheetBackground)
        // Multiplying before dividing keeps integer precision: a decor view 2000 pixels tall gives
        // 2000 * 92 / 100 = 1840. The value is only stored here and is read later in onStart.
        sheetHeight = requireActivity().window.decorView.height * 92 / 100
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLineStatus()
    }

    override fun onStart() {
        super.onStart()
        // When getDialog() returns null the sheet keeps its default height and touch behaviour.
        with(getDialog()) {
            if (this == null) return
            // Touches outside no longer dismiss the dialog, which leaves the firstText click set
            // in bindLineStatus as the close action.
            setCanceledOnTouchOutside(false)
            val bottomSheet = findViewById<View>(ResourceIds.bottomSheet)
            val bsBehavior = BottomSheetBehavior.from(bottomSheet)
            // Peek height and max height are both sheetHeight and the collapsed state is skipped,
            // so the sheet opens straight to that one height; requestLayout applies the new size.
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bsBehavior.setPeekHeight(sheetHeight)
            bsBehavior.setMaxHeight(sheetHeight)
            bsBehavior.setSkipCollapsed(true)
            getView()?.requestLayout()
        }
    }

    /**
     * Uses measuredHeight rather than height. The new value only takes effect when onStart next
     * applies it to the behaviour.
     */
    fun updateSheetHeight() {
        sheetHeight = requireActivity().window.decorView.measuredHeight * 92 / 100
    }

    private fun bindLineStatus() {
        val properties = lineProperties
        val status = lineStatus
        if (properties != null && status != null) {
            val textColor = ContextCompat.getColor(requireContext(), properties.lineTextStatusColour)
            // The background colour resource comes from ResultSelector, given whether these are
            // the Default properties, the default line colour and the line's own colour.
            val loopColor = ResultSelector.select(
                properties == UiLineProperties.Default,
                ColorRes.defaultLine,
                properties.lineColour
            )

            val backgroundColor = ContextCompat.getColor(requireContext(), loopColor)

            // SRC_IN tints the sheet background drawable set in onCreateView with the chosen
            // colour while keeping its shape.
            binding.root.background.setColorFilter(PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN))
            binding.firstText.setTextColor(textColor)
            binding.routeName.setTextColor(textColor)
            binding.routeStatus.setTextColor(textColor)
            //Line Name
            binding.routeName.setTextAndDescription(properties.lineName)
            //currentService
            binding.routeStatus.setTextAndDescription(status.lineServiceMessage.currentService)
            //descriptionSection
            binding.routeDisruption.setTextAndDescription(status.lineDisruptionDetails.firstOrNull()?.description?:"")
            //post analytics
            activity?.let {
                (it as BaseActivity).analyticsUtil.track(DisruptionMessagesEvent(properties.lineName,status.lineDisruptionDetails.firstOrNull()?.description?:""))
            }
        }


        //close
        binding.firstText.setOnClickListener {
            // The close listener is set even when the arguments were missing, so the sheet can
            // still be dismissed.
            onCloseClicked(this)
        }
    }

    private fun onCloseClicked(lineStatusSheet: LineStatusSheet) {
        // A null dialog makes this a no-op.
        lineStatusSheet.getDialog()?.dismiss()
    }


    /**
     * Supplies the sheet style, which the dialog is built with.
     */
    override fun getTheme(): Int = ResIdsFive.sheetStyle

}
