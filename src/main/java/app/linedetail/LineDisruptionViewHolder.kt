package app.linedetail

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo

/**
 * One disruption of a line: its status above its description. The cell layout is a bare frame,
 * so the two texts are added here once per holder.
 */
class LineDisruptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val statusText = createText()
    private val descriptionText = createText()

    init {
        val column = LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(statusText)
            addView(descriptionText)
        }
        (view as ViewGroup).addView(
            column,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    private fun createText() = TextView(itemView.context).apply {
        setTextColor(context.getColor(R.color.disruption_text))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
    }

    /**
     * A single disruption already shows its status in the sheet title, so only a list of several
     * shows each entry's status.
     */
    fun bind(info: LineDisruptionInfo, isSingle: Boolean) {
        statusText.text = info.status
        statusText.visibility = if (isSingle) View.GONE else View.VISIBLE
        descriptionText.text = info.description
    }
}
