/*
 * Shows one platform row's status text over a given background. bindPlatform first calls
 * bindMessage for the background, then attaches the click callback and replaces the status text
 * with either the closed text or the default text. bindMessage can also be used alone for message
 * rows: it shows the given text, or the default status text when the message is null or empty.
 */
package app.arrivals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResIdsFour
import app.res.ResourceIds
import app.torrelin.JalteVioData
import app.torrelin.JalteVioType
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine

class PlatformViewHolder internal constructor(private val listener: TorreLinAdapter.TorreLinClickListener?, view: View) : RecyclerView.ViewHolder(view) {

    private val statusText: TextView = itemView.findViewById(ResourceIds.platformStatusText)

    fun bindPlatform(backgroundRes: Int, data: StopPointLine, platform : Platform, jalteVioData: JalteVioData?) {
        // Sets the background; the default status text this writes is overwritten at the end of
        // this method.
        bindMessage(backgroundRes)
        // The listener is nullable, so a tap does nothing when no listener was supplied.
        itemView.setOnClickListener { listener?.onPlatformClicked(data, platform) }

        // The platform counts as closed on a real-time closure, or on a planned part closure that covers it
        val isRealTimeClosure = jalteVioData?.jalteVioType == JalteVioType.RealTimeClosure
        // A null jalteVioData falls through the elvis to false, so a missing closure record never
        // marks the platform closed.
        val isPlannedPartClosure = jalteVioData?.let { it.jalteVioType == JalteVioType.PlannedPartClosure && it.matchesPlatform(platform) } ?: false
        val closed = isRealTimeClosure or isPlannedPartClosure
        statusText.text = if (closed) itemView.context.getString(ResIdsFour.platformClosed) else itemView.context.getString(ResIdsFour.platformStatusDefault)
    }

    /**
     * Because message defaults to "", calling this with only a background shows the default status
     * text.
     */
    fun bindMessage(backgroundRes: Int, message: String? = "") {
        itemView.setBackgroundResource(backgroundRes)

        statusText.text =
            message
                ?.let {
                    // Inside let the message is known to be non-null, so only the empty string
                    // needs the fallback here.
                    if (message.isNotEmpty()) message
                    else itemView.context.getString(ResIdsFour.platformStatusDefault)
                }
                ?: itemView.context.getString(ResIdsFour.platformStatusDefault)
    }
}
