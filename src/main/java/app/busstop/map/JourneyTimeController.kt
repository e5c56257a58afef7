/*
 * Keeps a journey-time TextView in step with the planner options view model and lets the user
 * change the time mode. bind must be called first: it stores the view and observes the options
 * LiveData with the activity as lifecycle owner, so every emission rewrites the text through
 * updateTimeText and formatTimeText. It also sends taps to the popup menu. Choosing a menu item
 * either resets the view model to now or opens a JourneyTimeDialogFragment prefilled from the view
 * model. The text changes only when new options are emitted.
 */
package app.busstop.map

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.core.AccessibilityViewUtils
import app.analytics.event.TimeMenuOpenedEvent
import app.di.DateUtils
import app.journey.JourneyTimeDialogFragment
import app.res.DrawableRes
import app.res.MenuRes
import app.res.ResIdsFour
import app.res.ResourceIds
import app.ui.BaseActivity
import journey.planning.JourneyPlannerOptions
import journey.planning.JourneyTime
import journey.planning.RelativeTime
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsViewModel

class JourneyTimeController(
    private val activity: BaseActivity,
    private val viewModel: JourneyPlannerOptionsViewModel
) {
    /**
     * Set by bind; showMenu and formatTimeText read it, so calling them earlier throws.
     */
    lateinit var timeView: TextView
    /**
     * Replaced by each depart or arrive selection, so it refers to the latest dialog opened.
     */
    lateinit var dateTimeDialog: JourneyTimeDialogFragment
    private val fragmentManager = activity.supportFragmentManager

    fun bind(view: TextView) {
        timeView = view
        AccessibilityViewUtils.setRole(timeView, activity.getString(ResIdsFour.timeMenuOptionsContentDescription))
        // The controller is passed as this so updateTimeText can reach its activity and
        // formatTimeText.
        viewModel.getJourneyOptionsLiveData().observe(activity) { updateTimeText(view, this, it) }
        view.setOnClickListener { onTimeViewClicked(it) }
    }

    fun showMenu() {
        val popupMenu = PopupMenu(activity, timeView)
        popupMenu.setOnMenuItemClickListener { onMenuItemClicked(it) }
        val inflate = popupMenu.menuInflater
        inflate.inflate(MenuRes.journeyTimeSelectionMenu, popupMenu.menu)
        // If no options have been emitted yet, timeMode is null and all three items get the
        // inactive icon.
        val journeyOptions = viewModel.getJourneyOptionsLiveData().getValue()
        val timeMode = journeyOptions?.timeMode
        val activeIcon = ContextCompat.getDrawable(activity, DrawableRes.iconActive)
        val inactiveIcon = ContextCompat.getDrawable(activity, DrawableRes.iconInactive)
        // Only the item matching the current mode gets the active icon; e.g. DepartingAt marks
        // only the depart item.
        popupMenu.menu.findItem(ResourceIds.menuItemJourneyTimeNow).setIcon(
            if (timeMode == JourneyTimeMode.Now) activeIcon else inactiveIcon
        )
        popupMenu.menu.findItem(ResourceIds.menuItemJourneyTimeDepart).setIcon(
            if (timeMode == JourneyTimeMode.DepartingAt) activeIcon else inactiveIcon
        )
        popupMenu.menu.findItem(ResourceIds.menuItemJourneyTimeArrive).setIcon(
            if (timeMode == JourneyTimeMode.ArrivingBy) activeIcon else inactiveIcon
        )
        // Shown through a popup helper so that the item icons are displayed
        val popupHelper = MenuPopupHelper(activity, popupMenu.menu as MenuBuilder, timeView)
        // The PopupMenu itself is never shown; the helper displays its menu anchored to timeView.
        popupHelper.setForceShowIcon(true)
        popupHelper.show()
    }

    private fun updateTimeText(view: TextView, controller: JourneyTimeController, options: JourneyPlannerOptions) {
        if (options.timeMode == JourneyTimeMode.Now) {
            view.text = controller.activity.getString(ResIdsFour.journeyTimeNow)
            view.contentDescription = controller.activity.getString(ResIdsFour.journeyTimeNow).toString()
            view.isSelected = false
        } else {
            // Any mode other than Now needs a non-null time; a null one throws here. isSelected
            // then marks that a specific time is set.
            controller.formatTimeText(options.timeMode, options.time!!)
            view.isSelected = true
        }
    }

    private fun formatTimeText(mode: JourneyTimeMode, time: JourneyTime) {
        val timeUtils = DateUtils
        val formattedHours = timeUtils.formatHours(time.hour)
        val formattedMinutes = timeUtils.formatMinutes(time.minute)
        // Six strings cover two wordings by three day cases. Today and tomorrow pass only hours
        // and minutes, and any other relative time adds the day and month. Every mode but
        // DepartingAt takes the arriving wording, e.g. ArrivingBy on TOMORROW with hour 9 and
        // minute 5 uses arrivingTomorrowBy with those values passed through formatHours and
        // formatMinutes.
        val formattedText = when (time.relativeTime) {
            RelativeTime.TODAY ->
                if (mode == JourneyTimeMode.DepartingAt) activity.getString(ResIdsFour.departingTodayAt, formattedHours, formattedMinutes)
                else activity.getString(ResIdsFour.arrivingTodayBy, formattedHours, formattedMinutes)
            RelativeTime.TOMORROW ->
                if (mode == JourneyTimeMode.DepartingAt) activity.getString(ResIdsFour.departingTomorrowAt, formattedHours, formattedMinutes)
                else activity.getString(ResIdsFour.arrivingTomorrowBy, formattedHours, formattedMinutes)
            else -> {
                val formatDayMonth = timeUtils.formatDayMonth(time.date)
                if (mode == JourneyTimeMode.DepartingAt) activity.getString(ResIdsFour.departingOnDateAt, formattedHours, formattedMinutes, formatDayMonth)
                else activity.getString(ResIdsFour.arrivingOnDateBy, formattedHours, formattedMinutes, formatDayMonth)
            }
        }
        // Writes timeView rather than a parameter; bind makes it the same view the observer
        // updates.
        timeView.text = formattedText
        timeView.contentDescription = formattedText
    }

    private fun onTimeViewClicked(view: View) {
        showMenu()
        activity.analyticsUtil.logEvent(TimeMenuOpenedEvent())
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        val menuItemId = menuItem.itemId
        when (menuItemId) {
            ResourceIds.menuItemJourneyTimeNow -> {
                viewModel.setNowTime()
            }
            ResourceIds.menuItemJourneyTimeDepart -> {
                val selectedHours = viewModel.getHour()
                val selectedMinutes = viewModel.getMinute()
                val selectedDaysOffset = viewModel.getDaysOffset()
                val title = activity.getString(ResIdsFour.departingAtTitle)
                // Prefilled with the view model's current hour, minute and day offset. The depart
                // and arrive branches differ only in the title, so the dialog is not given the
                // mode here.
                dateTimeDialog = JourneyTimeDialogFragment.newInstance(title, selectedDaysOffset, selectedHours, selectedMinutes)
                dateTimeDialog.show(fragmentManager, null)
            }
            ResourceIds.menuItemJourneyTimeArrive -> {
                val selectedHours = viewModel.getHour()
                val selectedMinutes = viewModel.getMinute()
                val selectedDaysOffset = viewModel.getDaysOffset()
                val title = activity.getString(ResIdsFour.arrivingByTitle)
                dateTimeDialog = JourneyTimeDialogFragment.newInstance(title, selectedDaysOffset, selectedHours, selectedMinutes)
                dateTimeDialog.show(fragmentManager, null)
            }
        }
        // Returns false for every item, including ids that match none of the branches, which do
        // nothing.
        return false
    }

}
