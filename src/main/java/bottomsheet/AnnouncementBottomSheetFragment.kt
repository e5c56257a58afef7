/*
 * Shows an announcement as a Compose screen inside a Material bottom sheet dialog and reports the
 * user's choices back to the host. The details come in through the arguments bundle built by
 * newInstance and are read in onCreate. The announcement type is worked out from the fragment tag
 * each time a callback fires. onCreateView looks up the host listener and builds the Compose
 * content. The listener is cleared again in onDestroyView. onCreateDialog adds a show listener
 * that makes the sheet transparent and fully expanded.
 */
package bottomsheet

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
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeHost
import uk.gov.valbelix.tflgo.model.AnnouncementProperties

class AnnouncementBottomSheetFragment : BottomSheetDialogFragment() {

    // Optional: the host context may not implement the listener.
    private var listener: AnnouncementBottomSheetListener? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Set only in onCreate when arguments exist, so creating the fragment without newInstance
     * makes SetupView throw UninitializedPropertyAccessException.
     */
    private lateinit var announcementDetails: AnnouncementProperties

    @Composable
    private fun SetupView() {
        // Every callback passes announcementType to the listener, so the fragment must be shown
        // with one of the recognised tags or the click throws.
        BottomSheetConstraintLayout(
            imageResources = announcementDetails.imageResources,
            titleStrings = announcementDetails.titleStrings,
            descStrings = announcementDetails.descStrings,
            pageCount = announcementDetails.showPagerEntries,
            showPrivacyNotice = announcementDetails.showPrivacyNotice,
            cta1ButtonString = announcementDetails.cta1ButtonString,
            cta1ButtonAction = announcementDetails.cta1ButtonAction,
            onCta1ButtonClicked = {
                viewLifecycleOwner.lifecycleScope.launch {
                    // withContext suspends until the listener returns, so dismiss runs only after
                    // onItemRemoved has finished on the main thread.
                    withContext(Dispatchers.Main) {
                        listener?.onItemRemoved(announcementType, it)
                    }
                    dismiss()
                }
            },
            cta2ButtonString = announcementDetails.cta2ButtonString,
            cta2ButtonAction = announcementDetails.cta2ButtonAction,
            onCta2ButtonClicked = {
                viewLifecycleOwner.lifecycleScope.launch {
                    // onItemInserted runs on the IO dispatcher, so the listener's work here
                    // happens off the main thread; dismiss then runs back on the lifecycle scope's
                    // main dispatcher.
                    withContext(Dispatchers.IO) { listener?.onItemInserted(announcementType, it) }
                    dismiss()
                }
            },
            onPrivacyNoticeClicked = {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Unlike the other buttons, the privacy notice leaves the sheet open.
                    withContext(Dispatchers.IO) { listener?.onItemSelected(announcementType) }
                }
            },
            onCloseButtonClicked = {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The close button reports onItemCleared before dismissing, the same order as
                    // the two call-to-action buttons.
                    withContext(Dispatchers.IO) { listener?.onItemCleared(announcementType) }
                    dismiss()
                }
            },
            logAnalyticsMethod = {
                listener?.onItemMoved(announcementType, it)
            }
        )
    }

    // The fragment tag identifies which announcement is being shown.
    private val announcementType: AnnouncementType
        get() = when (tag) {
            "SUPERLOOP_ANNOUNCEMENT" -> AnnouncementType.SUPERLOOP_ANNOUNCEMENT
            "PAY_AND_ID_ANNOUNCEMENT" -> AnnouncementType.PAY_AND_ID_ANNOUNCEMENT
            "STEP_FREE_ANNOUNCEMENT" -> AnnouncementType.STEP_FREE_ANNOUNCEMENT
            "LINE_NOTIFICATIONS_ANNOUNCEMENT" -> AnnouncementType.LINE_NOTIFICATIONS_ANNOUNCEMENT
            "GLOBAL_NOTIFICATIONS_ANNOUNCEMENT" -> AnnouncementType.GLOBAL_NOTIFICATIONS_ANNOUNCEMENT
            else -> throw IllegalStateException("Unknown fragment tag: $tag")
        }

    // Clears the default sheet background and expands the sheet once shown.
    private fun onDialogShow(dialog: DialogInterface) {
        // Does nothing if onCreateDialog has not stored the dialog.
        bottomSheetDialog?.let { bottomSheet ->
            val bottomSheetInternal = bottomSheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            bottomSheetInternal?.setBackgroundColor(Color.TRANSPARENT)
            bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.behavior.skipCollapsed = true
            // With fitToContents off, the expanded state fills the parent instead of stopping at
            // the content height.
            bottomSheet.behavior.isFitToContents = false
            bottomSheet.behavior.skipCollapsed = true
            bottomSheet.dismissWithAnimation = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // BottomSheetDialogFragment's super call returns a BottomSheetDialog, so this cast holds
        // here.
        bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog?.setOnShowListener { dialogInterface -> onDialogShow(dialogInterface) }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The !! throws a NullPointerException if a bundle is present but has no parcel under
            // this key.
            announcementDetails = arguments?.getParcelable<AnnouncementProperties>("ARG_ANNOUNCEMENT_DETAILS")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The listener comes from the context, usually the hosting Activity, not from a parent
        // fragment. A host that does not implement it leaves every callback as a no-op.
        listener = try {
            context as AnnouncementBottomSheetListener
        } catch (e: ClassCastException) {
            null
        }

        return ComposeView(requireContext()).apply {
            // Disposing with the view lifecycle matches the viewLifecycleOwner scope used by the
            // click handlers, so both are torn down together.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ThemeHost {
                    SetupView()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the host reference so it is not held after the view is gone.
        listener = null
    }

    companion object {
        /**
         * Details stored in the arguments bundle are restored when the system recreates the
         * fragment, and onCreate reads them back.
         */
        fun newInstance(announcementDetails: AnnouncementProperties): AnnouncementBottomSheetFragment {
            val fragment = AnnouncementBottomSheetFragment()
            val args = Bundle()
            args.putParcelable("ARG_ANNOUNCEMENT_DETAILS", announcementDetails)
            fragment.arguments = args
            return fragment
        }
    }
}
