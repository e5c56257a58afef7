/*
 * Draws stop and accessibility markers onto a canvas, each centred on a given point. All bitmaps
 * and their shadow versions are built once in the constructor, so drawing only chooses a prepared
 * bitmap and an offset. Both draw methods pick the image by the same rule: the plain icon only
 * when the marker is selected and showShadow is false, otherwise the shadow icon. A lazily created
 * anti-aliased, filtering Paint is shared by every draw.
 */
package app.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.res.DrawableRes
import bitmaps.createShadowBitmap
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility

/**
 * stopClosedDrawable comes from the caller while every other icon is loaded from resources in
 * init; a missing resource fails here through !!, not later during drawing.
 */
class ObdeVioMarkerRenderer(context : Context, stopClosedDrawable: Drawable) {
    private val stopClosedBitmap: Bitmap
    private val stopClosedShadowBitmap: Bitmap
    private val stopOpenBitmap: Bitmap
    private val stopOpenShadowBitmap: Bitmap
    private val obdeVioBitmap: Bitmap
    private val obdeVioShadowBitmap: Bitmap
    private val reducedAccessBitmap: Bitmap
    private val reducedAccessShadowBitmap: Bitmap
    private val noAccessBitmap: Bitmap
    private val noAccessShadowBitmap: Bitmap
    private val unavailableBitmap: Bitmap
    private val unavailableShadowBitmap: Bitmap
    /**
     * Half sizes are stored as floats so offsets stay exact; for a 33 px wide icon the half width
     * is 16.5, giving x = position.x - 16.5.
     */
    private val obdeVioHalfWidth: Float
    private val obdeVioHalfHeight: Float
    private val reducedHalfWidth: Float
    private val reducedHalfHeight: Float

    /**
     * Created on the first draw and then reused by every later draw.
     */
    private val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    private val paint: Paint
        get() = paintLazy.value

    /**
     * Each icon is turned into a bitmap and its shadow built straight away, so all twelve bitmaps
     * exist for the object's whole life.
     */
    init {
        stopClosedBitmap = stopClosedDrawable.toBitmap()
        stopClosedShadowBitmap = createShadowBitmap(stopClosedBitmap)

        val stopOpenDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_stop_open)
        stopOpenBitmap = stopOpenDrawable!!.toBitmap()
        stopOpenShadowBitmap = createShadowBitmap(stopOpenBitmap)

        val obdeVioDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_step_free)
        obdeVioBitmap = obdeVioDrawable!!.toBitmap()
        obdeVioShadowBitmap = createShadowBitmap(obdeVioBitmap)

        val reducedAccessDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_reduced_access)
        reducedAccessBitmap = reducedAccessDrawable!!.toBitmap()
        reducedAccessShadowBitmap = createShadowBitmap(reducedAccessBitmap)

        val noAccessDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_no_access)
        noAccessBitmap = noAccessDrawable!!.toBitmap()
        noAccessShadowBitmap = createShadowBitmap(noAccessBitmap)

        val unavailableDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_unavailable)
        unavailableBitmap = unavailableDrawable!!.toBitmap()
        unavailableShadowBitmap = createShadowBitmap(unavailableBitmap)

        obdeVioHalfWidth = (obdeVioBitmap.width / 2F)
        obdeVioHalfHeight = (obdeVioBitmap.height / 2F)
        reducedHalfWidth = (reducedAccessBitmap.width / 2F)
        reducedHalfHeight = (reducedAccessBitmap.height / 2F)
    }

    /**
     * Open and closed stops follow the same choice: isSelected true with showShadow false draws
     * the plain icon, while isSelected false or showShadow true draws the shadow icon.
     */
    fun drawStop(canvas: Canvas, position: PointF, isSelected: Boolean, isOpen: Boolean, showShadow: Boolean) {
        if (isOpen) {
            val iconBitmap = if (isSelected) {
                stopOpenBitmap
            } else {
                stopOpenShadowBitmap
            }
            canvas.drawBitmap(if (showShadow) stopOpenShadowBitmap else iconBitmap, position.x - obdeVioHalfWidth, position.y - obdeVioHalfHeight, paint)
        } else {
            val iconBitmap = if (isSelected) {
                stopClosedBitmap
            } else {
                stopClosedShadowBitmap
            }
            canvas.drawBitmap(if (showShadow) stopClosedShadowBitmap else iconBitmap, position.x - obdeVioHalfWidth, position.y - obdeVioHalfHeight, paint)
        }
    }

    /**
     * An explicit accessibility value takes precedence over isReduced; NoObdeVioAccess draws the
     * unavailable icon and ReducedAccess the no-access icon.
     */
    fun drawObdeVioAccess(
        canvas: Canvas,
        position: PointF,
        isSelected: Boolean,
        accessibility : ObdeVioAccessibility?,
        isReduced : Boolean,
        showShadow: Boolean
    ) {
        // Each drawn branch makes the when yield Unit, which skips the elvis; Unavailable yields
        // null and a null accessibility skips let, so both fall through to the run block.
        accessibility?.let {
            when(it) {
                ObdeVioAccessibility.NoObdeVioAccess -> {
                    val iconBitmap = if (isSelected) unavailableBitmap else unavailableShadowBitmap
                    canvas.drawBitmap(if (showShadow) unavailableShadowBitmap else iconBitmap, position.x - obdeVioHalfWidth, position.y - obdeVioHalfHeight, paint)
                }
                ObdeVioAccessibility.ReducedAccess -> {
                    val iconBitmap = if (isSelected) noAccessBitmap else noAccessShadowBitmap
                    canvas.drawBitmap(if (showShadow) noAccessShadowBitmap else iconBitmap, position.x - obdeVioHalfWidth, position.y - obdeVioHalfHeight, paint)
                }
                // no own marker, the default markers below are drawn
                ObdeVioAccessibility.Unavailable -> null
            }
        } ?: run {
            // The reduced icon is offset by its own half size rather than the step-free icon's, so
            // it stays centred even if the two drawables differ in size.
            if (isReduced) {
                val iconBitmap = if (isSelected) reducedAccessBitmap else reducedAccessShadowBitmap
                canvas.drawBitmap(if (showShadow) reducedAccessShadowBitmap else iconBitmap, position.x - reducedHalfWidth, position.y - reducedHalfHeight, paint)
            } else {
                val iconBitmap = if (isSelected) obdeVioBitmap else obdeVioShadowBitmap
                canvas.drawBitmap(if (showShadow) obdeVioShadowBitmap else iconBitmap, position.x - obdeVioHalfWidth, position.y - obdeVioHalfHeight, paint)
            }
        }
    }
}
