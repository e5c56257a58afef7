/*
 * Wires up a search screen's Android views and dialogs: the query box, the result list with its
 * adapter, swipe-to-delete, dividers and keyboard hiding, the handling of a location row click by
 * location status, timed query hints, and a dialog about saving search history. User actions flow
 * out through the view model and through SearchCallback, whose methods have empty or false
 * defaults, so callers override only what they need. Two flags, suppressHints and
 * hintAnimationStarted, persist between calls and gate the hint logic.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertDialogPresenter
import app.alerts.AlertDialogs
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import app.keyboard.KeyboardUtils
import analytics.SearchLocationPermissionEvent
import location.LocationStatus
import app.res.DrawableRes
import app.res.ResIdsFour
import app.search.adapter.EmptyViewHolder
import app.search.adapter.ImageViewHolder
import app.search.adapter.LocationViewHolder
import app.search.adapter.SearchAdapter
import app.search.SwipeRevealCallback
import app.search.SearchItem
import uk.gov.valbelix.tflgo.search.SearchItemType
import app.ui.BaseActivity
import bottomsheet.ActivityNavigator
import uk.gov.valbelix.tflgo.payments.settings.viewmodel.SettingsViewModel

class SearchViewHelper {

    /**
     * Replaced on each attachResultList call that has a context; it stays null until the first
     * such call.
     */
    private var swipeCallback: ItemTouchHelper.Callback? = null
    /**
     * When true, shouldShowHint, and so shouldAnimateHints, returns false whatever the settings
     * say.
     */
    private var suppressHints = false

    interface SearchCallback {
        fun onResultClicked(searchClickAction: SearchEvent) {}
        fun onTextCountChanged(count: Int) {}
        fun onHintSelected(text: String) {}
        /**
         * The default returns false, which tells SearchView the submit was not handled, so the
         * view's default submit action runs.
         */
        fun onQuerySubmitted(query: String): Boolean { return false }
    }

    /**
     * Hints show only when none of these hold: the suppress flag, saving search history being
     * enabled, multiple entries, or existing history. Any one of them hides the hints.
     */
    fun shouldShowHint(settingsViewModel: SettingsViewModel) =
        !suppressHints && !settingsViewModel.isSaveSearchHistoryEnabled()
                && !settingsViewModel.hasMultipleSearchEntries()
                && !settingsViewModel.isSearchHistoryPresent()

    /**
     * True whenever saving search history is disabled; no other setting is read.
     */
    fun isNotSignedIn(settingsViewModel: SettingsViewModel) =
        !settingsViewModel.isSaveSearchHistoryEnabled()

    /**
     * The when has no else branch, so a new SearchItemType value needs its own label here before
     * this compiles.
     */
    fun typeLabel(type: SearchItemType) = when (type) {
        SearchItemType.STOP_POINT -> "Stop"
        SearchItemType.RAIL_STOP_POINT -> "Station"
        SearchItemType.PLACE -> "Google Place"
        SearchItemType.LINE -> "Line"
        SearchItemType.LOCATION -> "Location"
    }

    fun onItemClick(
        click: SearchEvent.LocationSelected,
        activity: BaseActivity?,
        viewModel: SearchViewModel,
        context: Context?,
        callback: SearchCallback
    ) {
        // GPS off asks the user to turn it on, a missing permission starts a permission request,
        // and a location outside the UK shows a notice dialog. Any other status goes straight to
        // callback.onResultClicked.
        when (click.locationItem.locationStatus) {
            LocationStatus.GpsOff -> enableLocation(activity)
            LocationStatus.PermissionNotAccepted -> requestPermission(activity, context, viewModel, click) { callback.onResultClicked(it) }
            LocationStatus.FoundOutsideUK -> openLocationSettings(context)
            else -> callback.onResultClicked(click)
        }
    }

    private fun enableLocation(activity: BaseActivity?) {
        activity?.let {
            AlertDialogPresenter.showConfirmFragment(it)
        }
    }

    /**
     * Shows the notice dialog for the context; nothing happens when context is null.
     */
    fun openLocationSettings(context: Context?) {
        context?.let {
            AlertDialogs.showNoticeDialog(context)
        }
    }

    private fun requestPermission(activity: BaseActivity?, context: Context?, viewModel: SearchViewModel, click: SearchEvent.LocationSelected,  callback: (SearchEvent.LocationSelected) -> Unit) {
        activity?.let {
            // The request needs an activity. On onRejected, a prompt is shown whose button opens
            // the app's settings page, and it needs a non-null context. On onPreviouslyRejected,
            // location updates stop in the view model and the original click is then passed to
            // callback, so the selection still goes through.
            with(PermissionHelper) { activity.requestPermissionsFromActivity(locationPermissions, onRejected = {
                context?.let {
                    AlertDialogs.showPromptDialog(context) { dialog, which ->
                        ActivityNavigator.openAppSettings(activity)
                    }
                }
            }, onPreviouslyRejected = { viewModel.stopLocationUpdates()
                callback(click)
            }) }
        }
    }

    /**
     * Called with true to stop the hints even when the history settings would allow them.
     */
    fun setSuppressHints(suppress: Boolean) {
        suppressHints = suppress
    }

    /**
     * Set once the hint animation has begun, so the hints are animated once per screen.
     */
    private var hintAnimationStarted = false

    /**
     * animateHints never sets the flag itself. Unless the caller passes true here,
     * shouldAnimateHints keeps returning true and the hints can be scheduled again.
     */
    fun setHintAnimationStarted(started: Boolean) {
        hintAnimationStarted = started
    }

    /**
     * False once the animation is marked as started, or whenever shouldShowHint is false.
     */
    fun shouldAnimateHints(settingsViewModel: SettingsViewModel) =
        !hintAnimationStarted && shouldShowHint(settingsViewModel)

    /**
     * Shows the intro, first, second and final hints in turn, each for HINT_STEP_MILLIS, through
     * hintCallback, then hands the special hint to endCallback. The settings were checked by
     * shouldAnimateHints before the call.
     */
    fun animateHints(
        context: Context,
        introHint: String,
        firstHint: String,
        secondHint: String,
        finalHint: String,
        specialHintText: String,
        @Suppress("UNUSED_PARAMETER") settingsViewModel: SettingsViewModel,
        hintCallback: SearchCallback,
        endCallback: SearchCallback
    ) {
        // Posting to the main looper runs every callback on the UI thread. Delays grow with the
        // index: the intro at 0 ms, the first hint at 1500, the second at 3000 and the final at
        // 4500. The special hint follows at 6000, which is 4 × 1500.
        val handler = Handler(context.mainLooper)
        val hints = listOf(introHint, firstHint, secondHint, finalHint)
        hints.forEachIndexed { index, hint ->
            handler.postDelayed({ hintCallback.onHintSelected(hint) }, index * HINT_STEP_MILLIS)
        }
        handler.postDelayed({ endCallback.onHintSelected(specialHintText) }, hints.size * HINT_STEP_MILLIS)
    }

    private companion object {
        /**
         * The length of one hint step; changing it shifts every scheduled hint, including the
         * special hint at the end.
         */
        const val HINT_STEP_MILLIS = 1500L
    }

    fun attachResultList(
        context: Context?,
        swipeEnabled: Boolean,
        searchResultAdapter: SearchAdapter,
        viewModel: SearchViewModel,
        rvSearchResults: RecyclerView
    ) {
        // Without a context no swipe handling is attached, and swipeCallback keeps its earlier
        // value.
        context?.let {
            swipeCallback = object : SwipeRevealCallback(context) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // Image and location rows are never removed by a swipe. For any other swiped
                    // row, the search item at its current adapter position goes to
                    // removeHistoryItem.
                    if (viewHolder !is ImageViewHolder && viewHolder !is LocationViewHolder) {
                        val item =
                            searchResultAdapter.getSearchItemAt(viewHolder.adapterPosition)
                        viewModel.removeHistoryItem(item)
                    }
                }

                // Swiping is on or off for the whole list, fixed by the value given when the
                // callback was attached.
                override fun isItemViewSwipeEnabled(): Boolean {
                    return swipeEnabled
                }
            }
            // The non-null assertion holds because swipeCallback was assigned just above.
            ItemTouchHelper(swipeCallback!!).attachToRecyclerView(rvSearchResults)
        }
    }

    fun setupList(
        context: Context?,
        rvSearchResults: RecyclerView,
        searchResultAdapter: SearchAdapter,
        viewModel: SearchViewModel,
        activity: BaseActivity?,
        root: View
    ) {
        // With a null context the list gets no adapter, listener, divider or scroll listener.
        context?.let {
            rvSearchResults.adapter = searchResultAdapter

            // Selections go to the view model. A location-permission request from the adapter
            // needs a non-null activity; it only tracks an analytics event and shows an
            // informational dialog whose button does nothing.
            searchResultAdapter.listener = object : SearchAdapter.Listener {
                override fun onSearchItemSelected(searchItem: SearchItem) {
                    viewModel.onSearchItemSelected(searchItem)
                }

                override fun onLocationPermissionRequest() {
                    activity?.let {
                        activity.analyticsUtil.track(SearchLocationPermissionEvent())
                        val title = context.getString(ResIdsFour.locationDialogTitle)
                        val message = context.getString(ResIdsFour.locationDialogMessage)
                        AlertDialogs.showMessageDialog(context,
                            title,
                            message)
                        { _, _ ->
                        }
                    }
                }
            }

            // Loaded once here and reused for every divider drawn.
            val divider = ContextCompat.getDrawable(context, DrawableRes.divider)

            rvSearchResults.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Draws a divider below a row unless it or the following row is an image or empty row
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // Dividers span the list's width inside its horizontal padding.
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight

                    // Each check pairs a child with the next visible child, so the loop stops one
                    // short and the last visible child never gets a divider. With five children,
                    // the pairs (0,1) through (3,4) are checked.
                    for (i in 0 until parent.childCount - 1) {
                        val child = parent.getChildAt(i)
                        val currentHolder = parent.getChildViewHolder(child)
                        val nextHolder = parent.getChildViewHolder(parent.getChildAt(i + 1))

                        if ((currentHolder !is ImageViewHolder && currentHolder !is EmptyViewHolder)
                            && (nextHolder !is ImageViewHolder && nextHolder !is EmptyViewHolder)
                        ) {
                            val params = child.layoutParams as RecyclerView.LayoutParams
                            // The divider starts at the child's bottom plus its bottom margin and
                            // is as tall as the drawable's intrinsic height. For example, a bottom
                            // of 200, a margin of 8 and a height of 2 give a divider from 208 to
                            // 210.
                            val top = child.bottom + params.bottomMargin
                            val bottom = top + divider!!.intrinsicHeight
                            divider.setBounds(left, top, right, bottom)
                            divider.draw(c)
                        }
                    }
                }
            })

            // Any change of scroll state, including the start of a drag, hides the soft keyboard
            // through root.
            rvSearchResults.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    KeyboardUtils.hideKeyboard(root)
                }
            })
        }
    }

    fun setupSearchView(
        svLineStop: SearchView,
        specialHintText: String,
        viewModel: SearchViewModel,
        textCountCallBack: SearchCallback
    ) {
        // Marks the view as an accessibility heading, gives it focus, and shows specialHintText as
        // its initial hint.
        AccessibilityViewUtils.setHeading(svLineStop)
        svLineStop.requestFocus()
        svLineStop.queryHint = specialHintText
        svLineStop.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return textCountCallBack.onQuerySubmitted(query)
            }

            // Each edit goes to the view model before the new length is reported; returning true
            // tells SearchView the change was handled.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.onSearchTermChanged(newText)
                textCountCallBack.onTextCountChanged(newText.length)
                return true
            }
        })
        // Force change icon
        svLineStop.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon).setImageResource(DrawableRes.searchIcon)

    }

    /**
     * Shows an error dialog with fixed title and message resources; nothing happens without a
     * context.
     */
    fun showErrorDialog(context: Context?) {
        context?.let {
            val title = context.getString(ResIdsFour.errorDialogTitle)
            val message = context.getString(ResIdsFour.errorDialogMessage)
            AlertDialogs.showErrorDialog(context, title, message)
        }
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        negativeButtonText: String,
        positiveButtonText: String,
        specialHintText: String,
        settingsViewModel: SettingsViewModel,
        negativeButtonCallback: SearchCallback,
        positiveButtonCallBack: SearchCallback
    ) {

        // These lambdas fit the dialog listener signature to the private handlers; dialog and
        // which are passed through but not read.
        val negativeButtonListener = { dialog: DialogInterface, which: Int ->
            onNegativeClick(negativeButtonCallback, specialHintText, dialog, which)
        }

        val positiveButtonListener = { dialog: DialogInterface, which: Int ->
            onPositiveClick(settingsViewModel, positiveButtonCallBack, dialog, which)
        }

        AlertDialogs.showDialog(context,
            title,
            message,
            positiveButtonText,
            negativeButtonText,
            positiveButtonListener,
            negativeButtonListener)

        // History is reset as soon as the dialog is shown, before either button is pressed; the
        // positive button then resets it again.
        settingsViewModel.resetSearchHistory()
    }

    private fun onNegativeClick(
        negativeButtonCallback: SearchCallback,
        specialHintText: String,
        dialog: DialogInterface,
        which: Int
    ) {
        // Declining sends specialHintText back through onHintSelected and changes no setting.
        negativeButtonCallback.onHintSelected(specialHintText)
    }

    private fun onPositiveClick(
        settingsViewModel: SettingsViewModel,
        positiveButtonCallBack: SearchCallback,
        dialog: DialogInterface,
        which: Int
    ) {
        // Accepting resets history, enables search content and turns on saving search history,
        // then sends an empty hint to the callback twice.
        settingsViewModel.resetSearchHistory()
        settingsViewModel.setSearchContentEnabled(true)
        settingsViewModel.updateSaveSearchHistory(true)
        positiveButtonCallBack.onHintSelected("")
        positiveButtonCallBack.onHintSelected("")
    }
}
