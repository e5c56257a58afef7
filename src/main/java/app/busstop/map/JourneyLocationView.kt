/*
 * Drives one journey-planner header field through a binding: secondText shows a label with a
 * leading icon, thirdText an optional relative date, and firstText a location line with a status
 * icon and its own click action. Each of the show methods and clearValue rewrites secondText and
 * thirdText and resets dateSet and isPlaceholder, so the last one called decides what the field
 * shows. Status, icon side and clear visibility are kept in fields so later calls can redraw with
 * them. setClickListener must run before the field is tapped.
 */
package app.busstop.map

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.di.DateUtils
import app.di.startLoadingAnimations
import app.res.DrawableRes
import app.res.ResIdsFour
import app.ui.binding.FlowHeaderBinding
import java.util.Date

class JourneyLocationView(
    private val binding: FlowHeaderBinding,
    private val isDepartureField: Boolean = false
) {
    private val context = binding.contentLayout.context
    /**
     * Lateinit, so a tap on contentLayout before setClickListener has been called throws when
     * onFieldClicked reads it.
     */
    private lateinit var clickListener: () -> Unit
    private var highContrast = false
    private var iconResId: Int = DrawableRes.iconFound
    /**
     * Remembers which side of firstText holds the status icon so setStatus redraws it on that
     * side; false means the end side.
     */
    private var startIconShown = false
    private var textColor: Int = Color.WHITE
    private var showClear: Boolean = false
    private var dateSet: Boolean = false
    private var isPlaceholder: Boolean = false
    private var unsetColor: Int = Color.WHITE

    init {
        // Posted, so it runs after init has finished and so after setOnClickListener below has
        // made contentLayout clickable; updateDrawables then sets clickability from dateSet as it
        // stands when the post runs.
        binding.secondText.post { updateDrawables() }
        binding.contentLayout.setOnClickListener { onFieldClicked() }
    }

    private fun updateDrawables() {
        val drawables = binding.secondText.compoundDrawables
        drawables.startLoadingAnimations()
        binding.contentLayout.isClickable = dateSet
    }

    private fun onFieldClicked() {
        clickListener.invoke()
    }

    fun showPlaceholder() {
        binding.secondText.text = if (isDepartureField) {
            context.getString(ResIdsFour.departurePlaceholder)
        } else {
            context.getString(ResIdsFour.arrivalPlaceholder)
        }
        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(
            if (highContrast) DrawableRes.iconPlaceholderHighContrast else DrawableRes.iconPlaceholder, 0, 0, 0
        )
        binding.thirdText.text = ""
        binding.thirdText.setVisibility(View.GONE)
        dateSet = false

        // When showClear is false, firstText keeps whatever visibility it had; it is not hidden
        // here.
        if (showClear) {
            binding.firstText.setVisibility(View.VISIBLE)
        }
        isPlaceholder = true
    }

    fun showDate(date: Date? = null) {
        binding.secondText.text = context.getString(ResIdsFour.dateText)
        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(
            if (highContrast) DrawableRes.iconDateHighContrast else DrawableRes.iconDate, 0, 0, 0
        )
        // A null date leaves thirdText empty but still visible.
        binding.thirdText.text = date?.let { with(DateUtils) { it.formatRelativeTime() } }
        binding.thirdText.setVisibility(View.VISIBLE)
        dateSet = true
        binding.firstText.setVisibility(View.GONE)
        isPlaceholder = false
    }

    fun showEmpty() {
        binding.secondText.text = context.getString(ResIdsFour.emptyText)
        binding.thirdText.text = ""
        binding.thirdText.setVisibility(View.GONE)

        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(
            if (highContrast) DrawableRes.iconEmptyHighContrast else DrawableRes.iconEmpty,
            0, 0, 0
        )
        val drawables = binding.secondText.compoundDrawables
        // Runs on the empty icon just installed; none of the other show methods starts animations
        // after swapping its icon.
        drawables.startLoadingAnimations()
        dateSet = false
        binding.firstText.setVisibility(View.GONE)
        isPlaceholder = false
    }

    /**
     * Empties the field: no text, no icon and no date line.
     */
    fun clearValue() {
        binding.secondText.text = ""
        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.thirdText.text = ""
        binding.thirdText.setVisibility(View.GONE)
        // Unlike the show methods, this leaves firstText visibility untouched.
        dateSet = false
        isPlaceholder = false
    }

    fun showDateLabel(date: Date?) {
        binding.secondText.text = context.getString(ResIdsFour.dateLabelText)
        binding.secondText.setCompoundDrawablesWithIntrinsicBounds(
            if (highContrast) DrawableRes.iconDateHighContrast else DrawableRes.iconDate, 0, 0, 0
        )
        binding.thirdText.text = date?.let { with(DateUtils) { it.formatRelativeTime() } }
        binding.thirdText.setVisibility(View.VISIBLE)
        dateSet = true
        binding.firstText.setVisibility(View.GONE)
        isPlaceholder = false
    }

    fun setClickAction(onClickListener: () -> Unit) {
        // Taps on the location line go to this action, separately from the contentLayout listener
        // set through setClickListener.
        binding.firstText.setOnClickListener { onClickListener.invoke() }
    }

    fun showStartIcon() {
        startIconShown = true
        binding.firstText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
    }

    fun showEndIcon() {
        startIconShown = false
        binding.firstText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0)
    }

    fun setClearVisible(visible: Boolean) {
        showClear = visible
    }

    fun setStatus(status: LocationStatus) {
        iconResId = when (status) {
            LocationStatus.FOUND -> DrawableRes.iconFound
            LocationStatus.NOT_FOUND -> DrawableRes.iconNotFound
            LocationStatus.OFF -> DrawableRes.iconOff
        }
        // Reapplies the new icon on the side last chosen; before either show icon call it goes to
        // the end side.
        if (startIconShown) showStartIcon() else showEndIcon()
    }

    fun setLocation(location: String) {
        binding.firstText.text = location
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    /**
     * The defaults reuse the stored textColor, so setColors() with no arguments reapplies the last
     * color. Both branches color both texts and replace the secondText icon with the high-contrast
     * date icon. Only when tintIcon is false is that icon also tinted, e.g. setColors(Color.RED,
     * false) leaves a red-tinted icon.
     */
    fun setColors(color: Int = textColor, tintIcon: Boolean = highContrast) {
        textColor = color
        if (tintIcon) {
            binding.secondText.setTextColor(color)
            binding.thirdText.setTextColor(color)
            binding.secondText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.iconDateHighContrast, 0, 0, 0)
        } else {
            binding.secondText.setTextColor(color)
            binding.thirdText.setTextColor(color)
            binding.secondText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.iconDateHighContrast, 0, 0, 0)
            binding.secondText.setCompoundDrawableTintList(ColorStateList.valueOf(color))
        }
    }

    enum class LocationStatus {
        FOUND, NOT_FOUND, OFF
    }
}
