/*
 * Binds a title component, using the title both as the shown text and as its accessibility
 * description, and applies the top spacing to the enclosing layout. The adapter gives the row
 * after a title zero spacing.
 */
package app.articles

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintTextBinding
import uk.gov.valbelix.tflgo.entities.meltevia.ArticleComponent

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ConstraintTextBinding.bind(view)

    fun bind(component: ArticleComponent.Title, topPadding: Int) {
        binding.textView.text = component.title
        binding.textView.contentDescription = component.title

        // add top padding
        binding.contentLayout.setPadding(
            binding.contentLayout.paddingLeft,
            topPadding,
                binding.contentLayout.paddingRight,
                binding.contentLayout.paddingBottom
        )
    }
}
