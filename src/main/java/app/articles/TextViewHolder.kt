/*
 * Binds a plain text component, setting its text and applying the adapter's top spacing as top
 * padding while keeping the view's other padding.
 */
package app.articles

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ArticleTextBinding
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ArticleTextBinding.bind(view)

    fun bind(component: ArticleComponent.Text, topPadding: Int) {

        binding.textView.text = component.text

        // add top padding
        binding.textView.setPadding(
            binding.textView.paddingLeft,
            topPadding,
                binding.textView.paddingRight,
                binding.textView.paddingBottom
        )
    }
}
