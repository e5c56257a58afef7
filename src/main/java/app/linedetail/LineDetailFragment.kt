/*
 * Shows the live status of one line, picked by the id passed in the fragment arguments.
 * newInstance stores that id, and onCreateView reads it back. It then resolves the line's colours,
 * asks LineDetailStatusViewModel to load the status and starts observing its state. A loading
 * state hides the content. An error state may raise a dialog. A data state is drawn as a
 * disruption list, a closure or night message, or a plain normal-service title. The list screen
 * binding and the LineDisruptionAdapter are shared by all of these renderers.
 */
package app.linedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.AlertDialogs
import app.res.R
import app.ui.binding.ListScreenBinding
import app.ui.BaseActivity
import app.ui.BaseFragment
import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.removeDuplicateDescription
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineDetailStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState

class LineDetailFragment : BaseFragment() {

    companion object LineDetailFactory {
        /**
         * The id is stored under "ARG_LINE_ID", the key onCreateView reads. A fragment built
         * without this factory gets no id, so it loads nothing and lineColour and iconColour stay
         * 0.
         */
        fun newInstance(lineId: String): LineDetailFragment {
            return LineDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_LINE_ID", lineId)
                }
            }
        }
    }

    private lateinit var binding: ListScreenBinding
    /**
     * Assigned only in loadLine, and lineColours only in applyLineColours, so reading either
     * before a line id arrives throws.
     */
    private lateinit var lineId: String
    private lateinit var lineColours: UiLineProperties
    private var lastUpdated: Date? = null

    /**
     * Holds a resolved colour value, not a resource id. It is 0 until applyLineColours has run.
     */
    @ColorInt
    private var lineColour: Int = 0

    @ColorInt
    private var iconColour: Int = 0

    private val viewModel by viewModels<LineDetailStatusViewModel>()
    /**
     * One adapter instance is reused across renders; showDisruptions only swaps its list.
     */
    private var adapter = LineDisruptionAdapter()

    /**
     * This is false when the fragment is detached or its activity is not a BaseActivity. In that
     * case showDefaultState skips the error dialog.
     */
    private val isConnected: Boolean
        get() = (activity as? BaseActivity)?.isConnected2() ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before loadLine, because applyLineColours writes text colours into this
        // binding.
        binding = ListScreenBinding.inflate(layoutInflater)
        activity
        arguments?.getString("ARG_LINE_ID")?.let { id -> loadLine(id) }
        observeViewState()
        return binding.root
    }

    private fun loadLine(lineId: String) {
        // Set before applyLineColours, because UiLineProperties.fromId reads this field.
        this.lineId = lineId
        applyLineColours()
        viewModel.loadLineStatus(lineId)
    }

    private fun applyLineColours() {
        lineColours = UiLineProperties.fromId(lineId)
        lineColour = requireContext().getColor(lineColours.lineColour)
        iconColour = requireContext().getColor(lineColours.iconColour)
        binding.titleText.setTextColor(iconColour)
        binding.emptyText.setTextColor(iconColour)
    }

    private fun observeViewState() {
        // Bound to viewLifecycleOwner, so state updates stop reaching the binding once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LineViewState.LoadingState -> hideContent()
                is LineViewState.ErrorState -> showDefaultState()
                is LineViewState.LineData -> renderViewState(state)
            }
        }
    }

    private fun renderViewState(viewState: LineViewState.LineData) {
        // Branch order sets priority: a line that is both disrupted and closed shows the
        // disruption list. A closed line at night shows the closure message, not the night
        // message.
        when {
            viewState.line.isDisrupted() -> {
                showDisruptions(viewState.line)
            }

            viewState.isClosed -> {
                showMessage(viewState.line, R.string.line_status_closure_details)
            }

            viewState.isNightMode -> {
                showMessage(viewState.line, R.string.line_status_night_time_details)
            }

            else -> {
                showNormalState()
            }
        }

        lastUpdated = viewState.lastUpdated
    }

    private fun hideContent() {
        binding.listView.visibility = View.INVISIBLE
        binding.titleText.visibility = View.INVISIBLE
        binding.emptyText.visibility = View.INVISIBLE
    }

    private fun showNormalState() {
        binding.root.setBackgroundColor(lineColour)
        binding.titleText.text = getString(R.string.line_status_details)
        binding.listView.visibility = View.INVISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.emptyText.visibility = View.INVISIBLE
    }

    /**
     * The dialog appears only when online. Offline, the background is recoloured and visibilities
     * are left as the last state set them; after loading, everything is still hidden.
     */
    private fun showDefaultState() {
        if (isConnected) {
            AlertDialogs.showErrorDialog(
                requireContext(),
                getString(R.string.oops),
                getString(R.string.no_disruption_data)
            )
        }
        binding.root.setBackgroundColor(requireContext().getColor(R.color.colorPrimary))
    }

    private fun showDisruptions(line: Line) {
        // A missing status or detail list gives an empty list, so the list is shown with no rows.
        val disruptions = line.status?.lineDisruptionDetails
            ?.removeDuplicateDescription()
            ?: emptyList()

        binding.root.setBackgroundColor(requireContext().getColor(R.color.colorPrimary))

        binding.listView.visibility = View.VISIBLE
        binding.titleText.visibility = View.INVISIBLE
        binding.emptyText.visibility = View.INVISIBLE

        adapter.lines = disruptions
        // The layout manager and adapter are reattached on every disruption render, which makes
        // the list rebind from the new data.
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = adapter

        if (disruptions.size == 1) {
            val disruption = disruptions.first()
            disruption.status
        } else {
            getString(R.string.line_status_disruptions)
        }
    }

    private fun showMessage(line: Line, @StringRes subtitleResId: Int) {
        binding.root.setBackgroundColor(lineColour)
        binding.titleText.text = getString(subtitleResId)
        // If the status or service message is null, this sets null and clears the text.
        binding.emptyText.text = line.status?.lineServiceMessage?.currentService
        binding.listView.visibility = View.INVISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
    }

}
