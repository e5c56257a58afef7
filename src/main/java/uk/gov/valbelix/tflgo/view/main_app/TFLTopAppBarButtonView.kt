package uk.gov.valbelix.tflgo.view.main_app

import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ImageButtonBinding
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StyleableAttrIds
import widget.PressableBackgroundDrawable

/**
 * App bar button view with some helper methods that can be used to dynamically update the UI.
 *
 * @param context is the view's context
 * @param attrs is the view's attributes
 */
class TFLTopAppBarButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * let's us handle button's press
     */
    interface ButtonClickListener {
        fun onClick()
    }

    private val binding: ImageButtonBinding
    private var clickListener: ButtonClickListener? = null
    private var buttonIconRes: Int = DrawableRes.defaultButtonIcon
    private var defaultColor: Int = ColorRes.defaultButtonColor
    private var pressedColor: Int = ColorRes.pressedButtonColor

    init {
        // handle attributes of view in initialize block
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrIds.TFLTopAppBarButtonView, 0, 0)
        // A missing attribute keeps the value the field already holds.
        buttonIconRes = styledAttributes.getResourceId(StyleableAttrIds.buttonIconIndex, buttonIconRes)
        defaultColor = styledAttributes.getResourceId(StyleableAttrIds.defaultColorIndex, defaultColor)
        pressedColor = styledAttributes.getResourceId(StyleableAttrIds.pressedColorIndex, pressedColor)
        // The TypedArray is released here and must not be read after this.
        styledAttributes.recycle()

        // Inflated only after the attributes are read, so refreshButton starts from the styled
        // icon and colours, not the defaults.
        binding = ImageButtonBinding.inflate(LayoutInflater.from(context), this, true)

        refreshButton()
    }

    /**
     * Rebuilds the icon, background and click handler from the current fields; the setters call it
     * after changing them.
     */
    private fun refreshButton() = with(binding.button) {
        setImageResource(buttonIconRes)
        // Each refresh installs a new drawable, so a colour change replaces the old one.
        background = PressableBackgroundDrawable(context, defaultColor, pressedColor)
        // The listener is looked up at click time, so one set later still works without a refresh.
        setOnClickListener { clickListener?.onClick() }
    }

    /**
     * Override this so that a11y services that support picking widgets can identify the button properly
     */
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name

    /**
     * Call back handler for when the button click occurs
     */
    fun setOnClickListener(clickListener: ButtonClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Set the colors that the button should use for its default and pressed states
     */
    fun setColors(defaultColorRes: Int, pressedColorRes: Int) {
        defaultColor = defaultColorRes
        pressedColor = pressedColorRes
        refreshButton()
        invalidate()
    }

    /**
     * Set a color filter for the icon so that we can color it if needed
     */
    fun setIconColorFilter(colorFilter: PorterDuffColorFilter) {
        binding.button.colorFilter = colorFilter
    }

    /**
     * Adjust the button icon on this button so that we can update it as we need to
     */
    fun setButtonIcon(drawableRes: Int) {
        buttonIconRes = drawableRes
        refreshButton()
        invalidate()
    }
}
