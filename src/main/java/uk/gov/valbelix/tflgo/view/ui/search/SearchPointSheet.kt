/*
 * Shows a bottom-sheet search for a journey point: a stop, a place or the user's current location.
 * It reports the chosen point as a JourneyPoint. onViewCreated reads the arguments first, then
 * registers observers on the activity-scoped SearchPointViewModel. Its state LiveData decides
 * which of the loading, empty, error, history or results views is shown. Its events LiveData turns
 * a tapped row into analytics events, a listener callback and a dismiss. SearchViewHelper does the
 * list, search-view and dialog work, while the fragment keeps the adapter, the tapped index and
 * the hint text. readArguments must run before setupViews, because setupSearchView passes the
 * lateinit specialHintText, which only readArguments assigns.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import app.search.adapter.SearchAdapter
import app.analytics.event.SearchResultEvent
import app.analytics.event.SearchResultTappedEvent
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.search.modalSearchPointLambda1
import app.journey.CoordinateFormatter
import app.journey.LocationUpdate
import journey.planning.JourneyPoint
import journey.planning.PointType
import app.keyboard.KeyboardUtils
import res.R
import uk.gov.valbelix.tflgo.payments.settings.viewmodel.SettingsViewModel
import app.ui.binding.SearchBinding
import app.core.AccessibilityViewUtils

class SearchPointSheet : BottomSheetDialogFragment() {

    /**
     * Handle events
     */
    interface SearchPointListener {
        /**
         * User selected an item (station/place/location)
         */
        fun onSearchPointSelected(
            searchEvent: SearchEvent,
            journeyPoint: JourneyPoint
        )

        /**
         * User dismissed the search sheet
         */
        fun onDismissed()
    }

    /**
     * Assigned in onCreateView. Any method here that touches the views throws
     * UninitializedPropertyAccessException if it is called before then.
     */
    private lateinit var binding: SearchBinding
    /**
     * Set in onCreateDialog. It stays null if the superclass returned a dialog that is not a
     * BottomSheetDialog, and then the expand and peek settings are skipped.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Filled only by newInstance. When it is null, selections and dismissals fall back to the host
     * activity if that activity implements SearchPointListener.
     */
    private var listener: SearchPointListener? = null
    /**
     * Comes from EXTRA_SHOW_CURRENT_LOCATION and is false when the arguments or the key are
     * missing. It gates location forwarding in observeSelectedPoint and also turns on place
     * search.
     */
    private var showCurrentLocation = false
    /**
     * updateList replaces the adapter's rows wholesale. dispatchSearchClick reads its selectedId
     * for analytics and sends an empty string when that is null.
     */
    private val searchAdapter = SearchAdapter()
    private var selectedPoint: LocationUpdate? = null
    /**
     * Starts at 0 and is overwritten with the count from onTextCountChanged. It is sent unchanged
     * as the first value of SearchResultTappedEvent.
     */
    private var selectionIndex = 0
    /**
     * showResults sets this to true and showSearchResults sets it to false. attachResultList only
     * receives the value it holds when setupViews runs.
     */
    private var resultsVisible = true
    private var searchHelper = SearchViewHelper()
    /**
     * Hint shown in the search view. readArguments assigns it, and the second hint-dialog callback
     * can reset it.
     */
    private lateinit var specialHintText: String

    /**
     * Scoped to the host activity, so the sheet and its activity share the same instance, and the
     * instance outlives a recreated sheet.
     */
    private val pointViewModel: SearchPointViewModel by activityViewModels()
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    /**
     * Get observers set up
     */
    private fun observeSelectedPoint() {
        // The observer is tied to the fragment's lifecycle, so new location values arrive only
        // while the fragment is started. The point is always stored, but it is passed to the view
        // model only when current location was requested.
        pointViewModel.getLocationState().observe(this) { point ->
            selectedPoint = point
            if (showCurrentLocation) {
                pointViewModel.onLocationUpdated(point)
            }
        }
    }


    /**
     * Set the list of results
     */
    private fun setupResultsList() {
        searchHelper.setupList(
            context,
            binding.rvSearchResults,
            searchAdapter,
            pointViewModel,
            activity as? BaseActivity,
            binding.root
        )
    }


    /**
     * Set up the search view
     */
    private fun setupSearchView() {
        searchHelper.setupSearchView(
            binding.svLineStop,
            specialHintText, pointViewModel,
            object : SearchViewHelper.SearchCallback {
                override fun onQuerySubmitted(query: String): Boolean {
                    // Counts rows without the HeaderRow. For example, [HeaderRow, A, B] gives
                    // totalResults 2 and announces the plural for 2. A list holding exactly one
                    // row announces nothing, and an empty list announces the no-results title.
                    if (searchAdapter.items.size > 1) {
                        val realResults = searchAdapter.items.filter { it != SearchRow.HeaderRow }
                        val totalResults = realResults.size
                        binding.tvEmptyTitle.announceForAccessibility(
                            resources.getQuantityString(
                                R.plurals.search_results_count,
                                totalResults,
                                totalResults
                            )
                        )
                    } else if (searchAdapter.items.isEmpty()) {
                        binding.tvEmptyTitle.announceForAccessibility(getString(R.string.search_no_results_title))
                    }
                    // After the announcement, the return value comes from the interface's default
                    // onQuerySubmitted.
                    return super.onQuerySubmitted(query)
                }

                override fun onTextCountChanged(count: Int) {
                    // Keeps the latest count from the helper, which is reported later as the
                    // tapped index.
                    selectionIndex = count
                }
            })

        // Hint colour follows focus: the focused colour while typing, and black otherwise.
        binding.svLineStop.setOnQueryTextFocusChangeListener { _, hasFocus ->
            val color = if (hasFocus) {
                ContextCompat.getColor(requireContext(), R.color.search_hint_focused)
            } else {
                Color.BLACK
            }
            setHintColor(color)
        }
    }


    /**
     * Display the error state
     */
    private fun showErrorState() {
        // Skips everything if the fragment is no longer attached to a context.
        context?.let { context ->
            AccessibilityViewUtils.show(binding.llEmptyContainer)
            // The error state hides the title, so only the error message is shown inside the empty
            // container.
            binding.tvEmptyTitle.isVisible = false
            AccessibilityViewUtils.setHeading(binding.tvEmptyTitle)
            binding.tvEmptyMessage.text = context.getString(R.string.search_error_message)
            AccessibilityViewUtils.hide(binding.loadingView)
            updateList(emptyList())
            // Only the error and results states re-evaluate the hint dialog. Empty, loading and
            // history do not.
            updateQueryHint()
        }
    }

    /**
     * Display empty results
     */
    private fun showEmptyResults() {
        context?.let { context ->
            AccessibilityViewUtils.show(binding.llEmptyContainer)
            // Unlike the error state, this sets the title text and makes it visible again, which
            // undoes the hiding done by showErrorState.
            binding.tvEmptyTitle.text = context.getString(R.string.search_no_results_title)
            binding.tvEmptyTitle.isVisible = true
            binding.tvEmptyMessage.text = context.getString(R.string.search_no_results_message)
            AccessibilityViewUtils.hide(binding.loadingView)
            updateList(emptyList())
        }
    }


    /**
     * Get observers set up
     */
    private fun observeState() {
        pointViewModel.stateLiveData.observe(this) {
            // Each SearchUiState subtype maps to one display method, and each of those ends in
            // updateList, so the adapter always matches the latest state.
            when (it) {
                is SearchUiState.Idle -> clearResults()
                is SearchUiState.History -> showSearchResults(it)
                is SearchUiState.Empty -> showEmptyResults()
                is SearchUiState.Failed -> showErrorState()
                is SearchUiState.Loading -> showLoading()
                is SearchUiState.Results -> showResults(it)
            }
        }
    }

    /**
     * Display search results
     */
    private fun showResults(viewState: SearchUiState.Results) {
        // Marks the list as showing live results, not history, before the rows are swapped in.
        resultsVisible = true
        AccessibilityViewUtils.hide(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        updateList(viewState.items)
        updateQueryHint()
    }


    /**
     * Display loading
     */
    private fun showLoading() {
        // The loading view gets its content each time it is shown. The list is then emptied, which
        // also hides the RecyclerView.
        binding.loadingView.setContent(modalSearchPointLambda1)
        AccessibilityViewUtils.show(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        updateList(emptyList())
    }


    /**
     * Decides whether to show the one-off hint dialog. If not, it puts the stored hint back into
     * the search view.
     */
    private fun updateQueryHint() {
        context?.let { context ->
            /**
             * Should the hint dialog be shown?
             */
            val showDialog = searchHelper.shouldShowHint(settingsViewModel)

            if (showDialog) {
                // Turns hints off and hides the keyboard before the dialog opens. The query hint
                // stays blank until one of the dialog callbacks supplies text.
                searchHelper.setSuppressHints(true)
                KeyboardUtils.hideKeyboard(binding.root)

                binding.svLineStop.queryHint = ""

                // The two branches differ only in the message and negative-button strings, which
                // depend on whether the view model has search history.
                if (!pointViewModel.isHistoryEmpty()) {
                    // They have search history
                    val title = context.getString(R.string.search_hint_dialog_title)
                    val message = context.getString(R.string.search_hint_dialog_message_history)
                    val negButton = context.getString(R.string.search_hint_dialog_negative_history)
                    val posButton = context.getString(R.string.search_hint_dialog_positive)

                    searchHelper.showConfirmDialog(context, title, message, negButton, posButton,
                        specialHintText, settingsViewModel,
                        object : SearchViewHelper.SearchCallback {
                            override fun onHintSelected(text: String) {
                                binding.svLineStop.queryHint = text
                            }
                        },
                        object : SearchViewHelper.SearchCallback {
                            override fun onHintSelected(text: String) {
                                // This callback also rebuilds specialHintText from the argument or
                                // the default string. It does not repeat the signed-out check that
                                // readArguments makes.
                                specialHintText = arguments?.getString("EXTRA_SPECIAL_HINT_TEXT")
                                    ?: context.getString(R.string.search_default_hint)
                                binding.svLineStop.queryHint = text
                            }
                        })
                } else {
                    // First time searching
                    val title = context.getString(R.string.search_hint_dialog_title)
                    val message = context.getString(R.string.search_hint_dialog_message)
                    val negButton = context.getString(R.string.search_hint_dialog_negative)
                    val posButton = context.getString(R.string.search_hint_dialog_positive)

                    searchHelper.showConfirmDialog(context, title, message, negButton, posButton,
                        specialHintText, settingsViewModel,
                        object : SearchViewHelper.SearchCallback {
                            override fun onHintSelected(text: String) {
                                binding.svLineStop.queryHint = text
                            }
                        },
                        object : SearchViewHelper.SearchCallback {
                            override fun onHintSelected(text: String) {
                                specialHintText = arguments?.getString("EXTRA_SPECIAL_HINT_TEXT")
                                    ?: context.getString(R.string.search_default_hint)
                                binding.svLineStop.queryHint = text
                            }
                        })
                }

            } else {
                // No dialog is due, so the hint chosen in readArguments, or reset later, is shown.
                binding.svLineStop.queryHint = specialHintText
            }
        }
    }


    /**
     * Display search history
     */
    private fun showSearchResults(viewState: SearchUiState.History) {
        // History rows count as not-live results, which is why resultsVisible goes false here.
        resultsVisible = false
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        AccessibilityViewUtils.hide(binding.loadingView)
        updateList(viewState.items)
    }

    /**
     * Clear search results
     */
    private fun clearResults() {
        // Idle just empties the list. The empty and loading views keep whatever visibility they
        // had before.
        updateList(emptyList())
    }


    /**
     * Update results list
     */
    private fun updateList(items: List<SearchRow>) {
        // An empty list hides the RecyclerView entirely, so the empty or loading container is not
        // drawn under blank rows.
        val isEmpty = items.isEmpty()
        if (isEmpty) {
            AccessibilityViewUtils.hide(binding.rvSearchResults)
        } else {
            AccessibilityViewUtils.show(binding.rvSearchResults)
        }
        searchAdapter.items = items
        // Rebinds every row, since the whole list was replaced.
        searchAdapter.notifyDataSetChanged()
    }


    /**
     * Read arguments
     */
    private fun readArguments() {
        // Signed-out users always get the signed-out hint, even when EXTRA_SPECIAL_HINT_TEXT is
        // supplied. Signed-in users get that extra, or the default hint when it is absent.
        context?.let { context ->
            specialHintText = if (searchHelper.isNotSignedIn(settingsViewModel)) {
                context.getString(R.string.search_signed_out_hint)
            } else {
                arguments?.getString("EXTRA_SPECIAL_HINT_TEXT")
                    ?: context.getString(R.string.search_default_hint)
            }
        }

        /**
         * Is this a start label?
         */
        arguments?.let {
            // getBoolean returns false when the key is missing, so the sheet is labelled as the
            // end point unless the flag is set.
            val startLabel = it.getBoolean("EXTRA_IS_START_POINT")
            setStartPointLabel(startLabel)
        }

        /**
         * Show 'current location' if included
         */
        showCurrentLocation =
            arguments?.getBoolean("EXTRA_SHOW_CURRENT_LOCATION") == true

        /**
         * Hide lines if included
         */
        pointViewModel.setShowLocation(arguments?.getBoolean("EXTRA_HIDE_LINES") ?: true)

        /**
         * Enable places
         */
        pointViewModel.setPlaceSearchEnabled(showCurrentLocation)
    }


    /**
     * User has clicked a search item (station/place/location)
     */
    private fun dispatchSearchClick(searchClickAction: SearchEvent) {
        (activity as? BaseActivity)?.let { activity ->
            when (searchClickAction) {
                is SearchEvent.StopPointSelected -> {

                    // Stop points are identified by icsCode. The selected and unavailable cases
                    // log the same two analytics events and build the same JourneyPoint.
                    val result = searchClickAction.stopPoint

                    activity.analyticsUtil.trackEvent(
                        SearchResultEvent(
                            result.primaryText,
                            searchAdapter.selectedId ?: "", true
                        )
                    )
                    activity.analyticsUtil.trackEvent(
                        SearchResultTappedEvent(
                            selectionIndex, searchHelper.typeLabel(
                                result.type
                            )
                        )
                    )

                    notifyListener(
                        searchClickAction, JourneyPoint(
                            PointType.fromSearchItemType(result.type),
                            result.icsCode,
                            result.primaryText,
                            result.secondaryText
                        )
                    )
                }

                is SearchEvent.StopPointUnavailable -> {

                    val result = searchClickAction.stopPoint

                    activity.analyticsUtil.trackEvent(
                        SearchResultEvent(
                            result.primaryText,
                            searchAdapter.selectedId ?: "", true
                        )
                    )
                    activity.analyticsUtil.trackEvent(
                        SearchResultTappedEvent(
                            selectionIndex, searchHelper.typeLabel(
                                result.type
                            )
                        )
                    )

                    notifyListener(
                        searchClickAction, JourneyPoint(
                            PointType.fromSearchItemType(result.type),
                            result.icsCode,
                            result.primaryText,
                            result.secondaryText
                        )
                    )
                }

                is SearchEvent.PlaceSelected -> {

                    // Places carry no code, so their coordinates are formatted into the identifier
                    // slot. The result event is sent with blank text and false.
                    val place = searchClickAction.place

                    activity.analyticsUtil.trackEvent(
                        SearchResultEvent(
                            "",
                            searchAdapter.selectedId ?: "", false
                        )
                    )
                    activity.analyticsUtil.trackEvent(
                        SearchResultTappedEvent(
                            selectionIndex, searchHelper.typeLabel(
                                place.type
                            )
                        )
                    )

                    notifyListener(
                        searchClickAction, JourneyPoint(
                            PointType.fromSearchItemType(place.type),
                            CoordinateFormatter.formatCoordinates(place.coordinates),
                            place.primaryText,
                            place.secondaryText
                        )
                    )
                }

                is SearchEvent.LocationSelected -> {

                    // Logs only the result event, without a tapped event. The identifier is built
                    // from the view model's last known location, which may be null.
                    val result = searchClickAction.locationItem

                    activity.analyticsUtil.trackEvent(
                        SearchResultEvent(
                            "",
                            searchAdapter.selectedId ?: "", false
                        )
                    )
                    notifyListener(
                        searchClickAction, JourneyPoint(
                            PointType.fromSearchItemType(result.type),
                            CoordinateFormatter.formatLocation(pointViewModel.getLastLocation()?.location),
                            result.primaryText,
                            result.secondaryText
                        )
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Notify listener
     */
    private fun notifyListener(searchClickAction: SearchEvent, journeyPoint: JourneyPoint) {
        // The listener hears the selection first. dismiss() then leads to onDismiss, so every
        // selection is also followed by onDismissed. A sheet the system rebuilt, e.g. after a
        // rotation, has lost the listener newInstance gave it, so it tells the host activity.
        (listener ?: activity as? SearchPointListener)?.onSearchPointSelected(searchClickAction, journeyPoint)
        // Called after the callback, so the listener sees the selection while the sheet is still
        // attached.
        dismiss()
    }

    /**
     * Resize parent view to fit screen
     */
    private fun fillParentHeight(view: View) {
        // Returns early if the parent is not a View. Otherwise it edits the parent's existing
        // LayoutParams object in place so that it fills both width and height.
        val parent = view.parent as? View ?: return
        val params = parent.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
    }


    /**
     * Set hint color
     */
    private fun setHintColor(color: Int) {
        // The hint colour is set on the TextView found by the search_src_text id inside the search
        // view.
        binding.svLineStop.findViewById<TextView>(R.id.search_src_text).setHintTextColor(color)
    }


    /**
     * Get click listener for View Model
     */
    private fun observeClicks() {
        pointViewModel.events.observe(this) { searchClickAction ->
            if (searchClickAction is SearchEvent.LoadFailed) {
                // A load failure shows an error dialog and leaves the sheet open.
                searchHelper.showErrorDialog(context)
            } else if (searchClickAction is SearchEvent.LocationSelected) {
                // Current-location taps go through the helper first. They reach
                // dispatchSearchClick only if the helper calls onResultClicked.
                searchHelper.onItemClick((searchClickAction), activity as? BaseActivity,
                    pointViewModel, context, object : SearchViewHelper.SearchCallback {
                        override fun onResultClicked(searchClickAction: SearchEvent) {
                            dispatchSearchClick(searchClickAction)
                        }
                    })
            } else {
                dispatchSearchClick(searchClickAction)
            }
        }
    }


    /**
     * Get close button listener on
     */
    private fun setupCloseButton() {
        binding.btnClose.setOnClickListener {
            // Hides the keyboard before dismissing. dismiss then leads to onDismiss, so the
            // listener hears onDismissed without any selection.
            KeyboardUtils.hideKeyboard(binding.root)
            dismiss()
        }
    }


    /**
     * Set the start or end label
     */
    private fun setStartPointLabel(start: Boolean) {
        context?.let {
            if (start) {
                binding.tvLabel.text = it.getString(R.string.search_start_label)
            } else {
                binding.tvLabel.text = it.getString(R.string.search_end_label)
            }
        }
    }


    /**
     * Do what need to be done to set everything up
     */
    private fun setupViews() {
        // The state observer is registered before loadHistory is requested. Values are delivered
        // once the fragment is started, including the last value the LiveData holds.
        observeState()
        pointViewModel.loadHistory()
        observeClicks()
        setupSearchView()
        setupCloseButton()
        observeSelectedPoint()
        setupResultsList()
        setupResultsAdapter()
    }

    /**
     * Attach search result adapter
     */
    private fun setupResultsAdapter() {
        // Receives the current resultsVisible value, which is fixed at the moment setupViews runs.
        searchHelper.attachResultList(
            context,
            resultsVisible,
            searchAdapter,
            pointViewModel,
            binding.rvSearchResults
        )
    }


    /**
     * Get requested theme id
     */
    override fun getTheme(): Int {
        // The sheet uses BottomSheetDialogTheme for its dialog.
        return R.style.BottomSheetDialogTheme
    }


    /**
     * Create the dialog view
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Kept in a field as well as returned, so the behaviour can be set up right after
        // creation.
        this.dialog = dialog as? BottomSheetDialog

        /**
         * Pop open the sheet
         */
        this.dialog?.let {
            // Opens fully expanded and cannot be swiped away, because isHideable is false. The
            // peek height of 54 is in pixels.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.isFitToContents = true
            it.behavior.isHideable = false
            it.behavior.peekHeight = 54
        }

        return dialog
    }

    /**
     * Create the search results view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container, because the dialog fragment adds it itself.
        binding = SearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Notify the listener that the sheet was dismissed
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Runs after the dialog has been dismissed by selection, by the close button or by a
        // cancel. Each of these paths reports onDismissed once.
        super.onDismiss(dialog)
        (listener ?: activity as? SearchPointListener)?.onDismissed()
    }

    /**
     * Set up the view defaults
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent is resized first, then arguments are read, then views are wired. This order
        // fills specialHintText before setupSearchView uses it.
        super.onViewCreated(view, savedInstanceState)

        fillParentHeight(view)

        /**
         * Access arguments
         */
        readArguments()

        /**
         * Prepare the view
         */
        setupViews()
    }


    companion object {
        /**
         * Provide a search result fragment
         */
        fun newInstance(
            args: Bundle?, listener: SearchPointListener?
        ): SearchPointSheet {
            val fragment = SearchPointSheet()
            // args may be null. Then the sheet gets the end label, no current location, no place
            // search and setShowLocation(true), and the hint depends only on sign-in state.
            fragment.arguments = args
            // The listener is held only in a field, not in the arguments. When the system
            // recreates the fragment through the no-arg constructor, listener is null and
            // selections and dismissals go to the host activity instead.
            fragment.listener = listener
            return fragment
        }
    }
}
