/*
 * Shows a full-width dialog anchored to the bottom of the screen that offers two ways to add a
 * card and passes the chosen AddCardAction to the host activity. onCreateView anchors the window
 * and takes the activity as the listener before inflating the binding. onViewCreated then wires
 * both options and the back button, and onResume sizes the window and sets its background. Each
 * option click highlights its row and calls the listener. The shown handlers dismiss the dialog
 * only from the back button.
 */
package uk.gov.valbelix.tflgo.payments.cards.list.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import cards.AddCardAction
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import databinding.LineGroup

open class AddCardActionsDialogFragment : DialogFragment() {

    lateinit var binding: LineGroup
    lateinit var listener: OptionSelectedListener

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // This relies on the dialog already existing when onCreateView runs, because the window is
        // reached through requireDialog.
        anchorWindowToBottom()
        // The host activity must implement OptionSelectedListener, or this cast throws.
        listener = activity as OptionSelectedListener
        binding = LineGroup.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The window size and background are applied again on every resume.
        sizeDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screen readers hear the option text followed by the shared suffix string.
        binding.miteViaOption.contentDescription = binding.miteViaOption.text.toString() + view.context.getString(ResourceIds.contentDescriptionSuffix)
        binding.miteViaOption.setOnClickListener(::selectMiteVia)
        binding.dorroZoOption.contentDescription = binding.dorroZoOption.text.toString() + view.context.getString(ResourceIds.contentDescriptionSuffix)
        binding.dorroZoOption.setOnClickListener(::selectDorroZo)
        binding.backButton.setOnClickListener(::onBackClick)
    }

    private fun selectMiteVia(view: View) {
        binding.miteViaOption.setBackgroundColor(requireContext().getColor(StringIds.optionSelectedBackground))
        // The row is highlighted before the listener is told, and the dialog stays open.
        listener.onOptionSelected(AddCardAction.OYSTER_CARD)
    }

    private fun selectDorroZo(view: View) {
        binding.dorroZoOption.setBackgroundColor(requireContext().getColor(StringIds.optionSelectedBackground))
        // This option maps to CONTACTLESS_CARD and follows the same highlight-then-notify order.
        listener.onOptionSelected(AddCardAction.CONTACTLESS_CARD)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    // Full-width dialog that wraps its content height
    private fun sizeDialogWindow() {
        val layoutParams = requireDialog().window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

        requireDialog().window?.attributes = layoutParams as WindowManager.LayoutParams

        requireDialog().window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.dialogBackground))
    }

    private fun anchorWindowToBottom() {
        requireDialog().window?.setGravity(Gravity.BOTTOM)
    }

    interface OptionSelectedListener {
        fun onOptionSelected(cardType: AddCardAction)
    }

    companion object {
        fun create() = AddCardActionsDialogFragment()
    }
}
